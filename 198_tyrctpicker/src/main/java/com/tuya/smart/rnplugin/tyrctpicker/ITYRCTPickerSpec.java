/*
 * Declares the props a picker view manager must accept from React Native, each setter taking the
 * target view and one value, plus onChange, which receives an event payload to send for a view.
 */
package com.tuya.smart.rnplugin.tyrctpicker;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;

public interface ITYRCTPickerSpec<T extends View> {

    void setItems(T view, ReadableArray items);

    void setLoop(T view, boolean loop);

    void setSelectedIndex(T view, int selectedIndex);

    void setInitSelectedIndex(T view, int initSelectedIndex);

    void setTextSize(T view, float textSize);

    void setCenterTextColor(T view, int centerTextColor);

    void setOuterTextColor(T view, int outerTextColor);

    void setDividerColor(T view, int dividerColor);

    void setScaleCenter(T view, float scaleCenter);
    /**
     * Takes a plain View rather than T, so callers can pass the view together with an already
     * built event map.
     */
    void onChange(View view, WritableMap param);

}
