// Stand-in for the cloud SDK's global key-value store: the application's shared preferences.
package com.tuya.smart.android.base.mmkv.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

public final class GlobalMMKVManager {
    private static final GlobalMMKVManager INSTANCE = new GlobalMMKVManager();

    public static GlobalMMKVManager getMMKVManager() {
        return INSTANCE;
    }

    private SharedPreferences store() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("global_mmkv", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return store().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }
}
