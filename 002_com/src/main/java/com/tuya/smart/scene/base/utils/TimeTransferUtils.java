/*
 * Converts between second counts, {hour, minute, second} arrays and display text for countdowns,
 * 12-hour clock times, GMT offset labels and sunrise or sunset day labels. secondToShowText chains
 * sToHms into formatCountdown. twentyfourTo12 and displayTimeZone stand alone. The time-of-day
 * methods expect zero-padded "HH:mm" text, because they compare times as strings.
 */
package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {
    /**
     * Hours are not capped at 24: 3725 gives {1, 2, 5}, and 90000 gives {25, 0, 0}.
     */
    public static int[] sToHms(int seconds) {
        int hour = seconds / 3600;
        int minute = (seconds / 60) % 60;
        int second = (seconds) % 60;
        return new int[]{hour, minute, second};
    }

    /**
     * Each zero part is left out, so {1, 0, 5} gives 1 plus the hour unit and 5 plus the second
     * unit. All zeros give "0" plus the second unit, so the text is never empty.
     */
    public static String formatCountdown(Context context, int[] hourMinuteSecond) {
        if (hourMinuteSecond[0] == 0 && hourMinuteSecond[1] == 0 && hourMinuteSecond[2] == 0) {
            return 0 + context.getResources().getString(R.string.ty_countdown_second);
        } else {
            return (hourMinuteSecond[0] == 0 ? "" : hourMinuteSecond[0] + context.getResources().getString(R.string.ty_countdown_hour))
                    + (hourMinuteSecond[1] == 0 ? "" : hourMinuteSecond[1] + context.getResources().getString(R.string.ty_countdown_minute))
                    + (hourMinuteSecond[2] == 0 ? "" : hourMinuteSecond[2] + context.getResources().getString(R.string.ty_countdown_second));
        }
    }

    /**
     * This is the inverse of sToHms: {1, 2, 5} gives 3725.
     */
    public static int hmsToS(int[] hourMinSec) {
        return hourMinSec[0] * 60 * 60 + hourMinSec[1] * 60 + hourMinSec[2];
    }

    public static String secondToShowText(Context context, int seconds) {

        int[] hourMinSec = sToHms(seconds);
        return formatCountdown(context, hourMinSec);
    }

    public static String judgeDay(Context context, String sunrise, String sunset) {
        // A lexical compare orders zero-padded times correctly. Sunset "05:00" before sunrise
        // "18:00" means sunset falls on the next day.
        if (sunset.compareTo(sunrise) < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        } else {
            return context.getResources().getString(R.string.scene_today);
        }
    }

    public static String twentyfourTo12(String HHmm) {
        String[] HHmmArr = HHmm.split(":");
        String oldHour = HHmmArr[0];

        // Traces: "00:30" gives am 12:30, "09:15" gives am 09:15 with its zero kept, "24:00" gives
        // pm 12:00, "12:45" gives pm 12:45, and "15:05" gives pm 3:05.
        if (HHmm.compareTo("12:00") < 0) {
            if (TextUtils.equals(oldHour, "00")) {
                return MicroContext.getApplication().getString(R.string.timer_am) + " 12:" + HHmmArr[1];
            } else {
                return MicroContext.getApplication().getString(R.string.timer_am) + " " + HHmm;
            }
        } else {
            if (TextUtils.equals(HHmm, "24:00")) {
                return MicroContext.getApplication().getString(R.string.timer_pm) + " 12:00";
            } else if (TextUtils.equals(oldHour, "12")) {
                return MicroContext.getApplication().getString(R.string.timer_pm) + " " + HHmm;
            } else {
                oldHour = String.valueOf(Integer.valueOf(oldHour) - 12);
                return MicroContext.getApplication().getString(R.string.timer_pm) + " " + oldHour + ":" + HHmmArr[1];
            }

        }
    }

    public static String displayTimeZone(String timeZone) {
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        // The raw offset leaves out daylight saving. toHours truncates toward zero, so the minutes
        // are the leftover after taking away the whole hours. +5:30 gives hours 5 and minutes 30,
        // shown as "(GMT+05:30)". -3:30 gives hours -3 and minutes |−210+180| = 30, and "%03d"
        // turns -3 into "-03". An unknown id falls back to GMT, shown as "(GMT+00:00)".
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours));
        return hours >= 0
                ? String.format("(GMT%s%02d:%02d)", new Object[]{"+", Long.valueOf(hours), Long.valueOf(minutes)})
                : String.format("(GMT%03d:%02d)", new Object[]{Long.valueOf(hours), Long.valueOf(minutes)});
    }


    /**
     * Fills HM in place. Null or empty text gives {0, 0}, "135" gives {2, 15} and "45" gives {0,
     * 45}. Text that is not a number throws NumberFormatException.
     */
    public static void minutesToHoursAndMinutes(String strDate, int HM[]) {
        if(TextUtils.isEmpty(strDate)){
            HM[0]=0;
            HM[1]=0;
        } else {
            int delay = Integer.parseInt(strDate);
            if (delay >= 60) {
                HM[0] = delay / 60;
                HM[1] = delay % 60;
            } else {
                HM[0] = 0;
                HM[1] = delay;
            }
        }
    }
}
