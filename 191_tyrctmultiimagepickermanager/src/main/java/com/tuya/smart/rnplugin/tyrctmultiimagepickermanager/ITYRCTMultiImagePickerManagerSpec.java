/*
 * Declares the single bridge method that the picker module implements, taking the options map and
 * result callback.
 */
package com.tuya.smart.rnplugin.tyrctmultiimagepickermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMultiImagePickerManagerSpec {
    void launchImageLibrary(ReadableMap params, Callback callback);
}
