package com.tuya.smart.home.sdk.callback;

/**
 * 设备升级监听扩展回调
 */
public interface ITuyaDeviceUpgradeStatusExtCallback extends ITuyaDeviceUpgradeStatusCallback {

    /**
     * 设备升级状态更新
     *
     * @param devId
     * @param upgrade 可升级状态
     */
    void onStatusUpgrade(String devId, int upgrade);

    /**
     * 设备状态变化
     *
     * @param devId
     * @param status
     */
    void onStatusChange(String devId, int status);
}
