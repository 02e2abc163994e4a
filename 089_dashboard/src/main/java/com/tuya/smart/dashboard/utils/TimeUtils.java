/*
 * Decides whether the current local time counts as day or night, following the device's 12/24-hour
 * setting.
 */
package com.tuya.smart.dashboard.utils;

import android.content.Context;

import com.syteno.stencil.utils.TimeUtil;

import java.util.Calendar;

public final class TimeUtils {
    private TimeUtils() {
        super();
    }

    /**
     * 是否是白天
     *
     * @param context
     * @return 如果是24小时制，8:00 - 20:00 为白天；
     *         如果是12小时制，上午 8:00 - 12:00、下午 0:00 - 8:00 为白天，否则认为是夜间
     */
    public static boolean isDaytime(Context context) {
        boolean isDay = false;
        Calendar calendar = Calendar.getInstance();
        if (TimeUtil.is24Hour(context)) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            isDay = hour >= 8 && hour < 20;
        } else {
            // In 12-hour mode Calendar.HOUR runs 0 to 11. So AM hours 8–11 plus PM hours 0–7 cover
            // 08:00 to 19:59, the same window as the 24-hour branch, and noon reads as PM hour 0.
            int amPm = calendar.get(Calendar.AM_PM);
            int hour = calendar.get(Calendar.HOUR);
            if (amPm == Calendar.AM) {
                isDay = hour >= 8 && hour < 12;
            } else {
                isDay = hour >= 0 && hour < 8;
            }
        }
        return isDay;
    }
}
