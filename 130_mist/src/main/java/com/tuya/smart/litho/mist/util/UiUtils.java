/*
 * Reads the screen's width and height in pixels from the context's display metrics.
 */
package com.tuya.smart.litho.mist.util;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class UiUtils {
    public static int getScreenWidthPX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPX(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
