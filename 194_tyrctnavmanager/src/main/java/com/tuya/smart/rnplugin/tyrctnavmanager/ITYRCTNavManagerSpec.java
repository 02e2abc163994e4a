/*
 * Declares the calls a React Native module offers to open a device panel by UI id or device id,
 * and to send, register for and deliver broadcasts.
 */
package com.tuya.smart.rnplugin.tyrctnavmanager;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTNavManagerSpec {
    void pushWithUIID(String UIId, ReadableMap initProps);
    void pushWithDevID(String devId, ReadableMap initProps);

    void broadcastReceiverRegister(String broadcastId);
    void broadcastMessage(String broadcastId, ReadableMap params);
    void receiveBroadcast(ReadableMap params);
}
