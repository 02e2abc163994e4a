/*
 * Contract for a React Native camera view manager: apply action and scale-mode props to a view,
 * and forward change events.
 */
package com.tuya.smart.rnplugin.tyrctcameraplayer;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

public interface ITYRCTCameraPlayerSpec<T extends View> {
    public abstract void setAction(T view, int action);

    public abstract void setScaleMode(T view, int scaleMode);

    public abstract void onChange(View view, WritableMap param);
}
