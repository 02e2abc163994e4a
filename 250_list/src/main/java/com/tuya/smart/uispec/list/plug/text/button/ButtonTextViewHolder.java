/*
 * Binds a ButtonTextBean to its row by showing the bean's text in the menu_list_title view.
 */
package com.tuya.smart.uispec.list.plug.text.button;

import android.view.View;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class ButtonTextViewHolder extends AbsTextViewHolder<ButtonTextBean> {
    private final TextView titleView;

    public ButtonTextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
    }

    @Override
    public void update(ButtonTextBean dataBean) {
        // Must come first: it stores the bean as the row's tag for the click listener.
        super.update(dataBean);
        titleView.setText(dataBean.getText());
    }
}
