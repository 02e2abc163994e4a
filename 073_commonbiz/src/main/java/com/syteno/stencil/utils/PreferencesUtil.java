/*
 * Keeps string, int, boolean and long values under string keys in one private shared-preferences
 * file named "app_preferences", which it opens again from the application on each call. Writes go
 * through apply(), so reads see them at once while they reach disk in the background. Reads fall
 * back to null, 0, false or the caller's default when the key is absent.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * The app's own preferences (one shared-preferences file).
 */
public class PreferencesUtil {

    private static final String NAME = "app_preferences";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key was never set; a key stored under another type makes SharedPreferences
     * throw ClassCastException.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
