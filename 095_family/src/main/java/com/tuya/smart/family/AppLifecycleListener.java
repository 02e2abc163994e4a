/*
 * Process-wide singleton that, once startObserver has registered it with the launcher agent, asks
 * the share-invitation observer to check the clipboard each time an activity starts.
 * FamilyPipeLine calls startObserver, so no clipboard checks happen through this path before that
 * startup step runs.
 */
package com.tuya.smart.family;

import android.app.Activity;

import com.tuya.smart.api.start.LauncherApplicationAgent;
import com.tuya.smart.family.share.ShareInvitationObserver;

public class AppLifecycleListener implements LauncherApplicationAgent.CrossActivityLifecycleCallback {

    private AppLifecycleListener() {
    }

    /**
     * The holder class defers building the instance until the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final AppLifecycleListener INSTANCE = new AppLifecycleListener();
    }

    public static AppLifecycleListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void startObserver() {
        LauncherApplicationAgent.getInstance().registerCrossActivityLifecycleCallback(this);
    }

    public void onCreated(Activity activity) {
    }

    /**
     * A null activity gets the check at once; otherwise it is deferred.
     */
    public void onStarted(Activity activity) {
        if (activity != null) {
            doPostDelay(activity);
        } else {
            ShareInvitationObserver.getInstance().checkClipboard();
        }

    }

    private void doPostDelay(Activity activity) {
        if (activity != null) {
            // Posting to the decor view runs the check on the UI thread after work already queued
            // there, rather than inside onStarted itself.
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ShareInvitationObserver.getInstance().checkClipboard();
                }
            });
        }
    }

    public void onStopped(Activity activity) {
    }

    public void onDestroyed(Activity activity) {
    }
}
