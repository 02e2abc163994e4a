/*
 * Formats a time zone ID as a signed "hh:mm" offset, using ICU's TimeZone on API 24 and later and
 * java.util's otherwise, and always adding DST savings to the raw offset whether or not daylight
 * time is in effect.
 */
package com.tuya.smart.camera.middleware.cloud;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {

    public static String getTimezoneGCMById(String zoneID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone timeZone = TimeZone.getTimeZone(zoneID);
            return getTimeZoneByRawOffset(timeZone.getRawOffset() + timeZone.getDSTSavings());
        } else {
            java.util.TimeZone timeZone = SimpleTimeZone.getTimeZone(zoneID);
            return getTimeZoneByRawOffset(timeZone.getRawOffset() + timeZone.getDSTSavings());
        }
    }

    private static String getTimeZoneByRawOffset(int rawOffset) {
        // Negative values take their minus sign from %02d: -18000000 ms gives -5 and 0, so
        // "-05:00", while 28800000 gives "+08:00".
        String sign = (rawOffset >= 0) ? "+" : "";
        int hour = rawOffset / 1000 / 3600;
        int minute = (rawOffset - hour * 1000 * 3600) / 1000 / 60;
        String time = sign + String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
        return time;
    }
}
