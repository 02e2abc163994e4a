/*
 * Declares the contract a slider view manager fulfils: property setters that push values from
 * JavaScript onto a view of type T, two callbacks that send change and sliding-complete events
 * back, and the bubbling-event constants.
 */
package com.tuya.smart.rnplugin.tyrctslider;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public  interface ITYRCTSliderSpec<T extends View> {
    void setProgress(T view, int step);

    void setEnabled(@NonNull T view, boolean enabled);

    void setValue(@NonNull T view, double value);

    void setMinimumValue(@NonNull T view, double value);

    void setMaximumValue(@NonNull T view, double value);

    void setStep(T view, double step);

    void onChange(View view, WritableMap writableMap);

    void onSlidingComplete(View view, WritableMap writableMap);

    Map<String, Object> getExportedCustomBubblingEventTypeConstants();

}
