/*
 * Declares the connection, device-subscription and event-emitting calls that the React Native
 * transfer module implements.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTTransferManagerSpec {
    void startConnect();
    void stopConnect();
    void subscribeDevice();
    void disSubscribeDevice();
    void transferState(ReadableMap body);
    void transferData(ReadableMap body);
}
