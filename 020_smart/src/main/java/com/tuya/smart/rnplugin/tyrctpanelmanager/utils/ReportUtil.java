package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import com.tuya.smart.android.common.utils.L;

/**
 * Reports errors of panel calls (to the log).
 */
public class ReportUtil {
    private static final String TAG = "TYRCTPanel";

    public static void error(String message) {
        L.e(TAG, String.valueOf(message));
    }

    public static void error(Throwable t) {
        L.e(TAG, String.valueOf(t));
    }
}
