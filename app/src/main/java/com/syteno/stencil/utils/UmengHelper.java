package com.syteno.stencil.utils;

import android.content.Context;
import android.util.Log;

/**
 * Reports app errors to the analytics log (here the Android log).
 */
public final class UmengHelper {

    private static final String TAG = "UmengHelper";

    private UmengHelper() {
    }

    public static void error(Context context, String error) {
        Log.e(TAG, error);
    }

    public static void error(Context context, Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
