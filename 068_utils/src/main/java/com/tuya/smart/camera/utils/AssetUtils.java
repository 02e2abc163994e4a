package com.tuya.smart.camera.utils;

import android.content.Context;

import com.tuya.smart.android.network.util.AssetsManager;

/**
 * The app's asset files as text.
 */
public final class AssetUtils {
    private AssetUtils() {
    }

    /** The asset's text (UTF-8), or null when it doesn't exist. */
    public static String getJson(Context context, String fileName) {
        return AssetsManager.getStringFromAssets(context, fileName);
    }
}
