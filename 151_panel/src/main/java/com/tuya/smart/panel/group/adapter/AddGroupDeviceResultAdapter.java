/*
 * Shows, in a RecyclerView, each device whose group add or delete failed, with its icon, name,
 * home and room, and a fail message. The adapter works directly on the list handed to its
 * constructor: setData empties and refills that same list, and getData returns it, so the caller
 * and the adapter share one list. setData does not notify the RecyclerView, so a caller must call
 * notifyDataSetChanged or a similar method afterwards for the rows to redraw.
 */
package com.tuya.smart.panel.group.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;

import java.util.List;

public class AddGroupDeviceResultAdapter extends RecyclerView.Adapter<AddGroupDeviceResultAdapter.AddGroupDeviceResultViewHolder> {

    private final List<UpdateGroupDeviceFailBean> mBeanList;

    private Context mContext;

    public AddGroupDeviceResultAdapter(Context context, List<UpdateGroupDeviceFailBean> deviceBeans) {
        this.mContext = context;
        this.mBeanList = deviceBeans;
    }

    @NonNull
    @Override
    public AddGroupDeviceResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_recycler_add_fail_list, parent, false);
        AddGroupDeviceResultViewHolder holder = new AddGroupDeviceResultViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AddGroupDeviceResultViewHolder holder, int position) {
        holder.itemView.setTag(position);
        UpdateGroupDeviceFailBean deviceDetailBean = mBeanList.get(position);
        holder.mIconView.setImageURI(deviceDetailBean.getIconUrl());
        // Visibility is reset on every bind because holders are recycled; a row that earlier
        // showed only the backup name would otherwise keep that layout.
        holder.mNameView.setVisibility(View.VISIBLE);
        holder.mRoomView.setVisibility(View.VISIBLE);
        holder.mNameBakView.setVisibility(View.GONE);
        holder.mNameView.setText(deviceDetailBean.getDevName());
        if (!TextUtils.isEmpty(deviceDetailBean.getBelongHomeName())
                && !TextUtils.isEmpty(deviceDetailBean.getBelongRoomName())) {
            // With home "Home A" and room "Bedroom" the line reads "Home A  Bedroom", joined by
            // two spaces.
            holder.mRoomView.setText(deviceDetailBean.getBelongHomeName() + "  " + deviceDetailBean.getBelongRoomName());
        } else if (!TextUtils.isEmpty(deviceDetailBean.getBelongHomeName())) {
            holder.mRoomView.setText(deviceDetailBean.getBelongHomeName());
        } else {
            holder.mNameView.setVisibility(View.GONE);
            holder.mRoomView.setVisibility(View.GONE);
            holder.mNameBakView.setVisibility(View.VISIBLE);
            holder.mNameBakView.setText(deviceDetailBean.getDevName());
        }

        // Type 0 means an add failure and 1 a delete failure; any other value sets no text, so the
        // view keeps whatever it held before.
        if (deviceDetailBean.getFailType() == 0) {
            holder.mFailView.setText(R.string.group_device_add_fail);
        } else if (deviceDetailBean.getFailType() == 1) {
            holder.mFailView.setText(R.string.group_device_delete_fail);
        }
    }

    public synchronized void setData(List<? extends UpdateGroupDeviceFailBean> deviceList) {
        // Clears first, so a null argument leaves the list empty.
        mBeanList.clear();
        if (deviceList != null) {
            mBeanList.addAll(deviceList);
        }
    }

    public synchronized List<UpdateGroupDeviceFailBean> getData() {
        return mBeanList;
    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    static class AddGroupDeviceResultViewHolder extends RecyclerView.ViewHolder {

        final TextView mNameView;
        final SimpleDraweeView mIconView;
        final TextView mRoomView;
        final TextView mNameBakView;
        final TextView mFailView;


        AddGroupDeviceResultViewHolder(View view) {
            super(view);
            mNameView = view.findViewById(R.id.tv_devs_name);
            mIconView = view.findViewById(R.id.iv_devs_icon);
            mRoomView = view.findViewById(R.id.tv_devs_room);
            mNameBakView = view.findViewById(R.id.tv_devs_name_bak);
            mFailView = view.findViewById(R.id.tv_iv_result);
        }

    }


}
