// Stand-in for the cloud SDK's language helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public final class TyCommonUtil {
    private TyCommonUtil() {
    }

    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static String getLang(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "_" + l.getCountry();
    }

    /** The ISO country code of the device locale, or def when it has none. */
    public static String getCountryCode(Context context, String def) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        return country.isEmpty() ? def : country;
    }

    /** The phone's time zone id, e.g. "Europe/Berlin". */
    public static String getTimeZoneId() {
        return java.util.TimeZone.getDefault().getID();
    }
}
