/*
 * Shows a list of OperateBean rows with a checkbox and keeps at most one ordinary row chosen,
 * while rows keyed "sunrise" or "sunset" stay outside that single choice. Each row view carries
 * its bean as a tag, so the shared clickListener can read the bean back from the clicked view,
 * make it the only chosen item, redraw every row and pass it to itemClickListener. selectedBean is
 * written both by clicks and by bind, which records any chosen bean it draws, and
 * updateSelectedBean brings it back in line with the beans' choose flags.
 */
package com.tuya.smart.scene.action.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import java.util.ArrayList;
import java.util.List;

public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {
    public List<OperateBean> items;
    public final LayoutInflater inflater;
    /**
     * The bean last clicked, or last bound while chosen; null until one of those happens.
     */
    public OperateBean selectedBean;

    public OperateAdapter(Context context, List<OperateBean> operateBeans) {
        this.items = operateBeans;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Empties and refills the current list in place; since the constructor keeps the caller's list
     * reference, that list changes too. A null list is replaced by a new one first.
     */
    public void replaceItems(List<OperateBean> beans) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        items.addAll(beans);
        notifyDataSetChanged();
    }

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OperateBean entity);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Only the beans change and no redraw is requested, so visible rows keep their old look until
     * they are bound again.
     */
    public void clearChoices(){
        for(OperateBean operateBean : items) {
            operateBean.setChoose(false);
            operateBean.setSubTitle("");
        }
    }

    /** Puts a changed bean in the place of the row with the same key. */
    public void updateBean(OperateBean bean) {
        // Keys are compared as strings, so an Integer key 5 matches a String key "5", and null
        // matches only null since both become "null". The virtual flag must match too, and every
        // matching row is replaced, not just the first.
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i).getKey()).equals(String.valueOf(bean.getKey()))
                    && items.get(i).isVirtualOperate() == bean.isVirtualOperate()) {
                items.set(i, bean);
            }
        }
    }

    public boolean hasChosenItem(){
        boolean hasChosen = false;
        for(OperateBean operateBean : items) {
            if(operateBean.isChoose()){
                hasChosen = true;
                break;
            }
        }
        return hasChosen;
    }

    /**
     * Looks for a replacement only when selectedBean exists but is no longer chosen: it takes the
     * last chosen bean in list order, and if none is chosen it keeps the old one. A null
     * selectedBean is returned unchanged.
     */
    public OperateBean updateSelectedBean(){
        if(selectedBean!=null&&!selectedBean.isChoose()){
            for(OperateBean operateBean : items) {
                if(operateBean.isChoose()){
                    selectedBean = operateBean;
                }
            }
        }
        return selectedBean;
    }

    @Override
    public OperateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new OperateViewHolder(inflater.inflate(R.layout.scene_operate_list_item, parent, false), clickListener);
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        final OperateBean operateBean = items.get(position);
        holder.bind(operateBean);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class OperateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBoxWithAnim checkBox;
        public View rootView;
        public View dividerStart;
        public View dividerMiddle;
        public TextView subTitleView;
        public TextView subTitleCheckView;

        public OperateViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(listener);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
            checkBox.setClickable(false);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMiddle = itemView.findViewById(R.id.menu_list_divider_mid);
            subTitleView = (TextView) itemView.findViewById(R.id.sub_title);
            subTitleCheckView = (TextView) itemView.findViewById(R.id.sub_title_check);
        }

        public void bind(OperateBean bean) {
            rootView.setTag(bean);
            titleView.setText(bean.getTitle());
            // Binding a chosen bean also makes it selectedBean, so scrolling can move selectedBean
            // to whichever chosen row was drawn last.
            if (bean.isChoose()) {
                selectedBean = bean;
                checkBox.setChecked(true, true);
            } else {
                checkBox.setChecked(false);
            }

            // Virtual rows hide the checkbox and show their virtual value; sunrise/sunset rows
            // show the checkbox plus their subtitle only when it is non-empty; all others show the
            // checkbox alone.
            if (bean.isVirtualOperate()) {
                checkBox.setVisibility(View.GONE);
                subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(bean.getVirtualValue());
                subTitleCheckView.setVisibility(View.GONE);
            } else if (isSunriseOrSunset(bean)) {
                checkBox.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                subTitleCheckView.setText(bean.getSubTitle());
                subTitleCheckView.setVisibility(TextUtils.isEmpty(subTitleCheckView.getText()) ? View.GONE : View.VISIBLE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                subTitleView.setVisibility(View.GONE);
                subTitleView.setText("");
                subTitleCheckView.setVisibility(View.GONE);
            }

            // Mode 0 shows the start divider and mode 1 the middle one; any other value leaves
            // both as the recycled view last had them.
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
            // sunrise/sunset items do not take part in the single choice
            if (!isSunriseOrSunset(selectedBean)) {
                for (OperateBean entity : items) {
                    // Matching uses OperateBean.equals, so every bean equal to the clicked one is
                    // chosen and all others are cleared.
                    if (entity.equals(selectedBean)) {
                        entity.setChoose(true);
                    } else {
                        entity.setChoose(false);
                    }
                }
                notifyDataSetChanged();
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(selectedBean);
            }
        }
    };

    public final boolean isSunriseOrSunset(OperateBean bean) {
        // The instanceof check guards the cast; a key of any other type is never treated as
        // sunrise or sunset.
        if ((bean.getKey() instanceof String) && (TextUtils.equals((String) bean.getKey(), "sunrise") || TextUtils.equals((String) bean.getKey(), "sunset"))) {
            return true;
        } else {
            return false;
        }
    }
}
