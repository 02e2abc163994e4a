/*
 * Declares the setters that a line-chart view manager exposes, one for each chart property. Each
 * setter takes the target view of type T and the new value, and TYRCTLineChartView implements the
 * interface for TYRCTSimpleLineChart.
 */
package com.tuya.smart.rnplugin.tyrctlinechartview;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

public interface ITYRCTLineChartViewSpec<T extends View> {

  void setIndex(T view, int value);

  void setYAxisHeight(T view, float value);

  void setYAxisMax(T view, float value);

  void setYAxisNum(T view, int value);

  void setYTextColor(T view, String value);

  void setYTextFontSize(T view, float value);

  void setXAxisWidth(T view, float value);

  /**
   * Arrays arrive as ReadableArray, and the implementation turns them into string arrays before
   * passing them to the view.
   */
  void setXAxisTitleArray(T view, ReadableArray value);

  void setXTextColor(T view, String value);

  void setXTextFontSize(T view, float value);

  void setPointColor(T view, String value);

  void setPointArray(T view, ReadableArray value);

  void setPointTextColor(T view, String value);

  void setPointTextFontSize(T view, float value);

  void setShadowColor(T view, String value);

  void setShadowColorOpacity(T view, float value);
}
