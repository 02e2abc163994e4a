/*
 * Shows push-target rows, each with an icon, a checkbox and an optional subtitle, and lets several
 * be chosen at once. Clicks reach the shared clickListener through the bean stored as each row's
 * tag; it flips the choose flag of every row sharing the clicked key, redraws all rows, then tells
 * itemClickListener and emptyListener. When there are more than two rows and the first three are
 * all chosen, a click can only remove a choice. emptyListener also learns after every replaceItems
 * whether no row is chosen.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class PushOperateAdapter extends RecyclerView.Adapter<PushOperateAdapter.PushOperateViewHolder> {
    public List<OperateBean> items;
    public final LayoutInflater inflater;
    public OperateBean selectedBean;
    /**
     * Set directly, as no setter exists; while null, empty-state changes are not reported.
     */
    public EmptyListener emptyListener;
    public Context context;

    public PushOperateAdapter(Context context, List<OperateBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list held since construction, so the caller's list changes too, then
     * reports whether the new contents have no chosen row.
     */
    public void replaceItems(List<OperateBean> items) {
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
        if (emptyListener != null) {
            emptyListener.onEmptyStateChanged(isNoneChosen());
        }
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OperateBean entity);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<OperateBean> getItems() {
        return items;
    }

    @Override
    public PushOperateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new PushOperateViewHolder(inflater.inflate(R.layout.scene_operate_push_list_item, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(PushOperateViewHolder holder, int position) {
        // Row 0 gets one accessibility label and every other row another, whatever bean it holds.
        if (position == 0) {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_message_center));
        } else {
            holder.itemView.setContentDescription(context.getString(R.string.auto_test_send_phone));
        }
        final OperateBean operateBean = items.get(position);
        // The row's position from the last bind.
        operateBean.setPosition(position);
        holder.bind(operateBean);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PushOperateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public CheckBoxWithAnim checkBox;
        public View rootView;
        public View dividerStart;
        public View dividerMiddle;
        public ImageView iconView;

        public PushOperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(listener);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_call_to);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
            checkBox.setClickable(false);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMiddle = itemView.findViewById(R.id.menu_list_divider_mid);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void bind(OperateBean bean) {
            rootView.setTag(bean);
            titleView.setText(bean.getTitle());
            iconView.setImageResource(bean.getIconRes());
            // A chosen bean becomes selectedBean while it is being bound.
            if (bean.isChoose()) {
                selectedBean = bean;
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // An empty subtitle only hides the view; the text colour is set only when a subtitle
            // is shown, red for a service error and the secondary title colour otherwise.
            if (TextUtils.isEmpty(bean.getSubTitle())) {
                subtitleView.setVisibility(View.GONE);
            } else {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(bean.getSubTitle());
                if(bean.isServiceError()){
                    subtitleView.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    subtitleView.setTextColor(context.getResources().getColor(R.color.uispecs_text_color_title_second));
                }
            }

            switch (bean.getLocationMode()) {
                case 0:
                    dividerStart.setVisibility(View.VISIBLE);
                    dividerMiddle.setVisibility(View.GONE);
                    break;
                case 1:
                    dividerStart.setVisibility(View.GONE);
                    dividerMiddle.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OperateBean bean = (OperateBean) view.getTag();
            selectedBean = bean;
            // With two rows or fewer, a click always toggles.
            if (items.size() <= 2) {
                toggleMatchingChoice();
            } else {
                // The size check above ensures at least three rows here. Example: with A, B and C
                // all chosen, clicking B turns B off; with only A and B chosen, clicking C turns C
                // on.
                boolean chose0 = items.get(0).isChoose();
                boolean chose1 = items.get(1).isChoose();
                boolean chose2 = items.get(2).isChoose();
                // with the first three items chosen, a click can only deselect
                if (chose0 && chose1 && chose2) {
                    for (OperateBean entity : items) {
                        // equals is called on each row's key, so every key must be non-null.
                        if (entity.getKey().equals(selectedBean.getKey())) {
                            entity.setChoose(false);
                        }
                    }
                } else {
                    toggleMatchingChoice();
                }
            }
            // Every row is redrawn, as the rows sharing the clicked key changed too.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(selectedBean);
            }
            if (emptyListener != null) {
                emptyListener.onEmptyStateChanged(isNoneChosen());
            }
        }
    };

    /**
     * Flips the choose flag of every row whose key equals selectedBean's key, so rows sharing a
     * key change together; selectedBean must be set before the call.
     */
    public final void toggleMatchingChoice() {
        for (OperateBean entity : items) {
            if (entity.getKey().equals(selectedBean.getKey())) {
                if (entity.isChoose()) {
                    entity.setChoose(false);
                } else {
                    entity.setChoose(true);
                }
            }
        }
    }

    /**
     * Scans the whole list; a null or empty list counts as none chosen.
     */
    public final boolean isNoneChosen() {
        boolean isNoneChosen = true;
        if (null != items) {
            for (OperateBean operateBean : items) {
                if (operateBean.isChoose()) {
                    isNoneChosen = false;
                }
            }
        }
        return isNoneChosen;
    }

    public interface EmptyListener {
        void onEmptyStateChanged(boolean noOperate);
    }
}
