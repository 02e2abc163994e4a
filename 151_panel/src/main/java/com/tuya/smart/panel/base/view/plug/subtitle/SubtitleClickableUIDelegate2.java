/*
 * Turns SubtitleClickableBean2 items into list rows. It claims only beans of that type, inflates
 * the clickable-subtitle layout, builds a SubtitleViewHolder2 for each row and leaves the binding
 * to the holder's update. Click handling goes through one Clickable held by the delegate: the
 * listener from setOnTextItemClickListener and the operator from generateOperator both go to that
 * same object.
 */
package com.tuya.smart.panel.base.view.plug.subtitle;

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

public class SubtitleClickableUIDelegate2 extends BaseUIDelegate<SubtitleClickableBean2, SubtitleViewHolder2> {

    /**
     * Created once per delegate, so the listener setter and generateOperator always work on the
     * same instance.
     */
    private IClickAble mClickable = new Clickable();

    public SubtitleClickableUIDelegate2(Context context) {
        super(context);
    }

    public void setOnTextItemClickListener(OnTextItemClickListener listener){
        mClickable.setOnTextItemClickListener(listener);
    }

    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean uiItemBean) {
        // A null bean yields false, since instanceof is false for null; subclasses of
        // SubtitleClickableBean2 are accepted.
        return uiItemBean instanceof SubtitleClickableBean2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.panel_recycle_item_subtitle_clickable2;
    }

    @Override
    protected void updateViewHolder(SubtitleViewHolder2 holder, SubtitleClickableBean2 dataBean) {
        holder.update(dataBean);
    }

    @Override
    protected SubtitleViewHolder2 generateViewHolder(View rootView) {
        return new SubtitleViewHolder2(rootView);
    }

    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }
}
