/*
 * Fills one placeholder in a format string; a null or empty replacement returns the string
 * unchanged, while "%s failed" with "App" gives "App failed".
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager.utils;

import android.text.TextUtils;

public class CommonUtil {

    public static String formatString(String ori, String replaceContent) {
        if (TextUtils.isEmpty(replaceContent)) {
            return ori;
        }
        return String.format(ori, replaceContent);
    }

}
