/*
 * Adds switching to the base queries: either to a new network given its SSID and password, or to a
 * backup entry picked by its hash.
 */
package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

public interface ITuyaWifiSwitch extends ITuyaWifiBase {
    void switchToNewWifi(String ssid, String password, ITuyaDataCallback<SwitchWifiResultBean> callback);

    void switchToBackupWifi(String hash, ITuyaDataCallback<SwitchWifiResultBean> callback);
}
