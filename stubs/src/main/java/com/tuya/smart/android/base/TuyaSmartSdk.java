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

    /** The application set by init, or else the one this process runs. */
    public static Application getApplication() {
        return application != null ? application : com.tuya.smart.android.common.utils.TuyaUtil.getSystemApp();
    }

    /** The phone's location as the SDK last heard it (com.tuya.smart.sdk.TuyaSdk.setLatAndLong). */
    public static String getLatitude() {
        return com.tuya.smart.sdk.TuyaSdk.getLatitude();
    }

    public static String getLongitude() {
        return com.tuya.smart.sdk.TuyaSdk.getLongitude();
    }

    public static SdkEventBus getEventBus() {
        return SdkEventBus.getDefault();
    }
}
