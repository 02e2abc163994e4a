/*
 * Declares the contract for a React Native view manager that drives a chart view of type T, with
 * one setter per JavaScript prop that takes the target view and the prop value. The manager in
 * this package implements it with T bound to its line chart. Adding a prop means adding a method
 * here and an annotated override there.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;

/**
 * Nullable marks the String props that callers may pass as null, and the array props arrive as
 * unconverted ReadableArray values.
 */
public interface ITYRCTCurveChartViewSpec<T extends View> {
    void setIndex(T view, int index);

    void setYAxisHeight(T view, float yAxisHeight);

    void setYTextColor(T view, @Nullable String yTextColor);

    void setYTextFontSize(T view, float yTextFontSize);

    void setXAxisWidth(T view, float xAxisWidth);

    void setXAxisTitleArray(T view, ReadableArray xAxisTitleArray);

    void setXTextColor(T view, @Nullable String xTextColor);

    void setXTextFontSize(T view, float xTextFontSize);

    void setPointColor(T view, @Nullable String pointColor);

    void setPointArray(T view, ReadableArray pointArray);

    void setPointTextFontSize(T view, float pointTextFontSize);

    void setXAxisIntervalNum(T view, int index);

    void setIsCentigrade(T view, boolean isCentigrade);

    void setNormalTempAreaColor(T view, @Nullable String normalTempAreaColor);

    void setLowFeverTempAreaColor(T view, @Nullable String lowFeverTempAreaColor);

    void setHighFeverTempAreaColor(T view, @Nullable String highFeverTempAreaColor);

    void setNormalTempColorOpacity(T view, float normalTempColorOpacity);

    void setLowFeverColorOpacity(T view, float lowFeverColorOpacity);

    void setHighFeverColorOpacity(T view, float highFeverColorOpacity);

    void setNormalPointTextColor(T view, @Nullable String normalPointTextColor);

    void setLowFeverPointTextColor(T view, @Nullable String lowFeverPointTextColor);

    void setHighFeverPointTextColor(T view, @Nullable String highFeverPointTextColor);

    void setOtherPointTextColor(T view, @Nullable String otherPointTextColor);
}
