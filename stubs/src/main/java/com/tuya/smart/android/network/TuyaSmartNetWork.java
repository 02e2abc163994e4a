// Stand-in for the cloud SDK's network settings: app identity sent with requests.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static Context mAppContext;
    public static String mAppId = "";
    public static String mAppVersion = "";
    public static String mSdkVersion = "";
    private static String sTtid = "";

    public static String getTtid() {
        return sTtid;
    }
}
