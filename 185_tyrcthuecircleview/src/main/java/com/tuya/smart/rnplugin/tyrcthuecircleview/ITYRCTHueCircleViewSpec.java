/*
 * Declares the hue property setter and change-event callback that a hue circle view manager
 * implements.
 */
package com.tuya.smart.rnplugin.tyrcthuecircleview;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

public interface ITYRCTHueCircleViewSpec<T extends View> {
  void setHue(T view, float value);
  void onChange(View view, WritableMap map);
}
