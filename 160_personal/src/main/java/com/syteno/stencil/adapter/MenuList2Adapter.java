/*
 * setData copies the given beans into the adapter's own list, and onBindViewHolder reads each
 * row's MenuBean from that list and writes switch changes back into that same bean, so the
 * caller's beans always hold the switch state last shown. Binding casts every holder to
 * MenuViewHolder, the only kind onCreateViewHolder makes, so a subclass that creates other holders
 * must also override binding.
 */
package com.syteno.stencil.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.personal.R;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings list of MenuBeans: title, subtitle, an icon, and a switch when the row has a switch mode
 * (MenuBean.SWITCH_ON / SWITCH_OFF, plus SWITCH_DISABLED when it can't be changed), an arrow otherwise.
 * Taps on a row and changes of its switch go to the listeners. Subclasses with rows of their own (151's
 * device menus) create and bind ViewHolders whose update shows a MenuBean.
 */
public class MenuList2Adapter extends RecyclerView.Adapter<MenuList2Adapter.ViewHolder> {

    public interface OnItem2ClickListener {
        void onItemClick(MenuBean bean);
    }

    public interface OnSwitchButtonCheckedListener {
        void onChecked(MenuBean bean, boolean isChecked);
    }

    private final LayoutInflater mInflater;
    /**
     * Holds the caller's bean objects, not copies: a toggled switch changes the bean here and in
     * the caller's list alike.
     */
    private final List<MenuBean> mData = new ArrayList<>();
    private OnItem2ClickListener mOnItem2ClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    public MenuList2Adapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list empties the adapter instead of failing; notifyDataSetChanged then redraws every
     * row.
     */
    public void setData(List<MenuBean> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Goes straight to ArrayList.get, so a position outside 0..getItemCount()-1 throws.
     */
    public MenuBean getItem(int position) {
        return mData.get(position);
    }

    public void setOnItem2ClickListener(OnItem2ClickListener listener) {
        mOnItem2ClickListener = listener;
    }

    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener) {
        mOnSwitchCheckedListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(mInflater.inflate(R.layout.stencil_item_menu_list2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final MenuBean bean = mData.get(position);
        final MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.title.setText(bean.getTitle());
        // A null or empty subtitle is set as "" so a recycled row never keeps the previous row's
        // subtitle.
        holder.subTitle.setText(TextUtils.isEmpty(bean.getSubTitle()) ? "" : bean.getSubTitle());
        // A resource id of 0 or less hides the icon and skips setImageResource.
        holder.icon.setVisibility(bean.getIconResId() > 0 ? View.VISIBLE : View.GONE);
        if (bean.getIconResId() > 0) {
            holder.icon.setImageResource(bean.getIconResId());
        }
        int mode = bean.getSwitchMode();
        // Switch mode 0 means a plain row: the arrow shows and no switch listener is set.
        boolean hasSwitch = mode != 0;
        // Cleared before setChecked, or binding a recycled row would fire the previous bean's
        // listener with this row's state.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setVisibility(hasSwitch ? View.VISIBLE : View.GONE);
        holder.arrow.setVisibility(hasSwitch ? View.GONE : View.VISIBLE);
        if (hasSwitch) {
            holder.switchButton.setChecked((mode & ~MenuBean.SWITCH_DISABLED) == MenuBean.SWITCH_ON);
            holder.switchButton.setEnabled((mode & MenuBean.SWITCH_DISABLED) == 0);
            holder.switchButton.setContentDescription(bean.getSwitchBtnContentDesc());
            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Keeps the disabled flag and replaces only the on/off part, so a later rebind
                    // shows the state the user picked.
                    bean.setSwitchMode((bean.getSwitchMode() & MenuBean.SWITCH_DISABLED)
                            | (isChecked ? MenuBean.SWITCH_ON : MenuBean.SWITCH_OFF));
                    if (mOnSwitchCheckedListener != null) {
                        mOnSwitchCheckedListener.onChecked(bean, isChecked);
                    }
                }
            });
        }
        holder.itemView.setContentDescription(bean.getItemContentDesc());
        // Set again on every bind so a tap reports the bean now shown in the recycled row, not an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItem2ClickListener != null) {
                    mOnItem2ClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** A menu row; update shows a MenuBean in it (rows of subclasses). */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; only subclasses' rows override it.
         */
        public void update(MenuBean menuBean) {
        }
    }

    static class MenuViewHolder extends ViewHolder {
        final TextView title;
        final TextView subTitle;
        final ImageView icon;
        final ImageView arrow;
        final SwitchButton switchButton;

        /**
         * Looks up the row's views once, so binding does no findViewById calls.
         */
        MenuViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.menu_list_title);
            subTitle = itemView.findViewById(R.id.menu_list_sub_title);
            icon = itemView.findViewById(R.id.menu_list_icon);
            arrow = itemView.findViewById(R.id.menu_list_arrow);
            switchButton = itemView.findViewById(R.id.menu_list_switch);
        }
    }
}
