package com.tuya.smart.utils;

import com.tuya.smart.android.common.utils.TyCommonUtil;

/**
 * Time zone texts the timer screens show.
 */
public class TimeZoneUtils {

    /** A time zone's offset from GMT, e.g. "Asia/Kolkata" gives "+05:30". */
    public static String getTimezoneGCMById(String timezoneId) {
        return TyCommonUtil.getTimezoneGCMById(timezoneId);
    }
}
