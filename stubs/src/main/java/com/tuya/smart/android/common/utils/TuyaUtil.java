// Stand-in for the cloud SDK's app helpers (application, process, language).
package com.tuya.smart.android.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.tuya.smart.android.base.TuyaSmartSdk;

import java.util.Locale;

public final class TuyaUtil {
    private TuyaUtil() {
    }

    public static Application getSystemApp() {
        return TuyaSmartSdk.getApplication();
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

    public static boolean isZh(Context context) {
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(l.getLanguage());
    }

    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
