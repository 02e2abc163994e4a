// Stand-in for the SDK's common file helper: deletes a file or a folder with everything in it.
package com.tuya.smart.android.common.utils;

import java.io.File;

public class FileUtil {
    public static boolean delete(File file) {
        if (null == file || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
