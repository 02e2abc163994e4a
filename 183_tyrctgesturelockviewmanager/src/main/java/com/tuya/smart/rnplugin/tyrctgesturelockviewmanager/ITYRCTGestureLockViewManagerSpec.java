/*
 * Declares the prop setters, the gesture-end event sender and the event-name export that the
 * gesture lock view manager implements for one view type.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public interface ITYRCTGestureLockViewManagerSpec<T extends View> {
    void setPassword(T view, String password);
    void setMinDrawableCount(T view, int minDrawableCount);
    void onGestureEnd(View view, WritableMap event);
    Map<String, Object> getExportedCustomDirectEventTypeConstants();
}
