// Stand-in for the cloud SDK's phone helper: the device id the cloud knows this phone by.
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.provider.Settings;

public final class PhoneUtil {
    private PhoneUtil() {
    }

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? context.getPackageName() : id;
    }
}
