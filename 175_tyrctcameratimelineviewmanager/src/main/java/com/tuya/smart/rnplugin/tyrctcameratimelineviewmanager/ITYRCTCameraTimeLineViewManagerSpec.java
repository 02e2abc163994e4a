/*
 * Declares the property setters that a React Native view manager must provide for one view type.
 * They cover a playback day, a current time, an orientation, a list of time pieces and six color
 * strings, each applied to the view it is given.
 */
package com.tuya.smart.rnplugin.tyrctcameratimelineviewmanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface ITYRCTCameraTimeLineViewManagerSpec<T extends View> {
    void setPlaybackDay(T view, String value);
    void setCurrentTime(T view, String value);
    void setOrientation(T view, int value);
    void setTimePieceList(T view, ReadableArray list);
    void setBackColor(T view, String value);
    void setLongScaleLineColor(T view, String value);
    void setShortScaleLineColor(T view, String value);
    void setMiddleLineColor(T view, String value);
    void setTimeTextColor(T view, String value);
    void setTimePiecesSourceColor(T view, String value);
}
