package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.api.MicroContext;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The app's cache folders and their size.
 */
public class StorageUtil {

    /**
     * The app's own cache root: "tuya" under the external cache folder, else under the internal one.
     */
    public static String getTuyaCacheDirectory() {
        Context context = MicroContext.getApplication();
        File base = context.getExternalCacheDir();
        if (null == base) {
            base = context.getCacheDir();
        }
        return new File(base, "tuya").getAbsolutePath();
    }

    /**
     * The part of the cache the user may clear at any time.
     */
    public static String getTuyaDeletableCacheDirectory() {
        return getTuyaCacheDirectory() + "/deletable";
    }

    /**
     * The internal cache folder, or its sub-folder named type.
     */
    public static File getInternalCacheDirectory(Context context, String type) {
        File dir = context.getCacheDir();
        return null == type ? dir : new File(dir, type);
    }

    /**
     * The external cache folder (the internal one when there is none), or its sub-folder named type.
     */
    public static String getExternalCacheDirectory(Context context, String type) {
        File base = context.getExternalCacheDir();
        if (null == base) {
            base = context.getCacheDir();
        }
        return new File(base, null == type ? "" : type).getAbsolutePath();
    }

    /**
     * The size of all files under the paths, in megabytes ("0.00M").
     */
    public static String getStorageSizeForM(List<String> paths) {
        long bytes = 0;
        for (String path : paths) {
            bytes += sizeOf(new File(path));
        }
        return String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
