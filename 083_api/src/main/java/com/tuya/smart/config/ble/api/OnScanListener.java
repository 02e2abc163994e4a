/*
 * Receives the results of a Bluetooth scan started through BleConfigService.startLeScan: each
 * found device, plus scan start, stop and end.
 */
package com.tuya.smart.config.ble.api;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

public interface OnScanListener {
    /**
     * 发现蓝牙设备
     * @param scanDeviceBean 扫描到的设备
     */
    void onNewDevice(ScanDeviceBean scanDeviceBean);

    /**
     * 扫描开始
     */
    void onScanStart();

    /**
     * 扫描停止
     */
    void onScanStop();

    /**
     * 扫描结束
     */
    void onScanOver();
}
