// Stand-in for the device SDK's entry: the Application it runs in (the one passed to init, else the process's own).
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;

    public static Application getApplication() {
        if (null == application) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return application;
    }
}
