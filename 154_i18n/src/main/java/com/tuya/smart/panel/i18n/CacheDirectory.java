/*
 * Resolves the base directory for cached files, remembering the app's internal files path in
 * preferences after the first lookup, and derives a "deletable" subdirectory beneath it.
 */
package com.tuya.smart.panel.i18n;

import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class CacheDirectory {
    public static String getInternalCacheDir() {
        final String CACHE_INTERNAL_DIR = "tuya_cache_internal_directory";
        String dir = PreferencesUtil.getString(CACHE_INTERNAL_DIR);
        if (TextUtils.isEmpty(dir)) {
            dir = TuyaSmartSdk.getApplication().getFilesDir().getAbsolutePath();
            if (TextUtils.isEmpty(dir)) {
                return "";
            } else {
                // Stored so later calls read the path from preferences instead of asking the
                // application again.
                PreferencesUtil.set(CACHE_INTERNAL_DIR, dir);
                return dir;
            }
        } else {
            return dir;
        }
    }

    public static String getCacheDir() {
        String cacheDir = getInternalCacheDir();
        // An empty base is passed through as empty instead of producing "/deletable/".
        if (cacheDir.isEmpty()) {
            return "";
        } else {
            return cacheDir + File.separator + "deletable" + File.separator;
        }
    }
}
