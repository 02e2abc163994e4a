// Stand-in for the SDK's helper: the language code sent to the cloud.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TuyaUtil {
    public static String getLang(Context context) {
        return Locale.getDefault().getLanguage();
    }
}
