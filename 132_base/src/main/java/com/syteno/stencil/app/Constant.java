package com.syteno.stencil.app;

import android.app.Activity;

import com.tuya.smart.utils.ActivityStackUtil;

/**
 * App-wide screen handling: the screen in front, closing the others.
 */
public class Constant {

    /** The screen that said it is in front (between its resume and pause), if any. */
    private static Activity foreActivity;

    public static Activity getForeActivity() {
        return foreActivity != null ? foreActivity : ActivityStackUtil.getForeActivity();
    }

    /** Puts a screen on the app's stack (once). */
    public static void attachActivity(Activity activity) {
        ActivityStackUtil.attach(activity);
    }

    public static void detachActivity(Activity activity) {
        ActivityStackUtil.detach(activity);
    }

    public static void attachForeActivity(Activity activity) {
        foreActivity = activity;
    }

    public static void detachForeActivity(Activity activity) {
        if (foreActivity == activity) {
            foreActivity = null;
        }
    }

    /** Closes every screen but the one in front. */
    public static void finishOtherActivity() {
        ActivityStackUtil.finishOtherActivity();
    }

    /** Closes the given number of screens from the top. */
    public static void finishLastActivity(int count) {
        ActivityStackUtil.finishLastActivity(count);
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
