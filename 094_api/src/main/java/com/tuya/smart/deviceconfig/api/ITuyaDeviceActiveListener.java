package com.tuya.smart.deviceconfig.api;

import java.util.List;

/**
 * Device activator listener. we can receive a series of msg when we use activator.
 *
 */
public interface ITuyaDeviceActiveListener {

    /**
     * Devices list which has been added to home
     *
     * @param deviceIdList
     */
    void onDevicesAdd(List<String> deviceIdList);

    /**
     * Room data update.
     */
    void onRoomDataUpdate();

    /**
     * Open device panel.when we finish add biz, it will be called.
     *
     * @param deviceId
     */
    void onOpenDevicePanel(String deviceId);

    /**
     * Called when the device config flow is exited.
     */
    void onExitConfigBiz();

}
