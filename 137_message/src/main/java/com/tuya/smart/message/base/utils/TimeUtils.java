/*
 * Formats timestamps as time strings, either with a pattern the caller gives or with one chosen
 * from the system 12/24-hour setting read through Settings.System.TIME_12_24. Each call builds a
 * new SimpleDateFormat.
 */
package com.tuya.smart.message.base.utils;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 *
 */

public class TimeUtils {
    //输出00:00:00样式的时间
    public static final String SIMP_DAY = "HH:mm:ss";
    //输出MM样式的时间
    public static final String SIMP_MM = "MM";
    //输出dd样式的时间
    public static final String SIMP_DD = "dd";

    /**
     * 时间格式化
     * @param second 时间戳(单位秒)
     * @param format 时间格式
     * @return String
     */
    public static String format(long second, String format) {
        // Converts seconds to milliseconds, so 90 becomes 90000.
        long timer = second * 1000L;
        SimpleDateFormat simpFormat = new SimpleDateFormat(format);
        return simpFormat.format(timer);
    }

    /**
     * 格式化系统12 or 24小时制
     *
     * @param context
     * @param time 时间戳(单位毫秒)
     * @return String
     */
    public static String format(Context context, long time) {
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat format;
        // Any value other than "12", including null when the setting is unset, falls through to
        // the 24-hour pattern.
        if ("12".equals(strTimeFormat)) {
            // In 12-hour mode the AM/PM marker goes first for Chinese locales; otherwise it goes
            // last in English, as in 1:05:09 PM.
            if (Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
                format = new SimpleDateFormat("a h:mm:ss");
            } else {
                format = new SimpleDateFormat("h:mm:ss a", Locale.ENGLISH);
            }
        } else {
            format = new SimpleDateFormat(SIMP_DAY);
        }
        return format.format(new Date(time));
    }

    public static String formatY(Context context, long time) {
        String strTimeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        SimpleDateFormat format;
        if ("12".equals(strTimeFormat)) {
            // Shows the date and minutes without seconds; this 12-hour choice does not depend on
            // locale.
            format = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        return format.format(new Date(time));
    }
}
