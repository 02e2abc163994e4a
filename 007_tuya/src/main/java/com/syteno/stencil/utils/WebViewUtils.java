package com.syteno.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings for web pages.
 */
public class WebViewUtils {

    /** Shows the page full screen (no status bar), or back with the status bar. */
    public static void fullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
