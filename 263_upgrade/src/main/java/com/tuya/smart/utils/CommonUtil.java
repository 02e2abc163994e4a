package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.syteno.stencil.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonUtil {

    /**
     * 是否为WebView可加载的合法地址
     */
    public static boolean checkUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * 按pattern格式化毫秒时间：带日期的pattern（如 "yyyyMMdd"）是手机时区里的某一时刻；只有时分秒的是一段时长，
     * 与时区无关，例如 75000 与 "mm:ss" 得到 "01:15"
     */
    public static String formatDate(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!pattern.matches(".*[GyYMLwWDdFEu].*")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(new Date(time));
    }

    /**
     * 设置状态栏颜色，lightStatusBar为true时状态栏文字为深色
     */
    public static void initSystemBarColor(Activity activity, int color, boolean lightStatusBar, boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isChineseLang() {
        return Locale.getDefault().getLanguage().startsWith("zh");
    }

    /**
     * Height of the status bar in pixels, 0 when the platform names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The status bar in the given colour, light text. */
    public static void initSystemBarColor(Activity activity, int color) {
        initSystemBarColor(activity, color, false, false);
    }

    /** The status bar in a colour given as text ("#RRGGBB"); lightStatusBar gives dark text. */
    public static void initSystemBarColor(Activity activity, String color, boolean lightStatusBar) {
        initSystemBarColor(activity, android.graphics.Color.parseColor(color), lightStatusBar, false);
    }

    /** The status bar of an RN panel screen: the given colour, light text. */
    public static void initSystemBarColorForRN(Activity activity, int color) {
        initSystemBarColor(activity, color, false, false);
    }

    /** The CPU ABIs the device runs, best first. */
    public static String[] getCpuArchitecture() {
        return android.os.Build.SUPPORTED_ABIS;
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The names of the days, Sunday first, as the repeat flags of a timer run. */
    public static final int[] DAY_NAMES = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};

    /** Two digits for an hour or minute, e.g. 7 gives "07". */
    public static String formatTimer(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** The phone shows time in 12-hour form (am/pm). */
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /** The days a repeat code ("0100101": one flag per day, Sunday first) runs on, e.g. "Monday Thursday Saturday". */
    public static String getRepeatString(Context context, String loops) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; loops != null && i < loops.length() && i < DAY_NAMES.length; i++) {
            if (loops.charAt(i) == '1') {
                days.append(days.length() == 0 ? "" : " ").append(context.getString(DAY_NAMES[i]));
            }
        }
        return days.toString();
    }

    /** Whether the text is nothing but spaces, e.g. "   " (a name of blanks). */
    public static boolean isStringAllSpace(String text) {
        return text != null && text.trim().isEmpty();
    }

    /** Lets the content draw under a translucent status bar (or stops it). */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static String formatString(String format, Object... args) {
        return String.format(format, args);
    }
}
