package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the camera screens: parsing and formatting by pattern, and the phone's 12/24 hour setting.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** The date the text gives in that pattern and zone, or null when it doesn't parse. */
    public static Date parse(String text, String pattern, TimeZone timeZone) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date the text gives in that pattern in the phone's zone, or null. */
    public static Date parse(String text, String pattern) {
        return parse(text, pattern, TimeZone.getDefault());
    }

    /** True when the first date is not before the second (or either is missing): not a valid span. */
    public static boolean compareDaies(Date start, Date end) {
        return start == null || end == null || !start.before(end);
    }

    /** A time in milliseconds as text in the pattern, in the phone's zone. */
    public static String parseDateToString(long timeInMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeInMillis));
    }

    /** As above, in the given zone (a camera's). */
    public static String parseDateToString(long timeInMillis, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(timeInMillis));
    }

    /** The day of a time in milliseconds, "yyyy-MM-dd". */
    public static String parseDateToString(long timeInMillis) {
        return parseDateToString(timeInMillis, "yyyy-MM-dd");
    }

    /** A time in milliseconds as its day and time of day, "MM-dd HH:mm". */
    public static String getDayHourMinute(long timeInMillis) {
        return parseDateToString(timeInMillis, "MM-dd HH:mm");
    }

    public static boolean is24hoursModel(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** The pattern of the day texts the playback screens show (the calendar's yyyy-MM-dd). */
    public static String getDatePattern() {
        return "yyyy-MM-dd";
    }

    /** The text in that pattern and zone as milliseconds, or 0 when it doesn't parse. */
    public static long dateToStemp(String text, String pattern, TimeZone timeZone) {
        Date date = parse(text, pattern, timeZone);
        return date == null ? 0 : date.getTime();
    }

    /** A time in milliseconds as HH:mm:ss of the phone's zone. */
    public static String timeFormat(long timeInMillis) {
        return parseDateToString(timeInMillis, "HH:mm:ss");
    }

    /** A length in seconds as mm:ss, or H:mm:ss from an hour on. */
    public static String time2Seconds(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** An hour and minute of the day as the phone's 12-hour text (e.g. "10:05 PM"). */
    public static String timeTranslateAMPM(int hour, int minute, Context context) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, hour);
        calendar.set(java.util.Calendar.MINUTE, minute);
        return DateFormat.format("h:mm aa", calendar).toString();
    }
}
