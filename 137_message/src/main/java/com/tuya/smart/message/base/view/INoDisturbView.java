/*
 * Display callbacks that toggle the no-disturb state and replace the shown DeviceAlarmNotDisturbVO
 * list.
 */
package com.tuya.smart.message.base.view;

import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import java.util.ArrayList;

public interface INoDisturbView {
    public void changeNoDisturbStatus(boolean itemOpen);

    void refreshNoDisturbList(ArrayList<DeviceAlarmNotDisturbVO> mDeviceAlarmNotDisturbVOList);
}
