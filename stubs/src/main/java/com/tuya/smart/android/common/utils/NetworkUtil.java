// Stand-in for the cloud SDK's network check: the in-memory cloud is always reachable.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    public static final String CONN_TYPE_NONE = "none";
    public static final String CONN_TYPE_WIFI = "wifi";
    public static final String CONN_TYPE_GPRS = "gprs";

    private NetworkUtil() {
    }

    public static String getNetConnType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONN_TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONN_TYPE_WIFI : CONN_TYPE_GPRS;
    }

    public static boolean networkAvailable(Context context) {
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }
}
