/*
 * Contract for a camera video view that a proxy exposes to callers: render lifecycle, zoom and
 * display mode, swipe and rocker direction control, and tap listeners. T is the type of the
 * callback objects passed in; Monitor binds it to Object and casts or type-checks each one.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

public interface IMonitorView<T> {

    float getScale();

    void setFullScale();

    void onPause();

    void onResume();

    void setOnRenderDirectionCallback(T callback);

    void setShowMode(int showMode);

    void setScaleMultiple(float scale);

    void setZoomListener(OnRenderZoomListener listener);

    void setEapilViewMode(int viewMode);

    void setEapilViewTemple(String viewTemple, int ptz);

    void setAutoRotation(boolean b);

    void setRockerAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable);

    /**
     * Implementations may return null; the default in AbsMonitorViewProxy does.
     */
    RockerAvailableDirection getRockerAvailableDirection();

    boolean isRockMode();

    void setRockerEnabled(boolean enabled);

    /**
     * set monitor click listener
     */
    void setOnMonitorClickListener(MonitorClickCallback listener);

    /**
     * set custom view gesture callback
     */
    void setOnGestureListener(T callback);

    @Deprecated
    void setOnMonitorClickListener(T listener);

    @Deprecated
    void setOnCameraGestureListener(T callback);
}
