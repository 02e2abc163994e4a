/*
 * A ListView adapter over a list of items. A row's layout is inflated only when no recycled view
 * is passed in; view2Holder then builds the holder, which is kept as the view's tag. A recycled
 * view reuses the holder from its tag. In both cases bindView gets the holder and the item at that
 * position, and subclasses supply both methods.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items: each row inflates one layout, keeps its ViewHolder as
 * the row's tag and is bound through bindView.
 */
public abstract class BaseListArrayAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final int mResource;
    private List<T> mData;

    public BaseListArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mResource = resource;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public void setData(List<T> data) {
        // Does not call notifyDataSetChanged; the caller must do that for the list to redraw.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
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
        // The position serves as the id, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
            holder = view2Holder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on every recycled view having come through the inflate branch above, which
            // set the tag.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    protected abstract ViewHolder view2Holder(View v);

    protected abstract void bindView(ViewHolder holder, T item);

    /** The views of one row; initData shows an item in them. */
    public abstract static class ViewHolder<D> {
        public ViewHolder(View contentView) {
        }

        public abstract void initData(D data);
    }
}
