/*
 * Declares the contract for a number picker bridge: one method applies a property map to the view,
 * the other reports value changes.
 */
package com.tuya.smart.rnplugin.tyrctnumberpicker;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public interface ITYRCTNumberPickerSpec<T extends View> {

    void setValues(T view, ReadableMap values);

    void onChange(View view, WritableMap params);
}
