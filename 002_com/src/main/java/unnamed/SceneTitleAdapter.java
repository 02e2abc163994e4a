/*
 * Row delegate that shows the section title items in a scene RecyclerView list. It claims only
 * positions that hold a SceneTitleItemBean, inflates scene_item_title for them, and writes the
 * bean's title into the row.
 */
package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ISceneUIItem;
import com.tuya.smart.scene.base.bean.SceneTitleItemBean;

import java.util.List;

public class SceneTitleAdapter extends SceneUIDelegate {

    public SceneTitleAdapter(Context mContext, LayoutInflater mInflater) {
        super(mContext, mInflater);
    }

    @Override
    public boolean isForViewType(@NonNull List<ISceneUIItem> items, int position) {
        // Only SceneTitleItemBean items are claimed, which makes the cast in onBindViewHolder
        // valid.
        return items.get(position) instanceof SceneTitleItemBean;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with the parent given but not attached, so RecyclerView can add it
        // itself.
        return new TitleViewHolder(inflater.inflate(R.layout.scene_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ISceneUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The base delegate binds first, then the title text is set.
        super.onBindViewHolder(items, position, holder, payloads);
        ((TitleViewHolder) holder).bind((SceneTitleItemBean) items.get(position));
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The layout's root view must be a TextView, because itemView is cast to one.
         */
        public void bind(SceneTitleItemBean entity) {
            ((TextView) itemView).setText(entity.getTitle());
        }
    }
}
