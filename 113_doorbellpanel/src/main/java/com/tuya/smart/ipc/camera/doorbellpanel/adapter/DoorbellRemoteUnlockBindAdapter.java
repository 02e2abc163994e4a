/*
 * Lists door locks by display name and device icon, and reports a tapped lock to an optional
 * listener. updateList copies the given beans into the adapter's own list, which supplies the row
 * count and the data for binding. Each row's icon is looked up in the Tuya home SDK's device cache
 * using the lock's id.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DoorbellRemoteUnlockBindAdapter extends RecyclerView.Adapter<DoorbellRemoteUnlockBindAdapter.BindListViewHolder> {
    private Context mContext;
    /**
     * Created in the constructor and never reassigned, so it is never null; updateList replaces
     * its contents, not the reference.
     */
    private List<DoorLockBean> lockBeanList;
    private OnItemClickListener onItemClickListener;

    public DoorbellRemoteUnlockBindAdapter(Context context) {
        mContext = context;
        lockBeanList = new ArrayList<>();
    }

    public void updateList(List<DoorLockBean> list) {
        lockBeanList.clear();
        // A null list leaves the adapter empty instead of failing.
        if (null != list) {
            lockBeanList.addAll(list);
        }
    }

    @NonNull
    @Override
    public BindListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_activity_doorbell_remote_lock_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindListViewHolder holder, int position) {
        // Rows come only from the adapter's own copy, so later changes to the list passed to
        // updateList do not reach the rows.
        DoorLockBean doorLockBean = lockBeanList.get(position);
        holder.update(doorLockBean);
    }

    @Override
    public int getItemCount() {
        return lockBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class BindListViewHolder extends RecyclerView.ViewHolder  {
        private SimpleDraweeView doorLockIv;// 设备图标
        private TextView doorLockTv;// 设备名称

        public BindListViewHolder(@NonNull View itemView) {
            super(itemView);
            doorLockIv = itemView.findViewById(R.id.door_lock_iv);
            doorLockTv = itemView.findViewById(R.id.door_lock_tv);
        }

        public void update(final DoorLockBean lockBean) {
            if (null == lockBean) {
                return;
            }
            String id = lockBean.getId();
            // The icon is set only when the SDK cache knows this device id and its icon URL is
            // non-empty.
            DeviceBean mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (null != mDeviceBean && !TextUtils.isEmpty(mDeviceBean.getIconUrl())) {
                doorLockIv.setImageURI(mDeviceBean.getIconUrl());
            }
            // A non-empty custom name wins; otherwise the lock's own name is shown.
            doorLockTv.setText(TextUtils.isEmpty(lockBean.getCustomName()) ? lockBean.getName() : lockBean.getCustomName());
            // Each bind attaches a new listener that captures this row's bean, so a recycled view
            // reports the lock it now shows. The null check runs at click time, so a listener set
            // after binding still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onClick(lockBean);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(DoorLockBean lockBean);
    }
}
