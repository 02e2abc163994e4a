/*
 * Static Wi-Fi helpers for device setup: two checks query the system Wi-Fi and connectivity
 * services, and two entry points open the system Wi-Fi settings screen. Each one returns false or
 * does nothing when given a null Context.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public final class NetUtil {

    private NetUtil() {
    }

    /**
     * check if wifi is disabled
     *
     * @param context The Context of caller Activity
     * @return true if wifi is disabled
     */
    public static boolean isWifiDisabled(Context context) {
        if (null == context) return false;
        // The Wi-Fi service is taken from the application context. If it is unavailable the result
        // is false, so "not disabled" also covers "unknown".
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return (mWifiManager != null) && !mWifiManager.isWifiEnabled();
    }

    /**
     * check if it's connected to wifi
     *
     * @param context The Context of caller Activity
     * @return true if it's connected to wifi
     */
    public static boolean isWifiConnected(Context context) {
        if (null == context) return false;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return false;
        }
        NetworkInfo mWiFiNetworkInfo = connectMgr.getActiveNetworkInfo();

        // True only when the active network is Wi-Fi. With no active network, or with mobile data
        // active while Wi-Fi is merely switched on, the result is false.
        return mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager
                .TYPE_WIFI;
    }

    public static void useOtherWifi(Context context) {
        if (null == context) return;
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The settings screen starts only if some activity resolves the intent, so a device
        // without one does nothing instead of throwing ActivityNotFoundException.
        if (null != wifiSettingsIntent.resolveActivity(context.getPackageManager()))
            context.startActivity(wifiSettingsIntent);
        else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (null != wifiSettingsIntent.resolveActivity(context.getPackageManager()))
                context.startActivity(wifiSettingsIntent);
        }
    }

    public static void jumpToWifiSettingPage(Context context) {
        useOtherWifi(context);
    }

}
