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

    /**
     * Puts a screen on the screen stack: ActivityStackUtil follows every screen from its creation, so
     * it is on the stack already.
     */
    public static void attachActivity(Activity activity) {
    }
}
