/*
 * Shows each FeedbackTypeViewBean as a personal_item_feedback_type row, styled by whether it is a
 * header or an item.
 */
package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * What feedback can be given on: section headers and the rows under them.
 */
public class FeedbackTypeAdapter extends RowsAdapter<FeedbackTypeViewBean> {

    public FeedbackTypeAdapter(Context context, ArrayList<FeedbackTypeViewBean> data) {
        super(context, R.layout.personal_item_feedback_type, data);
    }

    @Override
    protected void bind(View view, FeedbackTypeViewBean bean) {
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(bean.getTitle());
        boolean header = bean.getType() == FeedbackTypeViewBean.TYPE_HEADER;
        // Caps and the arrow are both set on every bind, because a reused row may last have shown
        // the other kind; headers get caps and no arrow, items plain text and an arrow.
        title.setAllCaps(header);
        view.findViewById(R.id.iv_arrow).setVisibility(header ? View.GONE : View.VISIBLE);
    }
}
