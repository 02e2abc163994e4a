package com.tuya.smart.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;

public class TyCommonUtil {

    /**
     * Whether the app may show notifications (toasts need it on some systems).
     */
    public static boolean checkNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The ISO country code of the phone's locale, or def when it has none. */
    public static String getCountryCode(Context context, String def) {
        return com.tuya.smart.android.common.utils.TyCommonUtil.getCountryCode(context, def);
    }

    /**
     * A Uri for a local file.
     */
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
