/*
 * Turns row clicks into OnTextItemClickListener calls. A single View.OnClickListener, shared by
 * every row it is bound to, reads the clicked view's tag as a TextBean and passes it on.
 * generateOperator builds one operator on first use and caches it; that operator installs the
 * shared listener on a holder's item view.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.view.View;

import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;

public class Clickable implements IClickAble {

    private IOperator<AbsTextViewHolder> mOperator;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // If no listener is set, clicks are ignored.
            if (null != mOnTextItemClickListener) {
                // The tag must be a TextBean or null, otherwise the cast throws.
                mOnTextItemClickListener.onItemClick((TextBean) view.getTag());
            }
        }
    };
    private OnTextItemClickListener mOnTextItemClickListener = null;

    @Override
    public void setOnTextItemClickListener(OnTextItemClickListener listener) {
        mOnTextItemClickListener = listener;
    }

    @Override
    public IOperator generateOperator() {
        // Built once, so the calls made on each bind all get the same operator.
        if (null == mOperator) {
            mOperator = new IOperator<AbsTextViewHolder>() {

                @Override
                public void listenerBind(AbsTextViewHolder holder) {
                    holder.itemView.setOnClickListener(mOnClickListener);
                }

            };
        }

        return mOperator;
    }

}
