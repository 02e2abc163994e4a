// Stand-in for the cloud SDK's core: the application and the event bus.
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.android.base.event.SdkEventBus;

public final class TuyaSmartSdk {
    private static Application application;

    private TuyaSmartSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The application given to init, else the running one. */
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return application;
    }

    public static SdkEventBus getEventBus() {
        return SdkEventBus.getDefault();
    }
}
