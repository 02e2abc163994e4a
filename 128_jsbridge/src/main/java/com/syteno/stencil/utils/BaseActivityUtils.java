package com.syteno.stencil.utils;

import android.app.Activity;

public class BaseActivityUtils extends ActivityUtils {

    /**
     * Closes the screen with the back transition.
     */
    public static void back(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
