// Stand-in for the cloud SDK's file helpers.
package com.tuya.smart.android.common.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean renameFilePath(String from, String to) {
        return from != null && to != null && new File(from).renameTo(new File(to));
    }
}
