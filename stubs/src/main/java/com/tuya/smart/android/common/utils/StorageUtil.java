// Stand-in for the cloud SDK's cache directory helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath();
    }
}
