/*
 * Shows list rows for TitleTextBean items. The delegate claims any TitleTextBean, inflates the
 * title layout and makes a TitleViewHolder for it. At bind time it passes the bean to the holder,
 * which stores it as the row's tag and shows its text.
 */
package com.tuya.smart.uispec.list.plug.text.title;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.operate.IOperator;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * Shows TitleTextBean rows: a section title, not clickable.
 */
public class TitleTextUIDelegate extends BaseUIDelegate<TitleTextBean, TitleTextUIDelegate.TitleViewHolder> {

    public TitleTextUIDelegate(Context context) {
        super(context);
    }

    /**
     * Any bean that is a TitleTextBean, subclasses included, is drawn by this delegate.
     */
    @Override
    protected boolean isUIItemBeanYouT(IUIItemBean bean) {
        return bean instanceof TitleTextBean;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.baselist_delegate_text_title;
    }

    @Override
    protected void updateViewHolder(TitleViewHolder holder, TitleTextBean dataBean) {
        holder.update(dataBean);
    }

    @Override
    protected TitleViewHolder generateViewHolder(View view) {
        return new TitleViewHolder(view);
    }

    /**
     * These rows get no operator.
     */
    @Nullable
    @Override
    protected IOperator generateOperator() {
        return null;
    }

    /** The title row's holder. */
    public static class TitleViewHolder extends AbsTextViewHolder<TitleTextBean> {
        private final TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused for every bean bound later.
            title = itemView.findViewById(R.id.menu_list_title);
        }

        @Override
        public void update(TitleTextBean dataBean) {
            // Sets the row's tag before the text is shown.
            super.update(dataBean);
            title.setText(dataBean.getText());
        }
    }
}
