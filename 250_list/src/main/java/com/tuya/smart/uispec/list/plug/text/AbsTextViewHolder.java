package com.tuya.smart.uispec.list.plug.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;

/**
 * Holder of a text row. update keeps the bound bean as the item view's tag, which the shared
 * click listener reads.
 */
public abstract class AbsTextViewHolder<T extends TextBean> extends RecyclerView.ViewHolder {

    protected BaseUIDelegate.HolderViewListener mHolderViewListener;

    public AbsTextViewHolder(View itemView) {
        super(itemView);
    }

    public void setHoldViewInterface(BaseUIDelegate.HolderViewListener listener) {
        mHolderViewListener = listener;
    }

    public void update(T dataBean) {
        itemView.setTag(dataBean);
    }
}
