// Stand-in for the cloud SDK's logger: writes to android.util.Log.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public final class L {
    private static boolean logStatus = true;

    private L() {
    }

    public static boolean getLogStatus() {
        return logStatus;
    }

    public static void setLogSwitcher(boolean on) {
        logStatus = on;
    }

    public static void v(String tag, String msg) {
        if (logStatus) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logStatus) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logStatus) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void logJson(String tag, String json) {
        d(tag, json);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logInLocal(String msg) {
        Log.i("local", String.valueOf(msg));
    }

    public static void logInLocal(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
