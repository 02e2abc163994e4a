package com.tuya.smart.sdk.centralcontrol.api;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * Keys from getSwitches are the codes accepted by controlSwitch.
 */
public interface ITuyaSwitchDevice extends ITuyaBaseDevice {

    /**
     * 获取当前开关
     * @return 返回格式，如:{"switch_usb1":true,"switch_usb2":false}
     */
    Map<String, Boolean> getSwitches();

    /**
     *
     * @param code 开关 code
     * @param isOn 开关 状态
     * @param callback 回调
     */
    void controlSwitch(String code, boolean isOn, IResultCallback callback);

}
