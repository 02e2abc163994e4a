package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 设备激活监听
 */
public interface ITuyaDevActivatorListener {
    /**
     * errorCode is a String, unlike the int error codes of the BLE and multi-mode listeners.
     */
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);
}
