/*
 * RecyclerView adapter that shows devices as rows, each with an icon loaded from the device's icon
 * URL and the device's name. The adapter keeps its own list, which updateDeviceList clears and
 * refills. getDevice maps a row position back to its device and returns null for any position
 * outside the list.
 */
package com.tuya.smart.ipc.panelmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SwipeIpcGatewayAdapter extends RecyclerView.Adapter<SwipeIpcGatewayAdapter.SwipeViewHolder> {

    private final LayoutInflater mInflater;
    /**
     * Final and only cleared and refilled, so the caller's list is copied in and never kept.
     */
    private final ArrayList<DeviceBean> dataList = new ArrayList<>();

    public SwipeIpcGatewayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Does not notify the RecyclerView, so the caller must call a notify method for the rows to
     * change; a null beanList makes addAll throw NullPointerException.
     */
    public void updateDeviceList(List<DeviceBean> beanList) {
        dataList.clear();
        dataList.addAll(beanList);
    }

    @NonNull
    @Override
    public SwipeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SwipeViewHolder(mInflater.inflate(R.layout.camera_gateway_sublist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SwipeViewHolder viewHolder, int position) {
        DeviceBean deviceBean = dataList.get(position);
        // A null entry returns early, leaving a recycled row showing whatever it was last bound
        // to.
        if (null == deviceBean) {
            return;
        }
        String imageUrl = deviceBean.iconUrl;
        viewHolder.mIconIv.setImageURI(imageUrl);
        viewHolder.mLeftView.setText(deviceBean.getName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * With three devices, positions 0 to 2 return a device and -1 or 3 return null.
     */
    public DeviceBean getDevice(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Holds the icon and title views found once per inflated row, so binding does no view lookups.
     */
    static class SwipeViewHolder extends RecyclerView.ViewHolder {

        private final DecryptImageView mIconIv;
        private final TextView mLeftView;

        public SwipeViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.iv_icon);
            mLeftView = itemView.findViewById(R.id.tv_title);
        }
    }
}
