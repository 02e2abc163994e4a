/*
 * Implements OnDeviceServiceListener with an empty body for every callback, so each device, group
 * and share change it receives is ignored. A subclass can override only the callbacks it cares
 * about and inherit no-ops for the rest.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class DefaultDeviceAddOrRemoveListener implements OnDeviceServiceListener {
    @Override
    public void onDevicesAdd(List<String> deviceIds, boolean isRelate) {

    }

    @Override
    public void onDeviceRemoved(String devId) {

    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {

    }

    @Override
    public void onGroupAdd(long groupId) {

    }

    @Override
    public void onGroupDissolved(long groupId) {

    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {

    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> deviceBeans) {

    }

    @Override
    public void onShareGroupChanged(List<GroupBean> groupBeans) {

    }

    @Override
    public void onShareFamilyRemoved() {

    }
}
