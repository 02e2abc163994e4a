/*
 * Exposes TYRCTSimpleLineChart to React Native as a native component. React Native creates each
 * chart through createViewInstance, and whenever a prop named in a @ReactProp annotation changes
 * it calls the matching setter, which forwards the value to the view. The two array props are
 * first reduced to string arrays by praseToString, and every other value passes through unchanged.
 */
package com.tuya.smart.rnplugin.tyrctlinechartview;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;

public class TYRCTLineChartView extends SimpleViewManager<TYRCTSimpleLineChart> implements ITYRCTLineChartViewSpec<TYRCTSimpleLineChart> {
  /**
   * Holds the context of the most recently created view; it is null until the first view is
   * created and each later creation overwrites it.
   */
  private ReactContext mReactContext;

  /**
   * When a numeric prop is removed, React Native calls its setter with the annotation's default
   * value, which is 0 here because no default is given.
   */
  @Override
  @ReactProp(name = "index")
  public void setIndex(TYRCTSimpleLineChart view, int index) {
    view.setIndex(index);
  }

  @Override
  @ReactProp(name = "yAxisHeight")
  public void setYAxisHeight(TYRCTSimpleLineChart view, float yAxisHeight) {
      view.setYAxisHeight(yAxisHeight);
  }

  @Override
  @ReactProp(name = "yAxisMax")
  public void setYAxisMax(TYRCTSimpleLineChart view, float yAxisMax) {
    view.setYAxisMax(yAxisMax);
  }

  @Override
  @ReactProp(name = "yAxisNum")
  public void setYAxisNum(TYRCTSimpleLineChart view, int yAxisNum) {
      view.setYAxisNum(yAxisNum);
  }

  @Override
  @ReactProp(name = "yTextColor")
  public void setYTextColor(TYRCTSimpleLineChart view, String yTextColor) {
      view.setYTextColor(yTextColor);
  }

  @Override
  @ReactProp(name = "yTextFontSize")
  public void setYTextFontSize(TYRCTSimpleLineChart view, float yTextFontSize) {
      view.setYTextFontSize(yTextFontSize);
  }

  @Override
  @ReactProp(name = "xAxisWidth")
  public void setXAxisWidth(TYRCTSimpleLineChart view, float xAxisWidth) {
    view.setXAxisWidth(xAxisWidth);
  }

  @Override
  @ReactProp(name = "xAxisTitleArray")
  public void setXAxisTitleArray(TYRCTSimpleLineChart view, ReadableArray xAxisTitleArray) {
    // Non-string titles are dropped, so ["Mon", 3, "Tue"] yields two titles, and the view sizes
    // its width from that count.
    String[] array = praseToString(xAxisTitleArray);
    view.setXAxisTitleArray(array);
  }

  @Override
  @ReactProp(name = "xTextColor")
  public void setXTextColor(TYRCTSimpleLineChart view, String xTextColor) {
      view.setXTextColor(xTextColor);
  }

  @Override
  @ReactProp(name = "xTextFontSize")
  public void setXTextFontSize(TYRCTSimpleLineChart view, float xTextFontSize) {
      view.setXTextFontSize(xTextFontSize);
  }

  @Override
  @ReactProp(name = "pointColor")
  public void setPointColor(TYRCTSimpleLineChart view, String pointColor) {
      view.setPointColor(pointColor);
  }

  @Override
  @ReactProp(name = "pointArray")
  public void setPointArray(TYRCTSimpleLineChart view, ReadableArray pointArray) {
    // Numbers are dropped by the conversion, so point values have to be sent from JavaScript as
    // strings; [10, 20] becomes an empty array.
    String[] array = praseToString(pointArray);
    view.setPointArray(array);
  }

  @Override
  @ReactProp(name = "pointTextColor")
  public void setPointTextColor(TYRCTSimpleLineChart view, String pointTextColor) {
      view.setPointTextColor(pointTextColor);
  }

  @Override
  @ReactProp(name = "pointTextFontSize")
  public void setPointTextFontSize(TYRCTSimpleLineChart view, float pointTextFontSize) {
      view.setPointTextFontSize(pointTextFontSize);
  }

  @Override
  @ReactProp(name = "shadowColor")
  public void setShadowColor(TYRCTSimpleLineChart view, String shadowColor) {
      view.setShadowColor(shadowColor);
  }

  @Override
  @ReactProp(name = "shadowColorOpacity")
  public void setShadowColorOpacity(TYRCTSimpleLineChart view, float shadowColorOpacity) {
      view.setShadowColorOpacity(shadowColorOpacity);
  }

  @Override
  public String getName() {
    return "TYRCTLineChartView";
  }

  public ReactContext getReactApplicationContext() {
    return mReactContext;
  }

  @Override
  protected TYRCTSimpleLineChart createViewInstance(ThemedReactContext reactContext) {
    mReactContext = reactContext;
    return new TYRCTSimpleLineChart(reactContext);
  }

  // Keeps only the string elements of the array, in order.
  private String[] praseToString(ReadableArray readableArray){
    // A null array, as when the prop is removed, gives an empty array instead of null, so the view
    // setters never receive null from here.
    if (readableArray == null)
      return new String[0];
    ArrayList<String> list = new ArrayList<>();
    for (int i = 0; i < readableArray.size(); i++) {
      ReadableType indexType = readableArray.getType(i);
      switch (indexType) {
        case String:
          list.add(readableArray.getString(i));
          break;
      }
    }
    if (list.size() == 0)
      return new String[0];
    return  list.toArray(new String[list.size()]);
  }

}
