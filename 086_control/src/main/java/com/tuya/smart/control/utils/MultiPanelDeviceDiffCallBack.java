/*
 * Tells DiffUtil how two PanelDeviceBean lists differ, so that a RecyclerView applies only the
 * changes. Rows match when their ids are equal, and matched rows count as unchanged only when
 * PanelDeviceBean.equals says so.
 */
package com.tuya.smart.control.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.control.bean.PanelDeviceBean;

import java.util.List;

public class MultiPanelDeviceDiffCallBack extends DiffUtil.Callback {
    /**
     * Both lists are kept by reference, so neither may change while the diff is being computed.
     */
    private List<PanelDeviceBean> mOldList;
    private List<PanelDeviceBean> mNewList;

    public MultiPanelDeviceDiffCallBack(List<PanelDeviceBean> oldList, List<PanelDeviceBean> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldList.get(oldItemPosition).getId().equals(mNewList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition));
    }
}
