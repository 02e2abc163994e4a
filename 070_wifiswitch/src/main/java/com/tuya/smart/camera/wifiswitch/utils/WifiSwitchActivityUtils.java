package com.tuya.smart.camera.wifiswitch.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of one Wi-Fi change (device message, Wi-Fi list, password, linking): the flow
 * closes them all at once when it ends.
 */
public final class WifiSwitchActivityUtils {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private WifiSwitchActivityUtils() {
    }

    public static synchronized void attachActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    public static synchronized void finishActivity() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
