package com.tuya.smart.rnplugin.tyrctmusicmanager.utils;

import android.content.Context;

/**
 * The app as the user knows it, for texts that name it.
 */
public class AppUtils {

    /** The app's label. */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
