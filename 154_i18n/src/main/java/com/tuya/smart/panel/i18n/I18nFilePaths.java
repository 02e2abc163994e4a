/*
 * Builds cache paths for translation files, one directory per product id and one .txt file per
 * timestamp, e.g. i18n/p1/5.txt under the cache directory for product p1 and timestamp 5.
 */
package com.tuya.smart.panel.i18n;

import java.io.File;

public class I18nFilePaths {
    public static final String I18N_DIR = File.separator + "i18n";
    public static final String EXTENSION = ".txt";

    public static boolean exists2(String pid, long version) {
        String filePath = getFilePath(pid, version);
        return new File(filePath).exists();
    }

    public static String getFilePath(String pid, long version) {
        return getDirPath(pid) + version + EXTENSION;
    }

    public static String getDirPath(String pid) {
        return CacheDirectory.getCacheDir() + I18N_DIR + File.separator + pid
                + File.separator;
    }
}
