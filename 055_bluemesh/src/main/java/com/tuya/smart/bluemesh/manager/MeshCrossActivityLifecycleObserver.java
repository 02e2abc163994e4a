/*
 * Application-wide activity lifecycle hook that stops mesh scanning when the app leaves the
 * foreground. Each time an activity stops, it asks Constant for the foreground activity. If there
 * is none, it stops device search on both mesh client managers and pushes temporary mesh log
 * stats. The other callbacks do nothing.
 */
package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.util.MeshLogStatUtil;
import com.syteno.stencil.app.Constant;

public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "MeshActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Activity activityTop = Constant.getForeActivity();
        // A null foreground activity is the only case that triggers the stop.
        if (activityTop == null) {
            L.d(TAG, "onStopped app back  foreground");
            MeshClientManager.getInstance().stopSearch();
            SigMeshClientManager.getInstance().stopSearch();
            MeshLogStatUtil.pushTemporary();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
