/*
 * Renders rows whose bean is exactly ClickableTextBean with the clickable text layout, filling the
 * title and red dot, and sends row clicks to an OnTextItemClickListener. Its own Clickable
 * supplies the operator that the base bind uses to put the click listener on each item view.
 * Because the listener is read at click time, it may be set at any point before a click.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;

public class ClickableTextUIDelegate
        extends BaseUIDelegate<ClickableTextBean, ClickableTextViewHolder> {

    private IClickAble mClickable;

    public ClickableTextUIDelegate(@NonNull Context context) {
        super(context);
        mClickable = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean beanobj) {
        // Only plain clickable rows: its subclasses (icon, subtitle rows) have delegates of their own.
        return beanobj != null && beanobj.getClass() == ClickableTextBean.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mClickable.setOnTextItemClickListener(listener);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        // The same cached operator comes back on each call, so every row of this delegate shares
        // one click listener.
        return mClickable.generateOperator();
    }

    @Override
    protected void updateViewHolder(ClickableTextViewHolder holder, ClickableTextBean dataBean) {
        holder.update(dataBean);
    }

    @Override
    protected ClickableTextViewHolder generateViewHolder(View parent) {
        return new ClickableTextViewHolder(parent);
    }
    
}
