/*
 * Contract for a view manager that applies an offset map to a view.
 */
package com.tuya.smart.rnplugin.tyrctchartmarker;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTChartMarkerSpec<T extends View> {
  public abstract void setOffset(T view, ReadableMap value);
}
