package com.tuya.smart.camera.utils;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

/**
 * The application context the camera layers use for audio, storage and media scans.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return MicroContext.getApplication();
    }

    /** No screen of the app is in the foreground. */
    public static boolean isAppOnBackground() {
        return com.syteno.stencil.app.Constant.getForeActivity() == null;
    }
}
