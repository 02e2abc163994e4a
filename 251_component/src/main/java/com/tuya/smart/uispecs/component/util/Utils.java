/*
 * Converts dp sizes to pixels and reads the screen size in pixels, both from the context's display
 * metrics; getScreenWidth and getScreenHeight just return getScreenDispalyWidth and
 * getScreenDispalyHeight.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Pixel sizes for the ui kit views.
 */
public class Utils {

    public static int convertDpToPixel(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5, then 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenDispalyWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getScreenDispalyWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return getScreenDispalyHeight(context);
    }
}
