/*
 * Time helpers: seconds to and from hours, minutes and seconds, 12-hour to 24-hour conversion and
 * back, a today/next-day label and a GMT offset label. Times are "HH:mm" strings. Several methods
 * rely on plain string comparison, which orders them correctly only when they are zero-padded.
 * Labels come from the app's string resources.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.uispecs.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    /**
     * Example: 3725 seconds gives {1, 2, 5}. hmsToS reverses this and also accepts hour values
     * above 23.
     */
    public static int[] sToHms(int second) {
        int h = 0, m = 0, s = 0;
        h = second / 3600;
        m = second / 60 % 60;
        s = second % 60;
        int[] out = new int[]{h, m, s};
        return out;
    }

    public static int hmsToS(int[] hms) {
        return hms[0] * 60 * 60 + hms[1] * 60 + hms[2];
    }

    public static String judgeDay(Context mContext, String start, String end) {

        // Compares the strings, not numbers. "01:00" as end against "23:00" as start is lower, so
        // the next-day label is chosen. An equal end and start count as today.
        int reuslt = end.compareTo(start);
        if (reuslt < 0) {
            return mContext.getResources().getString(R.string.scene_next_day);
        } else {
            return mContext.getResources().getString(R.string.scene_today);
        }
    }

    /**
     * 12轉24的情況下時間如果開始時間在12點之前，結束時間在下午或者晚上12點前後的情況會是次日儅前面的時間轉成24小時制之後開始時間會比后面時間大
     * start end 都是24小時制的時間
     */
    public static String judgeDay(Context context, boolean twelvemode,int StartTimemodeValue, int EndTimemodeValue, String start, String end) {
        if (twelvemode) {

            String startTime = twelevTo24(StartTimemodeValue, start);
            String endTime = twelevTo24(EndTimemodeValue, end);
            return judgeDay(context, startTime, endTime);
        } else {
            return judgeDay(context, start, end);
        }
    }

    //12小时制转换成24小时制
    public static String twelevTo24(int mode, String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            int hour = Integer.valueOf(split[0]);
            if (mode == Calendar.AM || mode == Calendar.PM) {
                if (TextUtils.equals(split[0], "12")) {
                    hour = 0;
                }
            }
            String minutes="00";
            if(split.length==2){
              minutes  = split[1];
            }
            hour = mode * 12 + hour;
            String hourFormat = String.format(Locale.US, "%02d", hour);
            return hourFormat + ":" + minutes;
        }
        return "00:00";
    }

/*
仅时间制转成12小时
 */
public static String twentyfourTo12OnlyTime(String time) {
    String[] split = time.split(":");
    Integer hour = Integer.valueOf(split[0]);
    String hourstr = split[0];
        // Strings below "12:60" cover hours 00 to 12. Hour 0 shows as 12 and other hours lose
        // their leading zero, so "09:30" becomes "9:30". Later times have 12 subtracted, so
        // "13:15" becomes "1:15".
        if (time.compareTo("12:60") < 0) {
            if (hour == 0) {
                return "12:" + split[1];
            } else {
                return Integer.valueOf(split[0]) + ":" + split[1];
            }
        } else {
            if (TextUtils.equals(time, "24:00")) {
                return "12:00";
            } else {
                hour=Integer.valueOf(hourstr);
                int timeH = hour-12;
                return timeH + ":" + split[1];
            }
        }
}
    /**
     * Adds an AM or PM label. "00:15" gives AM 12:15 and "12:40" gives PM 12:40. Other morning
     * times keep their padding, as in AM 09:30. "15:05" gives PM 3:05 and "24:00" gives PM 12:00.
     */
    public static String twentyfourTo12(Context mContext, String time) {
        String[] split = time.split(":");
        Integer hour = 0;
        String hourstr = split[0];
        if (time.compareTo("12:60") < 0) {
            if (TextUtils.equals(hourstr, "00")) {
                return mContext.getString(R.string.timer_am) + " 12:" + split[1];
            } else if (TextUtils.equals(hourstr, "12")) {
                return mContext.getString(R.string.timer_pm) + " " + time;
            } else {
                return mContext.getString(R.string.timer_am) + " " + time;
            }
        } else {
            if (TextUtils.equals(time, "24:00")) {
                return mContext.getString(R.string.timer_pm) + " 12:00";
            } else {
                hour=Integer.valueOf(hourstr);
                int timeH = hour-12;
                return mContext.getString(R.string.timer_pm) + " " + timeH + ":" + split[1];
            }
        }
    }

    public static String displayTimeZone(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // Uses the raw offset, so daylight saving is not applied. toHours truncates toward zero,
        // which makes the minutes remainder negative for negative offsets, and abs fixes that.
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        minutes = Math.abs(minutes);

        String result = "";
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            // %03d keeps the minus sign in three characters, so -3 hours and 30 minutes prints
            // "(GMT-03:30)".
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }
        return result;
    }
}
