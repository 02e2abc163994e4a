/*
 * Callbacks for changes to devices and groups: additions, removals, renames, shared lists and
 * removal of a shared family. Groups are keyed by a long id and devices by a String id.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {

    void onGroupDissolved(long groupId);

    void onDeviceRemoved(String devId);

    void onDevicesAdd(List<String> devIds, boolean changeOrder);

    void onGroupNameChanged(long groupId, String name);

    void onDeviceNameChanged(String devId, String name);

    void onGroupAdd(long groupId);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareGroupChanged(List<GroupBean> deviceBeans);

    void onShareFamilyRemoved();
}
