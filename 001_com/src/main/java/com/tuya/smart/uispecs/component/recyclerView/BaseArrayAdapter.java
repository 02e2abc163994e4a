package com.tuya.smart.uispecs.component.recyclerView;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of beans whose rows are inflated from one layout; subclasses bind the rows.
 */
public abstract class BaseArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final int mResource;
    protected List<T> mData;

    public BaseArrayAdapter(Context context, int resource, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    /** Replaces the rows; callers notify the change. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
