/*
 * Uses the external cache directory, or the internal cache when that is null; the trailing
 * separator lets callers append a file name directly.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * 可随时清理的缓存目录，以分隔符结尾
     */
    public static String getTuyaDeletableCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getAbsolutePath() + File.separator;
    }
}
