/*
 * Declares the gateway module's operations: three requests for pairing, device list and password,
 * and three emitters that push results to JS as events.
 */
package com.tuya.smart.rnplugin.tyrctroutegatewaymanager;

import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTRouteGatewayManagerSpec {
    void startDeviceConfig(String type);

    void queryRouteDeviceList(String data);

    void queryOrChangeRoutePassword(ReadableMap data);

    void deviceConfigEvent(ReadableMap data);

    void deviceListEvent(ReadableMap data);

    void RoutePasswordEvent(ReadableMap data);

}
