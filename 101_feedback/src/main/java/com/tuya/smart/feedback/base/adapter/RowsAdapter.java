package com.tuya.smart.feedback.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one layout, each row showing one bean; the feedback lists differ only in how a row shows it.
 */
public abstract class RowsAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mLayout;
    private List<T> mData;

    protected RowsAdapter(Context context, int layout, List<T> data) {
        mInflater = LayoutInflater.from(context);
        mLayout = layout;
        setData(data);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? mInflater.inflate(mLayout, parent, false) : convertView;
        bind(view, mData.get(position));
        return view;
    }

    /** Shows the bean in its row. */
    protected abstract void bind(View view, T bean);
}
