/*
 * Two lists share one run of positions: rows 0 to mAddList.size()-1 show mAddList, and later rows
 * show mFoundList. Each setter replaces one section and redraws the whole list. A tap only reports
 * the action to the listener; the adapter does not move the device, so the caller must push new
 * lists through the setters. onDestroy drops the context used to inflate rows, along with the
 * listener.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The mesh devices of a group picker: first the devices in the group (marked), then those that may join. A tap
 * on a row asks to take the device out (action 1) or to add it (action 0).
 */
public class MeshGroupListAdapter extends RecyclerView.Adapter<MeshGroupListAdapter.DeviceViewHolder> {

    public static final int ACTION_ADD = 0;
    public static final int ACTION_REMOVE = 1;

    /**
     * Told of each tap on a row.
     */
    public interface OnClickSelectListener {
        void onClickSelect(int action, DeviceBean bean);
    }

    private Context mContext;
    private OnClickSelectListener mListener;
    /**
     * The setters copy into these lists, so later changes to the caller's list do not show until a
     * setter runs again.
     */
    private final List<DeviceBean> mAddList = new ArrayList<>();
    private final List<DeviceBean> mFoundList = new ArrayList<>();

    public MeshGroupListAdapter(Context context, OnClickSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * An empty list clears the section; a null list makes addAll throw.
     */
    public void setAddData(List<DeviceBean> list) {
        mAddList.clear();
        mAddList.addAll(list);
        notifyDataSetChanged();
    }

    public void setFoundData(List<DeviceBean> list) {
        mFoundList.clear();
        mFoundList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_list_group_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // For example, with 2 added and 3 found devices, position 1 is mAddList[1] and position 3
        // is mFoundList[1].
        final boolean added = position < mAddList.size();
        final DeviceBean bean = added ? mAddList.get(position) : mFoundList.get(position - mAddList.size());
        // A null or empty URL falls back to the bundled icon.
        if (TextUtils.isEmpty(bean.getIconUrl())) {
            holder.icon.setImageResource(R.drawable.panel_device_icon);
        } else {
            holder.icon.setImageURI(bean.getIconUrl());
        }
        holder.name.setText(bean.getName());
        // Boolean.TRUE.equals reads a null online state as offline, so the offline label shows.
        holder.offline.setVisibility(Boolean.TRUE.equals(bean.getIsOnline()) ? View.GONE : View.VISIBLE);
        holder.selected.setImageResource(added ? R.drawable.panel_selected : R.drawable.group_unselect_circle_shape);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so taps after onDestroy do nothing.
                if (mListener != null) {
                    mListener.onClickSelect(added ? ACTION_REMOVE : ACTION_ADD, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAddList.size() + mFoundList.size();
    }

    public void onDestroy() {
        mListener = null;
        mContext = null;
    }

    /**
     * Looks up the icon, name, offline label and selection mark in panel_list_group_device_item.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;
        final TextView offline;
        final ImageView selected;

        DeviceViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_device_icon);
            name = view.findViewById(R.id.tv_devs_name);
            offline = view.findViewById(R.id.tv_offline);
            selected = view.findViewById(R.id.iv_device_list_dot);
        }
    }
}
