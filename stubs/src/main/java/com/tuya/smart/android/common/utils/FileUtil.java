// Stand-in for the cloud SDK's file helpers.
package com.tuya.smart.android.common.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        return file.delete();
    }

    public static boolean renameFilePath(String from, String to) {
        return from != null && to != null && new File(from).renameTo(new File(to));
    }

    /** Deletes a file; false when it could not be deleted. */
    public static boolean deleteFileSafely(File file) {
        return file != null && (!file.exists() || file.delete());
    }
}
