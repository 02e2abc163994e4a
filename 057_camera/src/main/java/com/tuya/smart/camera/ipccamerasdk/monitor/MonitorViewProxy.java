/*
 * Owns one Monitor, returns it as the view to add to a layout, and forwards most IMonitorView
 * calls to it. The calls it does not override fall through to the logging defaults in
 * AbsMonitorViewProxy and never reach the Monitor. These are setOnGestureListener, getScale, the
 * fisheye and auto-rotation setters, and the deprecated listener setters.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

@Keep
public class MonitorViewProxy extends AbsMonitorViewProxy {

    public Monitor mMonitor;

    public MonitorViewProxy(Context context) {
        // Built from the application context, so the view, its gesture detector and its vibrator
        // lookup do not hold the caller's Activity.
        mMonitor = new Monitor(context.getApplicationContext());
    }

    @Override
    public View getView() {
        return mMonitor;
    }

    @Override
    public void setOnMonitorClickListener(MonitorClickCallback listener) {
        mMonitor.setOnMonitorClickListener(listener);
    }

    @Override
    public void setFullScale() {
        mMonitor.setFullScale();
    }

    @Override
    public void onPause() {
        mMonitor.onPause();
    }

    @Override
    public void onResume() {
        mMonitor.onResume();
    }

    @Override
    public void setOnRenderDirectionCallback(Object callback) {
        mMonitor.setOnRenderDirectionCallback(callback);
    }

    @Override
    public void setShowMode(int showMode) {
        mMonitor.setShowMode(showMode);
    }

    @Override
    public void setScaleMultiple(float scale) {
        mMonitor.setScaleMultiple(scale);
    }

    @Override
    public void setZoomListener(OnRenderZoomListener listener) {
        mMonitor.setZoomListener(listener);
    }

    @Override
    public void setRockerAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable) {
        // Maps onto Monitor's setPTZAvailableDirection rather than its interface method; both end
        // in RockerHelper.setAvailableDirection.
        mMonitor.setPTZAvailableDirection(isClockwiseEnable, isCounterclockwiseEnable, isUpEnable, isDownEnable);
    }

    @Override
    public RockerAvailableDirection getRockerAvailableDirection() {
        return mMonitor.getRockerAvailableDirection();
    }

    @Override
    public boolean isRockMode() {
        return mMonitor.isRockMode();
    }


    @Override
    public void setRockerEnabled(boolean enabled) {
        mMonitor.setRockerEnabled(enabled);
    }


}
