/*
 * Shows one row per sub-device property in a RecyclerView, each with the node name and an on/off
 * switch. The owner pushes a fresh list through updateData. Switch changes go to the registered
 * listener together with that row's bean, so the owner can send the status change.
 */
package com.tuya.smart.ipc.camera.clouddisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.ipc.camera.clouddisk.R;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class CameraCloudDiskDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The adapter owns this list and replaces only its contents, never the reference, so it is
     * never null in the shown code.
     */
    private List<DiskSubIdPropertyBean> mDiskSubIdPropertyList = new ArrayList<>();

    private OnCheckedChangeListener mOncheckedChangeListener;
    private LayoutInflater mInflater;
    public CameraCloudDiskDevicesAdapter( Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOncheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOncheckedChangeListener = onCheckedChangeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CameraCloudDiskDevicesAdapter.ViewHolder(mInflater.inflate(R.layout.camera_cloud_disk_recycle_item,parent,false));
    }

    /**
     * Copies the caller's list, so later edits to it don't reach the rows until the next call. A
     * null argument would throw from addAll. All rows are redrawn because no diff is computed.
     */
    public void updateData(List<DiskSubIdPropertyBean> devices) {
        mDiskSubIdPropertyList.clear();
        mDiskSubIdPropertyList.addAll(devices);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof CameraCloudDiskDevicesAdapter.ViewHolder){
            ((ViewHolder) holder).update(mDiskSubIdPropertyList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDiskSubIdPropertyList != null ? mDiskSubIdPropertyList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDeviceName;
        private SwitchButton mPropertySwitch;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mDeviceName = itemView.findViewById(R.id.camera_cloud_disk_tv_device_name);
            mPropertySwitch = itemView.findViewById(R.id.camera_cloud_disk_sb_device);
        }

        public void update(DiskSubIdPropertyBean diskPropertyBean) {
            mDeviceName.setText(diskPropertyBean.getNodeName());
            mPropertySwitch.setCheckedNoEvent(diskPropertyBean.isOpenStatus());
            // A new listener is attached on every bind, so a recycled view reports the bean it now
            // shows. The adapter's listener field is read at change time, so it can be set after
            // binding.
            mPropertySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(null != mOncheckedChangeListener){
                        mOncheckedChangeListener.onCheckedChanged(isChecked, diskPropertyBean);
                    }
                }
            });
        }
    }

    /**
     * checked is the new switch state. The bean is passed as bound and the adapter does not change
     * it, so its open status still holds the earlier value.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(boolean checked, DiskSubIdPropertyBean diskProperty);
    }
}
