/*
 * Callbacks a mesh group device list screen exposes: loading state, added and removed device
 * lists, refresh, title, confirm-button clickability, and closing.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IMeshGroupDeviceListView {
    void loadStart();
    void loadFinish();
    void updateAddDeviceList(List<DeviceBean> addDeviceList, List<DeviceBean> removeDeviceList);
    void refreshList();
    List<DeviceBean> getDeviceList();
    void finishActivity();
    void setGroupTitle(String title);
    void setConfimBtnClickable(boolean isSelectMax);

}
