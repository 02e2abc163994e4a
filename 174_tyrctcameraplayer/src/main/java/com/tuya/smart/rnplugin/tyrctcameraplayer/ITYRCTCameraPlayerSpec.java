/*
 * Declares the React Native props and change-event hook that a camera view manager implements,
 * generic over the Android View type it manages.
 */
package com.tuya.smart.rnplugin.tyrctcameraplayer;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public interface ITYRCTCameraPlayerSpec<T extends View> {
    void setAction(T view, int action);
    void setScaleMode(T view, int scaleMode);
    void setSetAvailableRockerDirections(T view, ReadableMap setAvailableRockerDirections);
    void onChange(View view, WritableMap args);
}
