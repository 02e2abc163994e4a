/*
 * Judges whether a device is online by checking its own cloud status together with its parent
 * gateway's.
 */
package com.tuya.smart.scene.util;

import androidx.annotation.NonNull;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceStatusUtil {
    /**
     * 设备云端在线且其父设备（网关）在线时才视为在线
     */
    public static boolean isSingleBleCloudOnline(@NonNull DeviceBean dev) {
        // The parent is read from the SDK's shared device data by the device's parent id.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(dev.getParentId());
        // With no device found for that id, the gateway counts as offline, so the result is false.
        boolean isGatewayOnline = deviceBean == null ? false : deviceBean.getIsOnline();
        return dev.isCloudOnline() && isGatewayOnline;
    }
}
