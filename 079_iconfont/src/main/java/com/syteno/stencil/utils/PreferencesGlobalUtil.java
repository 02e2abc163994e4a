/*
 * Stores string, boolean and int values in a private shared-preferences file named
 * "global_preferences", apart from the one PreferencesUtil uses. Writes use apply(), so they reach
 * disk in the background.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * App-wide preferences that outlive a login (one shared-preferences file).
 */
public class PreferencesGlobalUtil {

    private static final String NAME = "global_preferences";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Defaults are fixed at null, false and 0 for an absent key, so a stored false or 0 looks the
     * same as no value.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }
}
