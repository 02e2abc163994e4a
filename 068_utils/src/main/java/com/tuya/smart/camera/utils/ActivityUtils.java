package com.tuya.smart.camera.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera screens that are open, in the order they opened: each attaches itself when created and
 * detaches when destroyed.
 */
public final class ActivityUtils {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityUtils() {
    }

    public static synchronized void attachActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static synchronized void detachActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** Whether a camera screen is open. */
    public static synchronized boolean isAttachActivity() {
        return !ACTIVITIES.isEmpty();
    }

    /** The camera screen opened last, or null when none is open. */
    public static synchronized Activity getTopActivity() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    /** Closes every open camera screen (the device is gone or was never given). */
    public static synchronized void finishCamera() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
