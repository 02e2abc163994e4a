package com.tuya.smart.config.ble.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Subclasses implement scanning and report results through the OnScanListener passed to
 * startLeScan.
 */
public abstract class BleConfigService extends MicroService {

    /**
     * 开始扫描蓝牙设备
     *
     * @param isGattDevice 扫描标志
     * @param listener 扫描回调
     */
    public abstract void startLeScan(boolean isGattDevice, OnScanListener listener);

    /**
     * 停止扫描
     */
    public abstract void stopLeScan();

}
