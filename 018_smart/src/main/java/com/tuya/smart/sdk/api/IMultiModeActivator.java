/*
 * Starts activation of a multi-mode device in one of three ways, by its bind mode, over BLE or
 * over Wi-Fi, each taking the same MultiModeActivatorBean and reporting to an
 * IMultiModeActivatorListener. Switching a ZigBee sub-device to the old model reports through
 * IResultCallback instead, and stopActivator aborts activation of any of these kinds by device
 * uuid. Only the bean is marked @NonNull.
 */
package com.tuya.smart.sdk.api;

import androidx.annotation.NonNull;

import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

public interface IMultiModeActivator {

    /**
     * 根据绑定模式开始设备激活
     *
     * @param multiModeActivatorBean
     * @param multiModeActivatorListener
     */
    void startActivator(@NonNull MultiModeActivatorBean multiModeActivatorBean, IMultiModeActivatorListener multiModeActivatorListener);
    /**
     * 开始ble绑定模式设备激活
     *
     * @param multiModeActivatorBean
     * @param multiModeActivatorListener
     */
    void startBleActivator(@NonNull MultiModeActivatorBean multiModeActivatorBean, IMultiModeActivatorListener multiModeActivatorListener);
    /**
     * 开始wifi绑定模式设备激活
     *
     * @param multiModeActivatorBean
     * @param multiModeActivatorListener
     */
    void startWifiEnable(@NonNull MultiModeActivatorBean multiModeActivatorBean, IMultiModeActivatorListener multiModeActivatorListener);
    /**
     * 修改zigbee新模式子设备至旧模式
     *
     * @param multiModeActivatorBean
     * @param resultCallback
     */
    void changeZigBeeSubToOldModel(@NonNull MultiModeActivatorBean multiModeActivatorBean, IResultCallback resultCallback);
    
    /**
     * 中止设备激活(包含多种激活模式)
     *
     * @param deviceUuid
     */
    void stopActivator(String deviceUuid);
}
