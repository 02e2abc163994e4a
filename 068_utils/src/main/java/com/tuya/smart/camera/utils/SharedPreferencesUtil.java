package com.tuya.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-device camera settings, one preferences file per device id, and the cached camera config.
 */
public class SharedPreferencesUtil {
    private static final String CONFIG_FILE = "ipc_camera_config";
    private final SharedPreferences preferences;

    public SharedPreferencesUtil(Context context, String devId) {
        preferences = context.getSharedPreferences("ipc_camera_" + devId, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private static SharedPreferences config() {
        return AppUtils.getContext().getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }

    /** Keeps a device's camera config (JSON); null removes it. */
    public static void setConfigInfoByDevice(String devId, String config) {
        if (config == null) {
            config().edit().remove(devId).apply();
        } else {
            config().edit().putString(devId, config).apply();
        }
    }

    public static String getConfigInFoByDevice(String devId) {
        return config().getString(devId, null);
    }

    /** A flag kept with the camera settings (false until set). */
    public static boolean get(String key) {
        return config().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        config().edit().putBoolean(key, value).apply();
    }

    /** Drops one cached camera setting by its key. */
    public static void removePreferencesUtil(String key) {
        config().edit().remove(key).apply();
    }

    /** Drops every cached camera setting (the global clear event). */
    public static void clearAll() {
        config().edit().clear().apply();
    }

    /** Whether the camera pages show times in the device's time zone instead of the phone's. */
    public static boolean isUseDevTimeZone() {
        return config().getBoolean("use_dev_time_zone", false);
    }

    public static void setUseDevTimeZone(boolean useDevTimeZone) {
        config().edit().putBoolean("use_dev_time_zone", useDevTimeZone).apply();
    }
}
