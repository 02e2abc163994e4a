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

    /** The phone's country ("us", from its locale; there is no SIM here), or def when it has none. */
    public static String getCountryCode(Context context, String def) {
        Locale l = context == null ? Locale.getDefault() : context.getResources().getConfiguration().getLocales().get(0);
        return l.getCountry().isEmpty() ? def : l.getCountry().toLowerCase(Locale.ROOT);
    }
}
