/*
 * Formats timestamps either as date text or as a clock time that follows the phone's 12/24-hour
 * setting, and computes a weekday number from a year, month and day.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String formatDate(long time, String format) {
        SimpleDateFormat timBuilder = new SimpleDateFormat(format);
        return timBuilder.format(time);
    }

    public static String formatTime(Context context, long time) {
        SimpleDateFormat sdf = null;
        // Any value other than "12", including a missing setting, falls to the 24-hour pattern.
        String timeFormat24 = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
        if ("12".equals(timeFormat24)) {//12小时制
            sdf = new SimpleDateFormat("aa h:mm");
        } else {
            sdf = new SimpleDateFormat("HH:mm");
        }
        return sdf.format(new Date(time));
    }

    public static int dayOfWeek(int year, int month, int day) {
        int y = 0;
        int m = 0;

        // January and February count as months 13 and 14 of the year before, so the formula's
        // leap-day terms apply after February.
        if (month == 1 || month == 2) {
            m = month + 12;
            y = year - 1;
        } else {
            m = month;
            y = year;
        }
        //计算星期的公式
        int week = (day + m * 2 + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400)
                % 7; //计算的结果有如下:0,1,2,3,4,5,6,其含义是：以0-6分别代表星期一到星期日
        // Shifts the 0–6 result up by one, giving 1 for Monday through 7 for Sunday, which is the
        // numbering LogStatusMapper expects.
        switch (week) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 0:
                return 1;
            default:
                return 1;

        }


    }
}
