package com.syteno.stencil.app;

import android.app.Activity;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * App-wide screen handling: the screen in front, closing the others.
 */
public class Constant {

    public static Activity getForeActivity() {
        return ActivityStackUtil.getForeActivity();
    }

    /** Closes every screen but the one in front. */
    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }

    /** Closes the given number of screens from the top. */
    public static void finishLastActivity(int count) {
        ActivityStackUtil.finishLastActivity(count);
    }
}
