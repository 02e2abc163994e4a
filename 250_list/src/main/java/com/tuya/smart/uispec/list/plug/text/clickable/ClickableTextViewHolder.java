/*
 * View holder for a clickable text row: it finds the item frame, title and red-dot views once when
 * created, and refreshes them from a ClickableTextBean on each bind.
 */
package com.tuya.smart.uispec.list.plug.text.clickable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispec.list.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

public class ClickableTextViewHolder extends AbsTextViewHolder<ClickableTextBean> {

    private final View mView;
    private final TextView titleView;
    private ImageView ivRedDot;



    public ClickableTextViewHolder(View itemView) {
        super(itemView);
        mView = itemView.findViewById(R.id.fl_item);
        titleView = itemView.findViewById(R.id.menu_list_title);
        ivRedDot = itemView.findViewById(R.id.iv_red_dot);
    }

    @Override
    public void update(ClickableTextBean dataBean) {
        super.update(dataBean);
        titleView.setText(dataBean.getText());
        // GONE rather than INVISIBLE, so a row with nothing new reserves no space for the dot.
        ivRedDot.setVisibility(dataBean.hasNew() ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleView() {
        return titleView;
    }


    /**
     * Returns the view found by id fl_item, not itemView itself.
     */
    public View getmView() {
        return mView;
    }

    public ImageView getIvRedDot() {
        return ivRedDot;
    }
}
