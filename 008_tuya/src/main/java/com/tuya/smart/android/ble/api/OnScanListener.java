package com.tuya.smart.android.ble.api;

/**
 * 扫描监听器
 */
public interface OnScanListener {

    /**
     * 开始扫描
     */
    void onScanStart();

    /**
     * 发现设备
     *
     * @param deviceBean 设备扫描信息
     */
    void onNewDevice(ScanDeviceBean deviceBean);

    /**
     * 扫描停止
     */
    void onScanStop();

    /**
     * 扫描完成
     */
    void onScanOver();
}
