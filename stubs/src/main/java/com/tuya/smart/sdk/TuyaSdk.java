// Stand-in for the device SDK's entry: the application and the phone's location given to the cloud.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;
    private static String latitude = "0";
    private static String longitude = "0";

    public static void init(Application app) {
        application = app;
    }

    /** The application given to init, else the running one. */
    public static Application getApplication() {
        if (application == null) {
            try {
                return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return application;
    }

    public static void setLatAndLong(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }
}
