// Stand-in for the SDK's app helpers.
package com.tuya.smart.android.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaUtil {

    public static Application getSystemApp() {
        return TuyaSdk.getApplication();
    }

    /** True in the app's main process (the one named like the package). */
    public static boolean isMainProgress(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
