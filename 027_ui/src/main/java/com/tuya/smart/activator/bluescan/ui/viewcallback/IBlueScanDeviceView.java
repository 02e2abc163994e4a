/*
 * Callbacks that a Bluetooth scan screen implements to report activation results and discovered
 * devices, and to supply the Wi-Fi name, password and token used for activation.
 */
package com.tuya.smart.activator.bluescan.ui.viewcallback;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

import java.util.List;

public interface IBlueScanDeviceView {
    /**
     * Reports a successful activation along with a count.
     */
    void activateSuccess(int number);

    void activateFailure(int errorCode, String errorMsg);

    void activateCanRetry(int errorCode, String errorMsg);

    void activateCancel(int number);

    //找到设备
    void isFindDevice(TyDiscoverDeviceData bean);

    //开始配网activate
    void startDeviceActivate(List<TyDiscoverDeviceData> deviceDatList);

    //处理配网状态
    void processDeviceStatus(List<TyDiscoverDeviceData> deviceDatList);

    //全部开始配网
    void startAllDeviceActivate();

    /**
     * Supplies the Wi-Fi name, password and token read by whoever starts activation;
     * resetWifiNamePwdAndToken clears or refreshes them.
     */
    String getWifiName();

    String getWifiPwd();

    String getToken();

    void resetWifiNamePwdAndToken();

    void showNextBtn();

    List<TyDiscoverDeviceData> getAllData();
}
