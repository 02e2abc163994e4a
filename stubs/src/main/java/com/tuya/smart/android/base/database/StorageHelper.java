// Stand-in for the cloud SDK's key-value storage (kept in the SDK's preference file).
package com.tuya.smart.android.base.database;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public final class StorageHelper {
    private StorageHelper() {
    }

    public static String getStringValue(String key, String def) {
        return PreferencesUtil.getString("storage_" + key, def);
    }

    public static void setStringValue(String key, String value) {
        PreferencesUtil.set("storage_" + key, value);
    }

    public static boolean getBooleanValue(String key) {
        return PreferencesUtil.getBoolean("storage_" + key, false);
    }

    public static void setBooleanValue(String key, boolean value) {
        PreferencesUtil.set("storage_" + key, value);
    }

    public static int getIntValue(String key, int def) {
        return PreferencesUtil.getInt("storage_" + key, def);
    }

    public static void setIntValue(String key, int value) {
        PreferencesUtil.set("storage_" + key, value);
    }
}
