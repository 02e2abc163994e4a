/*
 * Adds spacing around RecyclerView rows based on the SmartSceneBean stored as each row view's tag,
 * which SceneUIDelegate sets on bind. Smart scenes get 10dp left and right and 6dp top and bottom.
 * Other scenes get 5dp on every side. Each amount is converted to pixels for the given context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.utils.DensityUtil;

public class SceneItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;

    public SceneItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Object tagObject = view.getTag();
        // Rows with no tag, or a tag of another type, keep the zero offsets RecyclerView passes
        // in.
        if (tagObject == null) return;
        if (!(tagObject instanceof SmartSceneBean)) return;
        SmartSceneBean homeSceneBean = (SmartSceneBean) tagObject;
        if (homeSceneBean.isSmartScene()){
            outRect.left = DensityUtil.dip2px(context,10);
            outRect.right = DensityUtil.dip2px(context,10);
            outRect.top = DensityUtil.dip2px(context,6);
            outRect.bottom = DensityUtil.dip2px(context,6);
        }else {
            outRect.left = DensityUtil.dip2px(context,5);
            outRect.right = DensityUtil.dip2px(context,5);
            outRect.top = DensityUtil.dip2px(context,5);
            outRect.bottom = DensityUtil.dip2px(context,5);
        }
    }



}
