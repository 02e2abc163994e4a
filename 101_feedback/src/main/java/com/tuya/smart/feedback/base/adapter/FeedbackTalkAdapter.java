package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback conversations, each with its newest message and when it was sent.
 */
public class FeedbackTalkAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<FeedbackTalkBean> mData;

    public FeedbackTalkAdapter(Context context, ArrayList<FeedbackTalkBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<FeedbackTalkBean> data) {
        mData = data == null ? new ArrayList<FeedbackTalkBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackTalkBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? mInflater.inflate(R.layout.personal_item_feedback_talk, parent, false) : convertView;
        FeedbackTalkBean bean = mData.get(position);
        ((TextView) view.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", bean.getCtime() * 1000L));
        return view;
    }
}
