package com.tuya.smart.timebarview;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * Local midnight at the start of the day holding the given time.
     */
    public static long getTodayStart(long timeInMillisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillisecond);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Local midnight at the end of the day holding the given time.
     */
    public static long getTodayEnd(long timeInMillisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(timeInMillisecond));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
