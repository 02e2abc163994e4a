/*
 * Fills each row of a feedback conversation from a FeedbackMsgBean with the message text, a sender
 * label and a formatted time, using one row layout for every message.
 */
package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The messages of a feedback conversation: the user's own, and the replies (marked as such).
 */
public class FeedbackAdapter extends RowsAdapter<FeedbackMsgBean> {

    public FeedbackAdapter(Context context, ArrayList<FeedbackMsgBean> data) {
        super(context, R.layout.personal_item_feedback_msg, data);
    }

    /**
     * A message of type 1 is labelled as a reply, and any other type as the user's own. ctime is
     * multiplied by 1000 because DateFormat.format takes milliseconds, so ctime is read as
     * seconds; for example, ctime 60 becomes 60000 ms.
     */
    @Override
    protected void bind(View view, FeedbackMsgBean bean) {
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.tv_from)).setText(bean.getType() == 1 ? R.string.feedback_reply : R.string.feedback_mine);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", bean.getCtime() * 1000L));
    }
}
