/*
 * Shows each feedback conversation as a personal_item_feedback_talk row with its newest text and
 * send time; RowsAdapter inflates or reuses the row view and calls bind to fill it.
 */
package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;

import java.util.ArrayList;

/**
 * The user's feedback conversations, each with its newest message and when it was sent.
 */
public class FeedbackTalkAdapter extends RowsAdapter<FeedbackTalkBean> {

    public FeedbackTalkAdapter(Context context, ArrayList<FeedbackTalkBean> data) {
        super(context, R.layout.personal_item_feedback_talk, data);
    }

    /**
     * ctime is treated as seconds and scaled to milliseconds, so 90 becomes 90000, then shown in
     * local time as year-month-day hour:minute.
     */
    @Override
    protected void bind(View view, FeedbackTalkBean bean) {
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", bean.getCtime() * 1000L));
    }
}
