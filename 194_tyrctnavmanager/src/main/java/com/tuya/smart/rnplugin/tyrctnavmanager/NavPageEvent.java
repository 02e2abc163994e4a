package com.tuya.smart.rnplugin.tyrctnavmanager;

import com.facebook.react.bridge.ReadableMap;

/** A panel's broadcast on the SDK event bus: its id and the data the receiving panels get. */
public class NavPageEvent {
    public String broadcastId;
    public ReadableMap data;
}
