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

    public static Application getApplication() {
        return application;
    }

    public static SdkEventBus getEventBus() {
        return SdkEventBus.getDefault();
    }
}
