/*
 * Shows MenuBean rows for the group panel's more-settings screen, each with a title plus either a
 * sub title with an optional arrow or a switch. setData copies the caller's list and redraws.
 * onCreateViewHolder builds a GroupViewHolder wired to one shared switch listener.
 * onBindViewHolder lets the holder draw the row, hides the arrow for non-admins on two actions,
 * then attaches the row click. Switch changes reach mOnSwitchCheckedListener through the bean
 * stored as the switch's tag, row clicks reach mOnItemClickListener with the bean's data, and both
 * listeners are checked for null only when an event fires.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class GroupMenuListAdapter extends MenuList2Adapter {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    private List<MenuBean> mMenuBeans;

    private DevMenuListAdapter.OnSwitchButtonCheckedListener mOnSwitchCheckedListener;

    /**
     * Static so the static GroupViewHolder can read it; each new adapter overwrites it with 6 dp
     * converted to pixels, the gap between sub title text and its arrow.
     */
    private static int padding;

    /**
     * Static for the same reason as padding; the fallback text color used when a bean's sub title
     * color is -1.
     */
    private static int mSubTitleColor;


    /**
     * One instance is shared by every holder. It reads the row's bean back from the switch tag,
     * which update leaves set only for rows in switch mode.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), isChecked);
            }
        }
    };

    public GroupMenuListAdapter(Context context) {
        super(context);
        mContext = context;
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(), 6.0F);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.list_sub_color);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(com.tuya.smart.panel.R.layout.panel_recycler_item_dev_menu, parent, false);
        GroupViewHolder mViewHolder = new GroupViewHolder(inflate);
        // Attached once per holder rather than on each bind, so a recycled holder keeps the same
        // listener and only the tag changes.
        mViewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuBean e = mMenuBeans.get(position);
        final IMenuBean data = e.getData();
        holder.update(e);
        // Precondition: the adapter's context must be a GroupPanelMoreActivity, or this cast
        // throws ClassCastException.
        boolean isAdmin = ((GroupPanelMoreActivity) mContext).getIsAdmin();
        // The target string must hold a decimal id; a non-numeric target makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(data.getTarget());
        // Runs after update, so it removes any arrow bindSubTitleView added, leaving rename and
        // position rows without an arrow for non-admins; the row click below is still attached.
        if (!isAdmin && (id == com.tuya.smart.panel.R.id.action_group_rename || id == com.tuya.smart.panel.R.id.action_group_position)) {
            ViewUtils.setTextViewDrawableGone(((GroupViewHolder) holder).subTitleView);
        }
        // A new listener on each bind captures this position's data, so a recycled view reports
        // the bean it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                }
            }
        });
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list leave the rows
     * unchanged until the next setData; null gives an empty list.
     */
    public void setData(List<MenuBean> menuBeen) {
        mMenuBeans.clear();
        if (menuBeen != null) {
            mMenuBeans.addAll(menuBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getItemCount() - 1.
     */
    public MenuBean getItem(int item) {
        return mMenuBeans.get(item);
    }


    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private void bindSubTitleView(IMenuBean data, GroupViewHolder holder) {
        TextView subTitleView = holder.subTitleView;
        String subTitle = data.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(subTitleView);
            subTitleView.setText(subTitle);
        } else if (!data.isClick()) {
            ViewUtils.setViewGone(subTitleView);
        }
        if (data.isClick()) {
            ViewUtils.setViewVisible(subTitleView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            } else {
                subTitleView.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitleView, com.tuya.smart.panel.R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleView);
        }
    }

    /**
     * Static nested class, so it cannot reach adapter instance fields and reads the static padding
     * and mSubTitleColor instead.
     */
    public static class GroupViewHolder extends ViewHolder{

        private final TextView titleView;

        private final TextView subTitleView;

        private final SwitchButton sSb;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.tuya.smart.panel.R.id.tv_menu_list_title);
            subTitleView = itemView.findViewById(com.tuya.smart.panel.R.id.tv_menu_list_sub_title);
            sSb = itemView.findViewById(R.id.sb_subtitle);
        }

        @Override
        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());
            sSb.setTag(menuBean);
            // switch mode 0 shows the sub title, otherwise the switch (1 means on)
            if(menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                // The tag lets a later change callback read this row's bean. Binding sets the
                // switch without firing the listener.
                sSb.setTag(menuBean);
                sSb.setCheckedNoEvent(menuBean.getSwitchMode() == 1);
            }
        }

        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            sSb.setOnCheckedChangeListener(listener);
        }

        /**
         * Text shows when non-empty, colored by the bean unless its color is -1. The arrow appears
         * only for clickable beans, which also keeps the view visible with empty text and padding
         * 0 so the arrow sits alone. E.g. sub title "Kitchen" and clickable gives the text, a 6 dp
         * gap, then the arrow.
         */
        private void bindSubTitleView(IMenuBean data, GroupViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = data.getSubTitle();
            subTitleView.setText(subTitle);
            if (!TextUtils.isEmpty(subTitle)) {
                ViewUtils.setViewVisible(subTitleView);
                if (data.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(data.getSubTitleColor());
                } else {
                    subTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                if (!data.isClick()) {
                    ViewUtils.setViewGone(subTitleView);
                }
            }

            if (data.isClick()) {
                ViewUtils.setViewVisible(subTitleView);
                if (TextUtils.isEmpty(subTitle)) {
                    subTitleView.setCompoundDrawablePadding(0);
                } else {
                    subTitleView.setCompoundDrawablePadding(padding);
                }
                ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
            } else {
                ViewUtils.setTextViewDrawableGone(subTitleView);
            }
        }
    }

    /**
     * Receives the bean tagged on the toggled switch and its new checked state.
     */
    public void setOnSwitchCheckedListener(DevMenuListAdapter.OnSwitchButtonCheckedListener l) {
        mOnSwitchCheckedListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean data);
    }

}
