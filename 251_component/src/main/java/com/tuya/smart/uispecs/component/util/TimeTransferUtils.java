/*
 * Time helpers for scene and timer display. They split seconds into hours, minutes and seconds and
 * back again. They convert "HH:mm" strings between 12-hour form, with a 0/1 half-day mode, and
 * 24-hour form. They decide whether an end time falls on the next day, and they format a time
 * zone's raw GMT offset. Time comparisons are plain string comparisons, which order correctly only
 * for zero-padded two-digit hours. Labels come from string resources, through a passed Context or
 * the MicroContext application.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.uitls.R;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {
    public static int[] sToHms(int second) {
        int h = 0;
        int m = 0;
        int s = 0;
        h = second / 3600;
        // Example: 3725 seconds gives {1, 2, 5}; hours are not wrapped at 24.
        m = second / 60 % 60;
        s = second % 60;

        int[] out = {h, m, s};
        return out;
    }

    public static int hmsToS(int[] hms) {
        // Reads indexes 0 to 2, so the array needs at least three elements.
        return hms[0] * 60 * 60 + hms[1] * 60 + hms[2];
    }

    public static String judgeDay(Context mContext, String start, String end) {
        // Lexicographic: an end such as "06:00" before a start such as "22:00" means the next day,
        // while an equal or later end means today.
        int result = end.compareTo(start);

        if (result < 0){
            return mContext.getResources().getString(R.string.scene_next_day);
        } else {
            return mContext.getResources().getString(R.string.scene_today);
        }
    }

    public static String judgeDay(Context context, boolean isTimeMode12Hour, int startModeValue, int endModeValue, String start, String end) {
        if (isTimeMode12Hour) {
            // Both times are converted to padded 24-hour strings first so the string comparison
            // orders them correctly.
            start = twelevTo24(startModeValue, start);
            end = twelevTo24(endModeValue, end);
            return judgeDay(context, start, end);
        } else {
            return judgeDay(context, start, end);
        }
    }

    public static String twelevTo24(int mode, String time) {
        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(":");
            int hour = Integer.parseInt(split[0]);
            // "12" means hour 0 before the half-day offset is added: mode 0 "12:30" gives "00:30",
            // mode 1 "12:30" gives "12:30", and mode 1 "3:05" gives "15:05".
            if ((mode == 0 || mode == 1) && TextUtils.equals(split[0], "12")) {
                hour = 0;
            }

            String minutes = "00";
            // A missing minutes part becomes "00": "7" in mode 1 gives "19:00". Minutes are
            // otherwise passed through unpadded.
            if (split.length == 2){
                minutes = split[1];
            }

            hour = mode * 12 + hour;
            String hourFormat = String.format(Locale.US, "%02d", hour);

            return hourFormat + ":" + minutes;
        } else {
            return "00:00";
        }
    }

    public static String twentyfourTo12OnlyTime(String time) {
        String[] split = time.split(":");
        String hourstr = split[0];
        String out = "";
        // "12:60" sorts after every "00:mm" to "12:59", so it splits times up to 12:59 from 13:00
        // onward.
        if (time.compareTo("12:60") < 0) {
            if (TextUtils.equals(hourstr, "00")){
                out = "12:" + split[1];
            } else {
                // Integer.valueOf drops the leading zero: "08:15" gives "8:15".
                out = Integer.valueOf(split[0]) + ":" + split[1];
            }

        } else {
            if (TextUtils.equals(time, "24:00")) {
                out = "12:00";
            } else {
                Integer integer = Integer.valueOf(hourstr);
                // Example: "18:45" gives "6:45"; "24:00" is handled separately above as "12:00".
                int hour = integer - 12;
                out = hour + ":" + split[1];
            }
        }

        return out;
    }

    public static String twentyfourTo12(String time) {
        String[] split = time.split(":");
        String hourstr = split[0];
        String out = "";
        if (time.compareTo("12:60") < 0) {
            if (TextUtils.equals(hourstr, "00")){
                // Unlike twentyfourTo12OnlyTime, the hour keeps its leading zero here: "08:15"
                // gives the AM label followed by " 08:15".
                out = MicroContext.getApplication().getString(R.string.timer_am) + " 12:" + split[1];
            } else if (TextUtils.equals(hourstr, "12")) {
                // Times from 12:00 to 12:59 get the PM label with the hour left at 12.
                out = MicroContext.getApplication().getString(R.string.timer_pm) + " " + time;
            } else {
                out = MicroContext.getApplication().getString(R.string.timer_am) + " " + time;
            }

        } else {
            if (TextUtils.equals(time, "24:00")) {
                out = MicroContext.getApplication().getString(R.string.timer_pm) + " 12:00";
            } else {
                Integer integer = Integer.valueOf(hourstr);
                int hour = integer - 12;
                out = MicroContext.getApplication().getString(R.string.timer_pm) + " " + hour + ":" + split[1];
            }
        }

        return out;
    }

    public static String displayTimeZone(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // The raw offset ignores daylight saving. toHours truncates toward zero, so the minutes
        // left over share the offset's sign; e.g. -4:30 gives hours -4 and minutes -30.
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);
        String result = "";
        if (hours >= 0){
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            // %03d pads a negative number to width three including the sign: -4 becomes "-04",
            // giving "(GMT-04:30)". An unknown id resolves to GMT and prints "(GMT+00:00)".
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }

        return result;
    }
}
