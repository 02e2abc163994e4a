/*
 * Adds to the list callback: taking one scanned bean at a time, reporting shown item beans, and a
 * Bluetooth check.
 */
package com.tuya.smart.config.ble.view;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.config.ble.bean.ScanDevItemBean;

import java.util.List;

public interface IBLEScanView extends IBLEConfigView {

    public void addScanDeviceBean(ScanDeviceBean scanDevBean);

    public List<ScanDevItemBean> getShowScanDevice();

    public boolean checkAndOpenBle();

}
