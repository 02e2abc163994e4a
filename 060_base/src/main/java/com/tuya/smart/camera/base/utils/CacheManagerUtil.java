/*
 * Clears cached camera preferences: clearCache wipes every SharedPreferencesUtil value and then
 * calls removePreferencesUtil for the "is_multi_guide" entry.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.camera.utils.SharedPreferencesUtil;

/**
 * Cache Manager.
 *
 */
public final class CacheManagerUtil {
    private CacheManagerUtil() {
    }

    /**
     * clear cache
     */
    public static void clearCache() {
        clearSharePreference();
    }

    private static void clearSharePreference() {
        SharedPreferencesUtil.clearAll();
        SharedPreferencesUtil.removePreferencesUtil("is_multi_guide");
    }
}
