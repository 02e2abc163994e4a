/*
 * Contract for a screen that shows a list of gateway devices and can close itself.
 */
package com.tuya.smart.deviceconfig.wired.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IDeviceGatewayView {
    void updateGateWayList(List<DeviceBean> list);

    void finishActivity();
}
