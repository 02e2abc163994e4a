/*
 * Exposes a ColorPicker color wheel to React Native as a native view. The "hue" prop from
 * JavaScript arrives as a fraction of a turn and is scaled to degrees. Each color the user selects
 * is turned into an RGB-plus-hue map and sent back as a "topChange" event. The React context saved
 * when a view is created is later used to dispatch those events.
 */
package com.tuya.smart.rnplugin.tyrcthuecircleview;

import android.graphics.Color;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.uispecs.component.colorpicker.ColorPicker;

public class TYRCTHueCircleView extends SimpleViewManager<ColorPicker> implements ITYRCTHueCircleViewSpec<ColorPicker> {
  @ReactProp(name = "hue")
  public void setHue(ColorPicker view, float hue) {
    view.showColorWheel();
    // Scales the 0..1 fraction to degrees, so 0.5 becomes 180.
    view.setHue(hue * 360);
    view.setCenterCircleColor(0);

    // The listener is registered again every time the hue prop is set.
    view.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener() {

      @Override
      public void onColorSelected(int color) {
        WritableMap map = getMap(color);
        onChange(view,map);
      }
    });

  }

  public void onChange(View view, WritableMap map){
    // The context stays null until createViewInstance runs, so earlier selections send no event.
    if (getReactApplicationContext() != null && view != null) {
      getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", map);
    }
  }


  private ReactContext mReactContext;
  public static final String NAME = "TYRCTHueCircleView";

  @Override
  public String getName() {
    return NAME;
  }

  public ReactContext getReactApplicationContext() {
    return  mReactContext;
  }

  @Override
  protected ColorPicker createViewInstance(ThemedReactContext reactContext) {
    // One field serves every view from this manager, so the most recently created view's context
    // is used.
    mReactContext = reactContext;
    return new ColorPicker(reactContext);
  }

  private WritableMap  getMap(int color) {
    float[] hsv = new float[3];

    Color.colorToHSV(color, hsv);
    // Hue is reported to JS as a negated fraction of a full turn
    hsv[0] = -hsv[0] / 360;


    WritableMap map = Arguments.createMap();
    map.putInt("R", Color.red(color));
    map.putInt("G", Color.green(color));
    map.putInt("B", Color.blue(color));
    // A selected color at 90 degrees is sent as -0.25.
    map.putDouble("hue",hsv[0]);

    return map;
  }
}
