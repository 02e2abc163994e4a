// Stand-in for the cloud SDK's app helpers (application, process, language).
package com.tuya.smart.android.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;


import java.util.Locale;

public final class TuyaUtil {
    private TuyaUtil() {
    }

    /** The application this process runs (the platform's current application). */
    public static Application getSystemApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static boolean isMainProgress(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            if (p.pid == Process.myPid()) {
                return application.getPackageName().equals(p.processName);
            }
        }
        return true;
    }

    /** The language of the app's locale (the default locale without a context). */
    public static String getLang(Context context) {
        Locale l = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return l.getLanguage();
    }

    public static boolean isZh(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(l.getLanguage());
    }

    /** Compares dotted version numbers part by part ("1.0.10" > "1.0.2"); a missing version is the lowest. */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** Whether the local gateway's protocol version is at least the given one (false without a version). */
    public static boolean checkHgwLastVersion(String version, float last) {
        return atLeast(version, last);
    }

    /** Whether the device's protocol version is at least the given one (false without a version). */
    public static boolean checkPvLastVersion(String pv, float last) {
        return atLeast(pv, last);
    }

    private static boolean atLeast(String version, float last) {
        try {
            return version != null && Float.parseFloat(version.trim()) >= last;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The phone's country ("us", from its locale; there is no SIM here), or def when it has none. */
    public static String getCountryCode(Context context, String def) {
        Locale l = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return l.getCountry().isEmpty() ? def : l.getCountry().toLowerCase(Locale.ROOT);
    }
}
