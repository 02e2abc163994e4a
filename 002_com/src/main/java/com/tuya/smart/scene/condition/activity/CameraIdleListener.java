/*
 * Waits for the map camera to stop moving, then posts an address lookup half a second later on the
 * activity's main-looper handler.
 */
package com.tuya.smart.scene.condition.activity;

import com.google.android.gms.maps.GoogleMap;

public class CameraIdleListener implements GoogleMap.OnCameraIdleListener {

    public final PlaceLocationActivity activity;

    public CameraIdleListener(PlaceLocationActivity placeLocationActivity) {
        this.activity = placeLocationActivity;
    }

    @Override
    public void onCameraIdle() {
        // 延迟，获取地址
        this.activity.handler.postDelayed(new CameraSettleRunnable(this), 500L);
    }
}
