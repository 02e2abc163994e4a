/*
 * Binds rows that show a title and a sub-title and react to clicks. Only beans whose class is
 * exactly SubTitleClickableBean match; they are inflated from the clickable sub-title layout and
 * filled by a SubTitleViewHolder. Click listeners given to the setter go to a Clickable helper,
 * which also builds the operator returned by generateOperator.
 */
package com.tuya.smart.uispec.list.plug.text.subtitle;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable;
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble;

/**
 * Title with SubTitle
 */
public class SubTitleClickableUIDelegate extends BaseUIDelegate<SubTitleClickableBean, SubTitleViewHolder> {


    /**
     * The setter and generateOperator both use this one helper, so the listener and the operator
     * live on the same object.
     */
    private IClickAble mClickable = new Clickable();


    public SubTitleClickableUIDelegate(Context context) {
        super(context);
    }

    /**
     * The null check must come first, because calling getClass on null would throw.
     */
    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        // Only plain sub-title rows: its subclasses (151's firmware row) have delegates of their own.
        return bean != null && bean.getClass() == SubTitleClickableBean.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_clickable_subtitle;
    }


    public void setOnTextItemClickListener(OnTextItemClickListener onTextItemClickListener) {
        mClickable.setOnTextItemClickListener(onTextItemClickListener);
    }


    @Nullable
    @Override
    protected IOperator generateOperator() {
        return mClickable.generateOperator();
    }

    @Override
    protected void updateViewHolder(SubTitleViewHolder viewHolder, SubTitleClickableBean dataBean) {
        // The holder sets both the title and the sub-title from the bean.
        viewHolder.update(dataBean);
    }

    @Override
    protected SubTitleViewHolder generateViewHolder(View view) {
        return new SubTitleViewHolder(view);
    }
}
