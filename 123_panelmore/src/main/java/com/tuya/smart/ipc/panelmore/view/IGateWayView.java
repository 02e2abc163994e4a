/*
 * Receives a gateway's sub-device list, or an error notice.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IGateWayView {
    void updateSubDeviceList(List<DeviceBean> list);
    void showError();
}
