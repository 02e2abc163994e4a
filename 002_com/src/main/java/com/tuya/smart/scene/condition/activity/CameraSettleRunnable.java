/*
 * Runs once the camera has been idle for the delay, reading the map's current center and asking
 * the activity's presenter to resolve it into an address with the application context.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.sdk.TuyaSdk;

public class CameraSettleRunnable implements java.lang.Runnable {
    public final CameraIdleListener idleListener;

    public CameraSettleRunnable(CameraIdleListener cameraIdleListener) {
        this.idleListener = cameraIdleListener;
    }

    @Override
    public void run() {
        PlaceLocationActivity activity = this.idleListener.activity;
        activity.presenter.requestAddress(activity.googleMap.getCameraPosition().target, TuyaSdk.getApplication());
    }
}
