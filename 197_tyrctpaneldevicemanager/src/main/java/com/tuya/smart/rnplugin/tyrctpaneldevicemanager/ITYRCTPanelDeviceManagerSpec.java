/*
 * Declares the one bridge call that reports the recorded times of chosen dps for a device through
 * a callback.
 */
package com.tuya.smart.rnplugin.tyrctpaneldevicemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;

public interface ITYRCTPanelDeviceManagerSpec {
    void getDpsTimeWithDevId(String devId, ReadableArray dps, Callback callback);
}
