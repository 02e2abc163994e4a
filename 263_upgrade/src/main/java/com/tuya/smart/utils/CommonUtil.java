package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * 是否为WebView可加载的合法地址
     */
    public static boolean checkUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    /**
     * 按pattern格式化毫秒时间，例如 75000 与 "mm:ss" 得到 "01:15"
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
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

    /** The app's version name, or "" when the package can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The days a repeat pattern ("1" per day, Sunday first) names, as short day names. */
    public static String getRepeatString(Context context, String repeat) {
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < repeat.length() && i < 7; i++) {
            if (repeat.charAt(i) == '1') {
                out.append(out.length() == 0 ? "" : " ").append(days[Calendar.SUNDAY + i]);
            }
        }
        return out.toString();
    }
}
