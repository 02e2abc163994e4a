/*
 * Detects a system locale change across launches by comparing the current language and country
 * with the value last saved in storage, and saves the new value whenever the two differ. A
 * separate static flag records whether detection has been handled in this process; nothing in this
 * class sets that flag on its own.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.database.StorageHelper;

import java.util.Locale;

public final class LangChangeDetector {

    private static final String TAG = "LangChangeDetector";
    private static final String KEY_LAST_SYSTEM_LANGUAGE = "last_system_language";
    private static boolean languageDetected = false;

    private LangChangeDetector() {}

    /**
     * 判断语言切换
     */
    public static boolean isLanguageChanged(Context context) {
        String last = StorageHelper.getStringValue(KEY_LAST_SYSTEM_LANGUAGE, "");
        Locale locale;
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getApplicationContext().getResources().getConfiguration().locale;
        }
        // Joins language and country with "$", so US English gives "en$US" and a locale with no
        // country gives "en$".
        String current = locale.getLanguage() + "$" + locale.getCountry();
        if (!last.equals(current)) {
            // The new value is saved before returning true, so a second call with the same locale
            // returns false and each change is reported once.
            StorageHelper.setStringValue(KEY_LAST_SYSTEM_LANGUAGE, current);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLanguageDetected() {
        return languageDetected;
    }

    public static void setLanguageDetected(boolean languageDetected) {
        LangChangeDetector.languageDetected = languageDetected;
    }
}
