/*
 * Adds the horizontal control strip to the uispec list. It claims only HorizontalListBean items,
 * inflates the third-party control layout and builds each HorizontalUIViewHolder with the
 * inherited mContext and the device id given at construction, so every row it builds acts for that
 * one device.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

public class HorizontalUIDelegate extends BaseUIDelegate<HorizontalListBean, HorizontalUIViewHolder> {

    private String devId;
    public HorizontalUIDelegate(Context context, String devId) {
        super(context);
        this.devId = devId;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof HorizontalListBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_component_third_control;
    }

    @Override
    protected void updateViewHolder(HorizontalUIViewHolder viewHolder, HorizontalListBean dataBean) {
        viewHolder.update(dataBean);
    }

    @Override
    protected HorizontalUIViewHolder generateViewHolder(View view) {
        return new HorizontalUIViewHolder(view, mContext, devId);
    }


    @Nullable
    @Override
    protected IOperator generateOperator() {
        // No operator is supplied here; clicks are handled inside the holder's own adapter.
        return null;
    }
}
