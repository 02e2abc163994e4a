package com.tuya.smart.camera.uiview.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The camera utils' DensityUtil (dip2px) with the ui kit's additions: sp to pixels, the screen's size
 * and the scale from the screen to a 1920x1080 frame that the snapshot area is set in.
 */
public class DensityUtil extends com.tuya.smart.camera.utils.DensityUtil {
    private static float scaleX = 1f;
    private static float scaleY = 1f;

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Screen width and height in pixels. */
    public static int[] getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void setScaleX(float x) {
        scaleX = x;
    }

    public static void setScaleY(float y) {
        scaleY = y;
    }

    public static float getScaleX() {
        return scaleX;
    }

    public static float getScaleY() {
        return scaleY;
    }
}
