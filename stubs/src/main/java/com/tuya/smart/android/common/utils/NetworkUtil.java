// Stand-in for the cloud SDK's network check: the in-memory cloud is always reachable.
package com.tuya.smart.android.common.utils;

import android.content.Context;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean networkAvailable(Context context) {
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return true;
    }
}
