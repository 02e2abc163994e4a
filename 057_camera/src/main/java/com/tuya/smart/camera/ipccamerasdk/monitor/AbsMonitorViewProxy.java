/*
 * Gives every IMonitorView method a fallback body that only writes an info log naming the method,
 * and for getters returns 0, null or false. Subclasses supply getView and override only the calls
 * their view supports, so a caller can hold any proxy and call the whole interface. The class
 * implements the raw IMonitorView, so the generic callback parameters take Object.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

public abstract class AbsMonitorViewProxy implements IMonitorView {
    public static final String TAG = "AbsMonitorView'";

    /**
     * The only abstract member: the widget a caller adds to its layout, so each concrete proxy
     * must produce one.
     */
    public abstract View getView();

    @Override
    public void setOnMonitorClickListener(MonitorClickCallback listener) {
        noImplWarning("setOnMonitorClickListener");
    }

    @Override
    public void setOnGestureListener(Object callback) {
        noImplWarning("setOnGestureListener");
    }

    @Override
    public float getScale() {
        noImplWarning("getScale");
        // Returns 0 as a neutral scale when a subclass has no zoom to report.
        return 0;
    }

    @Override
    public void setFullScale() {
        noImplWarning("setFullScale");
    }

    @Override
    public void onPause() {
        noImplWarning("onPause");
    }

    @Override
    public void onResume() {
        noImplWarning("onResume");
    }

    @Override
    public void setOnRenderDirectionCallback(Object callback) {
        noImplWarning("setOnRenderDirectionCallback");
    }

    @Override
    public void setShowMode(int showMode) {
        noImplWarning("setShowMode");
    }

    @Override
    public void setScaleMultiple(float scale) {
        noImplWarning("setScaleMultiple");
    }

    @Override
    public void setZoomListener(OnRenderZoomListener listener) {
        noImplWarning("setZoomListener");
    }

    @Override
    public void setEapilViewMode(int viewMode) {
        noImplWarning("setEapilViewMode");
    }

    @Override
    public void setEapilViewTemple(String viewTemple, int ptz) {
        noImplWarning("setEapilViewTemple");
    }

    @Override
    public void setAutoRotation(boolean b) {
        noImplWarning("setAutoRotation");
    }

    @Override
    public void setRockerAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable) {
        noImplWarning("setPTZAvailableDirection");
    }

    @Override
    public RockerAvailableDirection getRockerAvailableDirection() {
        noImplWarning("getRockerAvailableDirection");
        // Returns null rather than RockerAvailableDirection.NONE, so a caller of a subclass that
        // does not override this must handle null.
        return null;
    }

    @Override
    public boolean isRockMode() {
        noImplWarning("isRockerEnabled");
        return false;
    }

    @Override
    public void setRockerEnabled(boolean enabled) {
        noImplWarning("setRockerEnabled");
    }

    /**
     * Shared by every default body. It logs "<methodName> use default implementation" at info
     * level under TAG, so a call that reaches a feature the subclass lacks shows up in the log
     * instead of failing.
     */
    private void noImplWarning(String methodName) {
        L.i(TAG, methodName + " use default implementation");
    }

    @Override
    public void setOnMonitorClickListener(Object callback) {
        noImplWarning("setOnMonitorClickListener");
    }

    @Override
    public void setOnCameraGestureListener(Object callback) {
        noImplWarning("setOnCameraGestureListener");
    }
}
