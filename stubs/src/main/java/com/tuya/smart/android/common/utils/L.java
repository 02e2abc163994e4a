// Stand-in for the SDK's logger: writes to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {
    private static boolean logStatus = true;

    public static boolean getLogStatus() {
        return logStatus;
    }

    public static void setLogStatus(boolean status) {
        logStatus = status;
    }

    public static void d(String tag, String msg) {
        if (logStatus) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (logStatus) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (logStatus) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (logStatus) Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        if (logStatus) Log.e(tag, String.valueOf(msg));
    }

    public static void logInLocal(String msg) {
        if (logStatus) Log.i("local", String.valueOf(msg));
    }
}
