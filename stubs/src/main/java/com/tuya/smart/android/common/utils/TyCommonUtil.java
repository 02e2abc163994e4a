// Stand-in for the cloud SDK's language, size and time zone helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public final class TyCommonUtil {
    private TyCommonUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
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

    /** The phone's time zone id, e.g. "Asia/Shanghai". */
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The phone's offset from GMT, e.g. "+08:00". */
    public static String getTimeZone() {
        return getTimezoneGCMById(getTimeZoneId());
    }

    /** A time zone's offset from GMT now, e.g. "America/New_York" in winter gives "-05:00"; unknown ids give "+00:00". */
    public static String getTimezoneGCMById(String timezoneId) {
        int minutes = TimeZone.getTimeZone(timezoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
