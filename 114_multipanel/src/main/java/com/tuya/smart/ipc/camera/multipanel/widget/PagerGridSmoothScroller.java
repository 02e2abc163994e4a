/*
 * A smooth scroller with speed fixed per inch instead of per pixel: each pixel takes 30 ms divided
 * by the screen density, so a 480 dpi screen spends 0.0625 ms per pixel, which is 30 ms per inch
 * on any display.
 */
package com.tuya.smart.ipc.camera.multipanel.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PagerGridSmoothScroller extends LinearSmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 30f;

    public PagerGridSmoothScroller(Context context) {
        super(context);
    }

    // Returns the time in milliseconds it takes to scroll one pixel
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }
}
