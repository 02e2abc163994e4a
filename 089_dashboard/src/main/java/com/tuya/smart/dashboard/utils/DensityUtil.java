package com.tuya.smart.dashboard.utils;

import android.content.Context;

/**
 * dp / px conversions for the dashboard's item widths.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen width in dp. */
    public static int getWidthDp(Context context) {
        return px2dp(context, context.getResources().getDisplayMetrics().widthPixels);
    }
}
