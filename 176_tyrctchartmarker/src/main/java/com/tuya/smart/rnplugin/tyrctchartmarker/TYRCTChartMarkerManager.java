/*
 * Registers a React Native view manager named TYRCTChartMarker that builds marker views and passes
 * the JavaScript offset prop to them. Each new view overwrites the stored context, so
 * getReactApplicationContext returns the latest one and null before any view is created.
 */
package com.tuya.smart.rnplugin.tyrctchartmarker;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.rnplugin.tyrctchartmarker.mark.TYRCTChartMarker;

public class TYRCTChartMarkerManager extends SimpleViewManager<TYRCTChartMarker>
  implements ITYRCTChartMarkerSpec<TYRCTChartMarker> {

  private ReactContext mReactContext;

  @Override
  @ReactProp(name = "offset")
  public void setOffset(TYRCTChartMarker view, ReadableMap value) {
    // Reads x and y as doubles and narrows them to float, so the map must hold both keys.
    view.setOffset((float) value.getDouble("x"), (float) value.getDouble("y"));
  }

  @Override
  public String getName() {
    return "TYRCTChartMarker";
  }

  public ReactContext getReactApplicationContext() {
    return mReactContext;
  }

  @Override
  protected TYRCTChartMarker createViewInstance(ThemedReactContext reactContext) {
    mReactContext = reactContext;
    return new TYRCTChartMarker(reactContext);
  }
}
