// Stand-in for the cloud SDK core: the phone's last known position sent with requests (none here: 0).
package com.tuya.smart.android.base;

public class TuyaSmartSdk {
    private static String sLatitude = "0";
    private static String sLongitude = "0";

    public static String getLatitude() {
        return sLatitude;
    }

    public static String getLongitude() {
        return sLongitude;
    }
}
