package com.tuya.smart.timebarview;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtils {

    /**
     * Local midnight at the start of the day holding the given time.
     */
    /** Now, as milliseconds (the same instant in every zone). */
    public static long getCurrentTimeMillSeconds(TimeZone timeZone) {
        return Calendar.getInstance(timeZone).getTimeInMillis();
    }

    public static long getTodayStart(long timeInMillisecond) {
        return getTodayStart(timeInMillisecond, TimeZone.getDefault());
    }

    /**
     * Local midnight at the end of the day holding the given time.
     */
    public static long getTodayEnd(long timeInMillisecond) {
        return getTodayEnd(timeInMillisecond, TimeZone.getDefault());
    }

    /**
     * Midnight, in the given zone (e.g. the camera's), at the start of the day holding the given time.
     */
    public static long getTodayStart(long timeInMillisecond, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(timeInMillisecond);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight, in the given zone, at the end of the day holding the given time.
     */
    public static long getTodayEnd(long timeInMillisecond, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(getTodayStart(timeInMillisecond, timeZone));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
