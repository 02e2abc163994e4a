/*
 * Binds section sub-heading rows: SubHeadingTextBean items are inflated from the sub-heading
 * layout into a SubHeadingViewHolder, which sets the text and optional padding. The context kept
 * here is passed on each bind so that dp values can be turned into pixels.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;

public class SubHeadingDelegate extends BaseUIDelegate<SubHeadingTextBean, SubHeadingViewHolder>{

    private Context mContext;

    public SubHeadingDelegate(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof SubHeadingTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_subheading;
    }


    @Override
    protected void updateViewHolder(SubHeadingViewHolder viewHolder, SubHeadingTextBean dataBean) {
        // The context is passed on every bind because the holder keeps none of its own.
        viewHolder.update(mContext,dataBean);
    }

    @Override
    protected SubHeadingViewHolder generateViewHolder(View view) {
        return new SubHeadingViewHolder(view);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        // Returns no operator, so this delegate binds no listeners to these rows.
        return null;
    }
}
