/*
 * Keeps a list of live activities in creation order, filled and emptied by a lifecycle callback
 * registered when the class loads. Activities created before that load can be added through
 * attach. The list's last entry counts as the foreground screen, and the finish helpers pick
 * screens by their place in the list or by class name.
 */
package com.tuya.smart.utils;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建、未销毁的Activity，按创建顺序
 */
public class ActivityStackUtil {

    private static final List<Activity> sActivities = new ArrayList<>();

    static {
        // Registration runs once, on first use of the class; only activities created after that
        // reach onCreated.
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(
                new LauncherApplicationAgent.CrossActivityLifecycleCallback() {
                    @Override
                    public void onCreated(Activity activity) {
                        sActivities.add(activity);
                    }

                    @Override
                    public void onStarted(Activity activity) {
                    }

                    @Override
                    public void onStopped(Activity activity) {
                    }

                    @Override
                    public void onDestroyed(Activity activity) {
                        sActivities.remove(activity);
                    }
                });
    }

    /** Adds a screen the lifecycle watch has not seen (it is kept once). */
    public static void attach(Activity activity) {
        // The contains check keeps one entry even if the lifecycle callback has already added the
        // activity.
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void detach(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * The screen created last that is still alive (the one in front), or null.
     */
    public static Activity getForeActivity() {
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }

    /**
     * 结束除最上层以外的所有Activity
     */
    public static void finishOtherActivity() {
        // finish() does not remove entries, since onDestroyed comes later, so indexing the live
        // list stays stable. With [A, B, C] it finishes A and B; with an empty list the bound is
        // -1 and nothing runs.
        for (int i = 0; i < sActivities.size() - 1; i++) {
            if (!sActivities.get(i).isFinishing()) {
                sActivities.get(i).finish();
            }
        }
    }

    /**
     * 结束除指定页面以外的所有Activity
     */
    public static void finishOtherActivity(String keepLocalClassName) {
        // Iterates a copy. Every activity whose local class name matches is kept, including
        // duplicates.
        for (Activity activity : new ArrayList<>(sActivities)) {
            if (!activity.getLocalClassName().equals(keepLocalClassName) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes the given number of screens from the top (the newest first). */
    public static void finishLastActivity(int count) {
        List<Activity> all = new ArrayList<>(sActivities);
        // Counts from the end, and screens already finishing still use up the count: with [A, B,
        // C] and count 2, C and B are handled. A count of 0 or less does nothing.
        for (int i = all.size() - 1; i >= 0 && count > 0; i--, count--) {
            if (!all.get(i).isFinishing()) {
                all.get(i).finish();
            }
        }
    }
}
