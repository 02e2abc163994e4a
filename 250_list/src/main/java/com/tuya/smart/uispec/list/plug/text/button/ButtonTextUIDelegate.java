/*
 * Renders ButtonTextBean items with the button text layout and sends row clicks to an
 * OnTextItemClickListener through its own Clickable. On each bind, the base class takes
 * Clickable's operator, which puts the shared click listener on the item view. This delegate then
 * hands the holder listener to the holder and fills it.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class ButtonTextUIDelegate
        extends BaseUIDelegate<ButtonTextBean, ButtonTextViewHolder> {

    private IClickAble mClickAble;

    public ButtonTextUIDelegate(@NonNull Context context) {
        super(context);
        mClickAble = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean beanobj) {
        // instanceof also matches subclasses of ButtonTextBean.
        return beanobj instanceof ButtonTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_button;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        // Works whether called before or after rows are bound, since the click listener reads it
        // only when a click happens.
        mClickAble.setOnTextItemClickListener(listener);
    }

    @Override
    protected void updateViewHolder(ButtonTextViewHolder holder, ButtonTextBean dataBean) {
        // Passed again on every bind, so a HolderViewListener set after this holder was created
        // still reaches it.
        holder.setHoldViewInterface(mHolderViewListener);
        holder.update(dataBean);
    }

    @Override
    protected ButtonTextViewHolder generateViewHolder(View parent) {
        return new ButtonTextViewHolder(parent);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mClickAble.generateOperator();
    }

}
