/*
 * Starts BLE activation for the device described by a BleActivatorBean, reporting the outcome to
 * the given listener, and stops an activation by device uuid.
 */
package com.tuya.smart.sdk.api;

import androidx.annotation.NonNull;

import com.tuya.smart.sdk.bean.BleActivatorBean;

public interface IBleActivator {

    /**
     * 开始设备ble激活
     *
     * @param bleActivatorBean
     * @param bleActivatorListener
     */
    void startActivator(@NonNull BleActivatorBean bleActivatorBean, IBleActivatorListener bleActivatorListener);

    /**
     * 根据uuid取消配网
     *
     * @param deviceUuid
     */
    void stopActivator(String deviceUuid);
}
