/*
 * Declares the one bridge method that opens a country picker and answers through a callback.
 */
package com.tuya.smart.rnplugin.tyrctcountryselectmanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTCountrySelectManagerSpec {
    void show(Callback backCallback);
}
