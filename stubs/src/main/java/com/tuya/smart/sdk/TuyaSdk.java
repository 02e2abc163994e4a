// Stand-in for the cloud SDK's entry: holds the application, the event bus and the phone's location.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.event.SdkEventBus;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

public final class TuyaSdk {
    private static String lat;
    private static String lon;

    private TuyaSdk() {
    }

    public static void init(Application application) {
        TuyaSmartSdk.init(application);
    }

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static SdkEventBus getEventBus() {
        return SdkEventBus.getDefault();
    }

    /** An account outside the China region (by its dialling code). */
    public static boolean isForeginAccount() {
        com.tuya.smart.android.user.bean.User u = InMemoryCloud.get().getUser();
        return u == null || !"86".equals(u.getPhoneCode());
    }

    public static void setLatAndLong(String latitude, String longitude) {
        lat = latitude;
        lon = longitude;
    }

    public static String getLatitude() {
        return lat;
    }

    public static String getLongitude() {
        return lon;
    }

    /** The SDK's start with the app's keys; the in-memory cloud needs only the application. */
    public static void init(Application application, String appKey, String appSecret, String platform, String appRnVersion,
                            com.tuya.smart.android.network.IApiUrlProvider apiUrlProvider) {
        init(application);
    }
}
