package com.tuya.smart.utils;

import android.content.Context;

/**
 * Text helpers.
 */
public class StringUtils {

    /** The string resource filled with the arguments. */
    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
