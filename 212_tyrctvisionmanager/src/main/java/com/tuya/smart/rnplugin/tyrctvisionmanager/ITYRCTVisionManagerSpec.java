/*
 * Declares the vision-map operations the bridge module implements; two reply to JavaScript through
 * a Callback.
 */
package com.tuya.smart.rnplugin.tyrctvisionmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTVisionManagerSpec {

    void setVisionMapState(int type, Callback callback);

    void refreshStateView();

    void addVisionMapRectWithType(int state);

    void getVisionMapPoints(Callback callback);
}
