/*
 * Declares one setter per chart property that a React Native view manager exposes. Each setter
 * takes the target view of type T and the incoming prop value, and TYRCTMultiLineChartView
 * implements it for TYRCTMultiLineChart.
 */
package com.tuya.smart.rnplugin.tyrctmultilinechartview;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMultiLineChartViewSpec<T extends View> {

    void setIndex(T view, int value);

    void setIsShowGrid(T view, boolean value);

    void setGridColor(T view, String value);

    void setAxisLineColor(T view, String value);

    void setYAxisTitleArray(T view, ReadableArray value);

    void setYTextColor(T view, String value);

    void setYTextFontSize(T view, float value);

    void setXAxisPerWidth(T view, float value);

    void setXAxisTitleArray(T view, ReadableArray value);

    void setXTextColor(T view, String value);

    void setXTextFontSize(T view, float value);

    /**
     * Both map props arrive as raw ReadableMap values, and the implementing class decides which
     * entries to keep.
     */
    void setDataList(T view, ReadableMap value);

    void setLineColors(T view, ReadableMap value);

    void setXAxisInterval(T view, int value);

    void setYAxisUnit(T view, String value);

    void setIsShowTips(T view, boolean value);
}
