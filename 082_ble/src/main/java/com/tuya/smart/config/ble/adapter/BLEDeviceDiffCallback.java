/*
 * Computes the difference between two lists of scanned Bluetooth devices so a RecyclerView can
 * refresh only the rows that changed. Items match when their beans are equal, and contents match
 * when their names are equal. A name change is passed as a Bundle payload under KEY_DEVICE_NAME,
 * which the adapter reads to rebind only the title.
 */
package com.tuya.smart.config.ble.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

/**
 * 蓝牙搜索界面用户刷新设备列表数据的
 */
public class BLEDeviceDiffCallback extends DiffUtil.Callback {

    /**
     * Bundle key that the adapter's payload-aware onBindViewHolder reads to get the new device
     * name.
     */
    public static final String KEY_DEVICE_NAME = "key_device_name";
    private List<ScanDeviceBean> mOldData;
    private List<ScanDeviceBean> mNewData;

    public BLEDeviceDiffCallback(List<ScanDeviceBean> oldList, List<ScanDeviceBean> newList) {
        mOldData = oldList;
        mNewData = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never indexes into it.
        return mOldData != null ? mOldData.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewData != null ? mNewData.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Row identity rests entirely on ScanDeviceBean.equals, so a bean that is not equal to its
        // earlier copy is treated as a removal plus an insertion rather than a change.
        return mOldData.get(oldItemPosition).equals(mNewData.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ScanDeviceBean oldItem = mOldData.get(oldItemPosition);
        ScanDeviceBean newItem = mNewData.get(newItemPosition);

        String oldName = oldItem.getName();
        String newName = newItem.getName();
        return TextUtils.equals(oldName,newName);
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ScanDeviceBean newItem = mNewData.get(newItemPosition);

        Bundle diffBundle = new Bundle();
        // Only a differing name goes into the bundle: old "Lamp" against new "Lamp 2" yields
        // key_device_name = "Lamp 2", while equal names leave the bundle empty and null is
        // returned.
        if (!areContentsTheSame(oldItemPosition, newItemPosition)) {
            diffBundle.putString(KEY_DEVICE_NAME, newItem.getName());
        }
        if (diffBundle.size() == 0) {
            return null;
        }
        //payload: diffBundle返回给onBindViewHolder方法中的Object参数
        return diffBundle;
    }
}
