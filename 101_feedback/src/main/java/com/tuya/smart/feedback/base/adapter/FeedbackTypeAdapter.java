package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What feedback can be given on: section headers and the rows under them.
 */
public class FeedbackTypeAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private List<FeedbackTypeViewBean> mData;

    public FeedbackTypeAdapter(Context context, ArrayList<FeedbackTypeViewBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<FeedbackTypeViewBean> data) {
        mData = data == null ? new ArrayList<FeedbackTypeViewBean>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public FeedbackTypeViewBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? mInflater.inflate(R.layout.personal_item_feedback_type, parent, false) : convertView;
        FeedbackTypeViewBean bean = mData.get(position);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(bean.getTitle());
        boolean header = bean.getType() == FeedbackTypeViewBean.TYPE_HEADER;
        title.setAllCaps(header);
        view.findViewById(R.id.iv_arrow).setVisibility(header ? View.GONE : View.VISIBLE);
        return view;
    }
}
