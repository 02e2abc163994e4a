/*
 * A do-nothing implementation of every OnDeviceServiceListener callback, so a subclass overrides
 * only the device or group events it cares about and ignores the rest.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * It is not declared abstract, so it can also be created directly as a listener that ignores all
 * events.
 */
public class AbsDefaultDeviceServiceListener implements OnDeviceServiceListener {

    @Override
    public void onGroupDissolved(long groupId) {

    }

    @Override
    public void onDeviceRemoved(String devId) {

    }

    @Override
    public void onGroupNameChanged(long groupId, String s) {

    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {

    }

    @Override
    public void onGroupAdd(long groupId) {

    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

    }

    @Override
    public void onShareGroupChanged(List<GroupBean> deviceBeans) {

    }

    @Override
    public void onShareFamilyRemoved() {

    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean changeOrder) {

    }
}
