/*
 * Renders EmptyBean items as spacer rows from a fixed layout, sizing and colouring each row from
 * its bean, with no click handling.
 */
package com.tuya.smart.uispec.list.plug.empty;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

public class EmptyDelegate extends BaseUIDelegate<EmptyBean, EmptyViewHolder> {

    private Context mContext;

    public EmptyDelegate(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean beanobj) {
        // instanceof also accepts subclasses of EmptyBean.
        return beanobj instanceof EmptyBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_empty;
    }

    @Override
    protected void updateViewHolder(EmptyViewHolder holder, EmptyBean dataBean) {
        // The context is needed to convert the bean's dp height into pixels.
        holder.update(mContext,dataBean);
        
    }

    @Override
    protected EmptyViewHolder generateViewHolder(View parent) {
        return new EmptyViewHolder(parent);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        // Returning null makes the base bind skip listener setup, so spacer rows take no clicks.
        return null;
    }
}
