/*
 * Feeds RecyclerView's DiffUtil with two device lists: two items are the same when their ids are
 * equal, and their contents are the same when the beans are equal by equals.
 */
package com.tuya.smart.scene.base.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

public class MultiSceneDeviceDiffCallBack extends DiffUtil.Callback {
    private List<SceneDeviceBean> mOldList;

    private List<SceneDeviceBean> mNewList;

    public MultiSceneDeviceDiffCallBack(List<SceneDeviceBean> oldList, List<SceneDeviceBean> newList) {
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
        // Ids in the old list must be non-null, since equals is called on them.
        return mOldList.get(oldItemPosition).getId().equals(mNewList.get(newItemPosition).getId());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return mOldList.get(oldItemPosition).equals(mNewList.get(newItemPosition));
    }
}
