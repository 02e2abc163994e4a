/*
 * Wi-Fi selection view contract: shows or clears the SSID, supplies entered credentials and
 * reports permission and check flags.
 */
package com.tuya.smart.deviceconfig.base.contract;

public interface IWifiChooseView {
    void showSSID(String ssid);

    void useOtherWifi();

    void showNoWifi();

    void setWifiPass(String pass);

    String getSSID();

    String getPwd();

    void showButtonLoading(boolean show);

    boolean getLocationPermission();

    boolean getIsInitativeCheck();
}
