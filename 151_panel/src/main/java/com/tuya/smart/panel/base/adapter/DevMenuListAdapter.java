/*
 * Extends MenuList2Adapter to show device menu rows, where each row is either a title with a
 * subtitle and optional arrow or a title with a switch, chosen by the bean's switch mode.
 * onCreateViewHolder gives every DevViewHolder one shared switch listener, which reads the row's
 * MenuBean from the switch tag and forwards it to OnSwitchButtonCheckedListener. onBindViewHolder
 * runs update first, then strips the arrow from rename and position rows for non-admin users. Row
 * taps go to OnItemClickListener if it is set, otherwise to OnItem2ClickListener.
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
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * menu list adapter
 */
public class DevMenuListAdapter extends MenuList2Adapter {

    /**
     * Static so the static DevViewHolder can read it. Each new adapter overwrites it with the
     * color resolved from its own context.
     */
    private static int mSubTitleColor;
    private Context mContext;
    private List<MenuBean> mMenuBeans;
    private OnItemClickListener mOnItemClickListener;
    private OnItem2ClickListener onItem2ClickListener;
    private OnSwitchButtonCheckedListener mOnSwitchCheckedListener;
    /**
     * 6dp converted to pixels, used as the gap between the subtitle text and its arrow drawable.
     * It is static for the same reason as mSubTitleColor.
     */
    private static int padding;

    public DevMenuListAdapter(Context context) {
        super(context);
        this.mContext = context;
        padding = TyCommonUtil.dip2px(TuyaSdk.getApplication(),6);
        mSubTitleColor = ResourceUtils.getColor(context, R.color.device_subtitle_font);
        mMenuBeans = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_menu, viewGroup, false);
        DevViewHolder viewHolder = new DevViewHolder(inflate);
        // All holders share this single listener, which tells rows apart by the switch's tag.
        viewHolder.setOnSwitchCheckedListener(onCheckedChangeListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MenuBean menuBean = mMenuBeans.get(position);
        final IMenuBean data = menuBean.getData();
        viewHolder.update(menuBean);
        // mContext must be a PanelMoreActivity, because any other context fails this cast with
        // ClassCastException.
        boolean isAdmin = ((PanelMoreActivity) mContext).getIsAdmin();
        // The target is a resource id in decimal string form, such as the string of
        // R.id.action_rename. A non-numeric target throws NumberFormatException.
        int itemId = Integer.parseInt(data.getTarget());
        // This runs after update, so for a non-admin it removes the arrow that bindSubTitleView
        // may have just added to the rename and position rows.
        if(!isAdmin && (itemId == R.id.action_rename || itemId == R.id.action_dev_position)){
            ViewUtils.setTextViewDrawableGone(((DevViewHolder)viewHolder).subTitleView);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one listener fires per tap. The IMenuBean listener takes precedence, and
                // the MenuBean listener is used only when the first is unset.
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(data);
                }else if(onItem2ClickListener!= null){
                    onItem2ClickListener.onItemClick(menuBean);
                }
            }
        });
    }

    private void bindSubTitleView(IMenuBean data, DevViewHolder holder) {
        TextView subTitleView = holder.subTitleView;
        String subTitle = data.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisible(subTitleView);
            subTitleView.setText(subTitle);
        } else {
            if(!data.isClick()){
                ViewUtils.setViewGone(subTitleView);
            }
        }

        if (data.isClick()) {
            ViewUtils.setViewVisible(subTitleView);
            if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setCompoundDrawablePadding(0);
            }else {
                subTitleView.setCompoundDrawablePadding(padding);
            }
            ViewUtils.setTextViewDrawableRight(subTitleView, R.drawable.arrow_more);
        } else {
            ViewUtils.setTextViewDrawableGone(subTitleView);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * onCreateViewHolder hands it to holders. Subtitle-mode rows carry a null tag.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (mOnSwitchCheckedListener != null) {
                mOnSwitchCheckedListener.onChecked((MenuBean) compoundButton.getTag(), isChecked);
            }
        }
    };

    /**
     * Null clears the list. Otherwise the beans are copied in, and then every row rebinds.
     */
    public void setData(List<MenuBean> menuBeen){
        mMenuBeans.clear();
        if (menuBeen != null) {
            mMenuBeans.addAll(menuBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from the list itself.
     */
    public MenuBean getItem(int item) {
        return mMenuBeans.get(item);
    }

    @Override
    public int getItemCount() {
        return mMenuBeans.size();
    }

    /**
     * Static nested holder, so it reaches the adapter only through the static padding and
     * mSubTitleColor fields.
     */
    public static class DevViewHolder extends ViewHolder{

        private final TextView titleView;
        private final TextView subTitleView;
        private final SwitchButton sSb;

        public DevViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_menu_list_title);
            subTitleView = itemView.findViewById(R.id.tv_menu_list_sub_title);
            sSb = itemView.findViewById(R.id.sb_subtitle);
        }

        @Override
        public void update(MenuBean menuBean) {
            IMenuBean data = menuBean.getData();
            titleView.setText(data.getTitle());

            // The tag gives the change listener this row's bean. The switch is set below without
            // firing the listener, so binding reports no toggle.
            sSb.setTag(menuBean);
            // Switch mode 0 shows the subtitle. Mode 1 shows the switch turned on, and any other
            // value, for example 2, shows it turned off.
            if(menuBean.getSwitchMode() == 0) {
                subTitleView.setVisibility(View.VISIBLE);
                sSb.setVisibility(View.GONE);
                // The tag is cleared so the hidden switch no longer holds this bean.
                sSb.setTag(null);
                bindSubTitleView(data, this);
            } else {
                subTitleView.setVisibility(View.GONE);
                sSb.setVisibility(View.VISIBLE);
                sSb.setCheckedNoEvent(menuBean.getSwitchMode() == 1);
            }
        }

        /**
         * Called once per holder from onCreateViewHolder. The listener stays attached across
         * rebinds, so it must not depend on the position.
         */
        public void setOnSwitchCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
            sSb.setOnCheckedChangeListener(listener);
        }

        private void bindSubTitleView(IMenuBean data, DevViewHolder holder) {
            TextView subTitleView = holder.subTitleView;
            String subTitle = data.getSubTitle();
            // Set even when empty, so a recycled view drops the previous row's subtitle.
            subTitleView.setText(subTitle);
            if (!TextUtils.isEmpty(subTitle)) {
                if(subTitle.equals(MicroContext.getApplication().getString(R.string.ty_device_network_check_immediately))){
                    // subtitle is the network check prompt: show the initial network status title
                    holder.titleView.setText(MicroContext.getApplication().getString(R.string.ty_device_network_status_init));
                }
                ViewUtils.setViewVisible(subTitleView);
                // -1 means the item has no color of its own, so the default read in the adapter's
                // constructor is used. Setting a color in both branches keeps a recycled view from
                // showing the previous row's color.
                if (data.getSubTitleColor() != -1) {
                    subTitleView.setTextColor(data.getSubTitleColor());
                }else {
                    subTitleView.setTextColor(mSubTitleColor);
                }
            } else {
                // An empty subtitle hides the view only for non-clickable rows. Clickable rows
                // still need the view to carry the arrow.
                if (!data.isClick()) {
                    ViewUtils.setViewGone(subTitleView);
                }
            }
            if (data.isClick()) {
                ViewUtils.setViewVisible(subTitleView);
                // With no text there is nothing to separate from the arrow, so the padding is 0.
                // With text, the 6dp gap is used.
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
     * Set this listener to receive the IMenuBean of a tapped row. While it is set,
     * OnItem2ClickListener is never called.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Used only when no OnItemClickListener is set, and it receives the whole MenuBean.
     */
    public void setOnItem2ClickListener(OnItem2ClickListener onItem2ClickListener){
        this.onItem2ClickListener = onItem2ClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(IMenuBean data);
    }

    public interface OnItem2ClickListener{
        void onItemClick(MenuBean data);
    }

    /**
     * Receives each user toggle with the row's MenuBean. Programmatic checks in update do not
     * reach it.
     */
    public void setOnSwitchCheckedListener(OnSwitchButtonCheckedListener listener){
        mOnSwitchCheckedListener = listener;
    }

    public interface OnSwitchButtonCheckedListener{
        void onChecked(MenuBean menuBean,boolean checked);
    }
}
