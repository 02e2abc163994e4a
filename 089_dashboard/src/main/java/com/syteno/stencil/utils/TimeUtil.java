package com.syteno.stencil.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.tuya.smart.dashboard.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Time texts of the home page: the date and time now, and a greeting for the time of day.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** Date and time now, in the phone's format. */
    public static String getSystemFormatDateTime() {
        return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(new Date());
    }

    /** Good morning (5–12), afternoon (12–18) or evening. */
    public static String getHelloString(Context context, Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return context.getString(R.string.homepage_good_morning);
        } else if (hour >= 12 && hour < 18) {
            return context.getString(R.string.homepage_good_afternoon);
        }
        return context.getString(R.string.homepage_good_evening);
    }
}
