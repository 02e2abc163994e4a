/*
 * Renders ChooseSceneBean rows for a RecyclerView. Each row shows the scene's background image and
 * name, a solid rounded colour layer, a colour-to-transparent gradient and a check box. update
 * stores the bound position in the row's tag, and the click listener passes that tag to
 * OnItemChooseListener.onChoose. The callee owns the check state; the adapter only reads it. In
 * type 1, checked rows also show a label for the scene's enabled state.
 * ChooseManualSmartDecoration puts a 16dp gap above every row.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.action.R;
import com.tuya.smart.scene.base.bean.ChooseSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseManualSmartAdapter extends RecyclerView.Adapter<ChooseManualSmartAdapter.ChooseManualSmartViewHolder> {
    private Context context;
    private List<ChooseSceneBean> mDatas;
    private OnItemChooseListener mListener;
    /**
     * Only the value 1 turns on the execute label in update.
     */
    private int type;

    public ChooseManualSmartAdapter(Context context, int type) {
        this.context = context;
        this.mDatas = new ArrayList<>();
        this.type = type;
    }

    @NonNull
    @Override
    public ChooseManualSmartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder keeps the listener it was created with. setOnItemChooseListener therefore
        // has to be called before the first rows are created, or those rows report to nobody.
        return new ChooseManualSmartViewHolder(View.inflate(context, R.layout.scene_item_choose_manual_smart, null), mListener, type);

    }

    @Override
    public void onBindViewHolder(@NonNull ChooseManualSmartViewHolder holder, int position) {
        holder.update(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Copies the bean references into the adapter's own list and sends no change notification. The
     * beans stay shared with the caller, so later setCheck calls on them show up at the next
     * rebind.
     */
    public void setData(List<ChooseSceneBean> smartSceneBeans) {
        this.mDatas.clear();
        this.mDatas.addAll(smartSceneBeans);
    }

    public void setOnItemChooseListener(OnItemChooseListener listener) {
        this.mListener = listener;
    }

    public static class ChooseManualSmartViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView sdvBg;
        private TextView tv_name;
        private RelativeLayout rl_bg_color_alpha;
        private RelativeLayout rl_bg_color_gradient;
        private CheckBoxWithAnim cbaCheck;
        private TextView tv_execute;
        private OnItemChooseListener onItemChooseListener;
        private int type;

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemChooseListener) {
                    // The tag holds the position from the most recent bind.
                    onItemChooseListener.onChoose((Integer) view.getTag());
                }
            }
        };

        public ChooseManualSmartViewHolder(@NonNull View itemView, OnItemChooseListener mListener, int type) {
            super(itemView);
            this.type = type;
            onItemChooseListener = mListener;
            sdvBg = itemView.findViewById(R.id.sdv_bg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_execute = itemView.findViewById(R.id.tv_execute);
            rl_bg_color_alpha = itemView.findViewById(R.id.rl_bg_color_alpha);
            rl_bg_color_gradient = itemView.findViewById(R.id.rl_bg_color_gradient);
            cbaCheck = itemView.findViewById(R.id.cba_check);
            itemView.setOnClickListener(onClickListener);
            // The check box cannot take taps itself, so every tap reaches the row listener and the
            // check is changed only through the callback.
            cbaCheck.setClickable(false);
        }


        public void update(ChooseSceneBean chooseSceneBean, int position) {
            itemView.setTag(position);
            SmartSceneBean seceneBean = chooseSceneBean.getSceneBean();
            sdvBg.setImageURI(seceneBean.getBackground());
            tv_name.setText(seceneBean.getName());
            // Both gradient stops use the same colour, which gives a solid fill. Color.parseColor
            // throws IllegalArgumentException if the colour string cannot be parsed.
            GradientDrawable gradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(chooseSceneBean.getColor()),
                            Color.parseColor(chooseSceneBean.getColor())});
            gradientDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // 8dp is converted to pixels once and used as the corner radius of both colour layers.
            int padding = DensityUtil.dip2px(MicroContext.getApplication(), 8);
            gradientDrawable2.setCornerRadius(padding);
            rl_bg_color_alpha.setBackground(gradientDrawable2);

            // Fades from the scene colour on the left to fully transparent on the right, drawn
            // over the solid layer.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(chooseSceneBean.getColor()),
                            Color.TRANSPARENT});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setCornerRadius(padding);
            rl_bg_color_gradient.setBackground(gradientDrawable);
            cbaCheck.setChecked(chooseSceneBean.isCheck());
            if (type == 1) {
                if (chooseSceneBean.isCheck()) {
                    tv_execute.setVisibility(View.VISIBLE);
                    // The label shows the start text when the scene is enabled and the stop text
                    // when it is not, matching the choice made in the activity's dialog.
                    tv_execute.setText(seceneBean.isEnabled() ? R.string.scene_excute_start : R.string.scene_excute_stop);
                } else {
                    // Hiding the label here keeps a recycled holder from carrying it over from an
                    // earlier checked row.
                    tv_execute.setVisibility(View.GONE);
                }
            }
        }

    }

    public static class ChooseManualSmartDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ChooseManualSmartDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the top offset is set, so every row, including the first, sits 16dp below
            // whatever is above it.
            outRect.top = DensityUtil.dip2px(mContext, 16);
        }
    }

    /**
     * The position passed is the adapter position at which the tapped row was last bound.
     */
    public interface OnItemChooseListener {
        void onChoose(int position);
    }
}
