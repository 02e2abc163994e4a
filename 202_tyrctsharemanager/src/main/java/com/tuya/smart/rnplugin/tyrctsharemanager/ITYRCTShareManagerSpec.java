/*
 * Declares the bridge contract for sharing typed data with promise-based results.
 */
package com.tuya.smart.rnplugin.tyrctsharemanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTShareManagerSpec {
    void share(String type, ReadableMap data, Promise promise);
}
