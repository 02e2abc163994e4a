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

    /** Closes every screen but those of the given class (its local class name). */
    public static void finishOtherActivity(String keepLocalClassName) {
        ActivityStackUtil.finishOtherActivity(keepLocalClassName);
    }

    /** Closes every screen: the app leaves. */
    public static void exitApplication() {
        ActivityStackUtil.finishOtherActivity();
        Activity fore = getForeActivity();
        if (null != fore) {
            fore.finish();
        }
    }
}
