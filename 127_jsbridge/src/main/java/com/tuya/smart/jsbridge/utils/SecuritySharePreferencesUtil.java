/*
 * Thin wrapper over one private SharedPreferences file chosen by name, for string and long values.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网页容器私有存储（token等）
 */
public class SecuritySharePreferencesUtil {

    private SharedPreferences mPreferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putStringValue(String key, String value) {
        // apply() commits to memory at once and writes to disk in the background, so an immediate
        // read already sees the value.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLongValue(String key, long defValue) {
        // Reading a key stored as a string here throws ClassCastException.
        return mPreferences.getLong(key, defValue);
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
