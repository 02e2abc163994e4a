/*
 * The operations the BLE configuration model offers its caller: scanning, listing found devices,
 * marking one bound, starting configuration and opening the result page.
 */
package com.tuya.smart.config.ble.model;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public interface IBLEConfigModel {

    void startConfig(ScanDeviceBean bean);

    void startConfig(List<ScanDeviceBean> data, String configType, int backType);

    void jumpToSuccessFragment(String productID, String errorCode, String errorDevId, String errorMsg, String errorIconUrl, String errorName);

    void clearData();

    void requestScan();

    List<ScanDeviceBean> getBLEDevList();

    void setBindData(String devId);

}
