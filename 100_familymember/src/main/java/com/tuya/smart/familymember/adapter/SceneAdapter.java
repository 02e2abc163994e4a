/*
 * Shows scenes as cards in a RecyclerView, each with a name, a check mark, a background image and
 * a color overlay, and lets the user toggle each scene's authorization. get wraps each
 * SceneAuthBean in exactly one SceneItem row, and setSceneItems installs those rows. A tap on the
 * card image flips the bean's isAuth flag, redraws the row and calls the listener. Binding reads
 * everything from the bean, so the check mark always shows the current flag.
 */
package com.tuya.smart.familymember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.familymember.R;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.ArrayList;
import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.SceneViewHolder> {
    private Context context;
    private List<SceneItem> sceneItems = new ArrayList<>();
    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;

    public SceneAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new SceneViewHolder(View.inflate(context, R.layout.family_recycle_item_scene, null));
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder sceneViewHolder, int position) {
        SceneItem sceneItem = sceneItems.get(position);
        SceneAuthBean sceneAuthBean = sceneItem.sceneBean;
        sceneViewHolder.tv.setText(sceneAuthBean.getName());
        if (sceneViewHolder.iv != null) {
            ThemeAdaptUtils.adaptCheckBox(sceneViewHolder.iv, sceneAuthBean.isAuth());
        }

        // TextUtils.isEmpty is also true for null. An empty or null background falls back to the
        // default drawable, so a reused card does not keep an earlier scene's image.
        if (!TextUtils.isEmpty(sceneAuthBean.getBackground())) {
            Uri uri = Uri.parse(sceneAuthBean.getBackground());
            sceneViewHolder.sceneBg.setImageURI(uri);
        } else {
            sceneViewHolder.sceneBg.setActualImageResource(R.drawable.family_scene_shape_default_bg);
        }

        // A leading # is added before Color.parseColor. Example: a display color of FF8800 becomes
        // #FF8800. If the string does not parse, parseColor throws, the catch below prints the
        // error, and the two color views keep the backgrounds they already had.
        String coverColor = "#" + sceneAuthBean.getDisplayColor();
        try {
            sceneViewHolder.viewColor.setBackgroundColor(Color.parseColor(coverColor));
            // The gradient runs from the scene color on the left to transparent on the right.
            int [] colors ={Color.parseColor(coverColor), context.getResources().getColor(R.color.transparent)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            sceneViewHolder.viewGradient.setBackground(gradientDrawable);
        } catch (Exception ex){
            ex.printStackTrace();
        }




    }

    @Override
    public int getItemCount() {
        return sceneItems.size();
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;
        private SimpleDraweeView sceneBg;
        private View viewColor,viewGradient;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_check);
            tv = itemView.findViewById(R.id.tv);
            sceneBg = itemView.findViewById(R.id.scene_bg);
            viewColor = itemView.findViewById(R.id.view_color);
            viewGradient = itemView.findViewById(R.id.view_gradient);
            // Only the background image takes the tap, not the whole row.
            sceneBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SceneItem roomItem = sceneItems.get(position);
                    // Changes the bean that get wrapped, which is the caller's own object, so the
                    // new state is visible through getSceneItems and to whoever holds that bean.
                    roomItem.sceneBean.setAuth(!roomItem.sceneBean.isAuth());
                    notifyItemChanged(position);
                    if (onSelectionChangeListener != null) {
                        onSelectionChangeListener.onSelectionChanged();
                    }
                }
            });
        }
    }


    public List<SceneItem> getSceneItems() {
        return sceneItems;
    }

    /**
     * Does not notify, so the caller refreshes the adapter after setting the list.
     */
    public void setSceneItems(List<SceneItem> sceneItems) {
        this.sceneItems = sceneItems;
    }

    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public static class SceneItem {

        public final SceneAuthBean sceneBean;

        public SceneItem(SceneAuthBean sceneBean) {
            this.sceneBean = sceneBean;
        }
    }

    /**
     * A null input gives an empty list. Otherwise each bean gets one row, in input order, in a
     * list sized to the input up front.
     */
    public static List<SceneItem> get(List<SceneAuthBean> sceneAuthBeanList) {
        if (sceneAuthBeanList == null) {
            return new ArrayList<>();
        }
        List<SceneItem> sceneItems = new ArrayList<>(sceneAuthBeanList.size());
        for (SceneAuthBean sceneAuthBean : sceneAuthBeanList) {
            sceneItems.add(new SceneItem(sceneAuthBean));
        }
        return sceneItems;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }
}
