/*
 * Stores and reads typed values by key in one private SharedPreferences file whose name the caller
 * picks, so instances built with the same name share data.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences 工具
 */
public class SharedPreferencesUtil {

    private SharedPreferences mMMkvManager;

    public SharedPreferencesUtil(Context context, String name) {
        mMMkvManager = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor and commits with apply. The value is visible to a following
     * get at once, while the disk write happens in the background.
     */
    public void putLongValue(String key, long value) {
        mMMkvManager.edit().putLong(key, value).apply();
    }

    public void putIntValue(String key, int value) {
        mMMkvManager.edit().putInt(key, value).apply();
    }

    public void putStringValue(String key, String value) {
        mMMkvManager.edit().putString(key, value).apply();
    }

    public void putBooleanValue(String key, boolean value) {
        mMMkvManager.edit().putBoolean(key, value).apply();
    }

    /**
     * Getters return defValue when the key is absent. Reading a key that was stored with a
     * different type throws ClassCastException.
     */
    public long getLongValue(String key, long defValue) {
        return mMMkvManager.getLong(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return mMMkvManager.getInt(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mMMkvManager.getBoolean(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return mMMkvManager.getString(key, defValue);
    }

}
