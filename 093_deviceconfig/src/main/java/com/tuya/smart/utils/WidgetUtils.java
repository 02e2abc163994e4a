package com.tuya.smart.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class WidgetUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
