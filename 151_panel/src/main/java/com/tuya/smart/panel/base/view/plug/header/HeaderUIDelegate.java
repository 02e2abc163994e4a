/*
 * Adds header rows to the uispec list. It claims only HeaderViewBean items, inflates the device
 * header layout, builds one HeaderViewHolder per view and passes the Context along with each bean
 * to update. Click handling runs through a single Clickable, which both produces the row operator
 * and holds the text-item click listener set from outside.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class HeaderUIDelegate extends BaseUIDelegate<HeaderViewBean, HeaderViewHolder> {

    private Context mContext;
    private IClickAble mClickable;

    public HeaderUIDelegate(Context context) {
        super(context);
        mContext = context;
        mClickable = new Clickable();
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof HeaderViewBean;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.panel_recycler_item_dev_base;
    }

    @Override
    protected void updateViewHolder(HeaderViewHolder viewHolder, HeaderViewBean dataBean) {
        // The holder needs the Context to build the room label and the rounded image hierarchy.
        viewHolder.update(mContext, dataBean);
    }

    @Override
    protected HeaderViewHolder generateViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }


    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }
}
