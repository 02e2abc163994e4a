// Stand-in for the SDK's network settings and its shared HTTP client.
package com.tuya.smart.android.network;

import okhttp3.OkHttpClient;

public class TuyaSmartNetWork {
    /** When set, no statistics are reported. */
    public static boolean mNTY = false;
    public static String mSdkVersion = "3.0.0";

    private static OkHttpClient okHttpClient;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
