/*
 * Declares the two calls a switch view manager provides: setting value, reporting changes.
 */
package com.tuya.smart.rnplugin.tyrctswitch;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

public interface ITYRCTSwitchSpec<T extends View> {
    void setValue(T view, boolean value);
    void onChange(View view, WritableMap param);
}
