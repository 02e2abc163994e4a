package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a feedback conversation: the user's own, and the replies (marked as such).
 */
public class FeedbackAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<FeedbackMsgBean> mData;

    public FeedbackAdapter(Context context, ArrayList<FeedbackMsgBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<FeedbackMsgBean> data) {
        mData = data == null ? new ArrayList<FeedbackMsgBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackMsgBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? mInflater.inflate(R.layout.personal_item_feedback_msg, parent, false) : convertView;
        FeedbackMsgBean bean = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.tv_from)).setText(bean.getType() == 1 ? R.string.feedback_reply : R.string.feedback_mine);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", bean.getCtime() * 1000L));
        return view;
    }
}
