/*
 * Adapts a list to a ListView. getView reuses a row's ViewHolder from the view's tag, or builds
 * one from the layout, and lets the subclass fill it through convertView. It then sets a click
 * listener that reports the row's item only when that item is a CategoryLevelThirdBean. The list
 * is held, not copied, so changes to it show once the adapter is told that its data changed.
 */
package com.tuya.smart.deviceconfig.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.search.view.ViewHolder;

import java.util.List;

/**
 * A list adapter over one row layout: each row is bound by convertView, and a tap on it reports the product.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mData;
    private final int mLayoutId;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    public abstract void convertView(ViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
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
        // The position serves as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuse needs each recycled row to carry its ViewHolder as its tag.
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false))
                : (ViewHolder) convertView.getTag();
        final T item = getItem(position);
        convertView(holder, item);
        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a recycled row reports its current item.
        holder.getConvertView().setOnClickListener(v -> {
            // Items of any other type are still shown, but tapping them reports nothing. The
            // listener field is read at tap time, so a listener set after binding still hears the
            // tap.
            if (mOnItemClickListener != null && item instanceof CategoryLevelThirdBean) {
                mOnItemClickListener.onItemClick((CategoryLevelThirdBean) item);
            }
        });
        return holder.getConvertView();
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryLevelThirdBean bean);
    }
}
