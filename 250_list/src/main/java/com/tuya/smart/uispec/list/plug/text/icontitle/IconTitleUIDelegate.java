/*
 * Binds icon-and-title rows. Beans of type IconTitleBean are matched, inflated from the
 * text-image-click layout and drawn by an IconTitleViewHolder. Click handling goes through a
 * Clickable helper: the listener given to the setter is handed to it, and it also builds the
 * operator returned by generateOperator.
 */
package com.tuya.smart.uispec.list.plug.text.icontitle;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

public class IconTitleUIDelegate extends BaseUIDelegate<IconTitleBean, ClickableTextViewHolder>{

    /**
     * One helper per delegate holds the click listener and builds the operator, so the setter and
     * generateOperator work on the same object.
     */
    private IClickAble mClickable = new Clickable();

    public IconTitleUIDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof IconTitleBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_image_click;
    }

    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener){
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }


    @Override
    protected void updateViewHolder(ClickableTextViewHolder viewHolder, IconTitleBean dataBean) {
        // The holder type is declared as ClickableTextViewHolder, but the holders made below are
        // IconTitleViewHolder, so this call reaches its override and the icon is drawn as well.
        viewHolder.update(dataBean);
    }

    @Override
    protected IconTitleViewHolder generateViewHolder(View view) {
        // mContext comes from the base class; the holder keeps it to resolve the tint colour on
        // each bind.
        return new IconTitleViewHolder(mContext, view);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
