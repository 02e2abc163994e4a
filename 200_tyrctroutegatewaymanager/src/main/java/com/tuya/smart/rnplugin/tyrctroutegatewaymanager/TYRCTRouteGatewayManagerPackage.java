/*
 * Registers the route gateway module with React Native, creating one TYRCTRouteGatewayManager per
 * React context and no view managers.
 */
package com.tuya.smart.rnplugin.tyrctroutegatewaymanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTRouteGatewayManagerPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each context gets a new module, so its reqTypeList and MQTT state belong to that context.
    return Collections.<NativeModule>singletonList(new TYRCTRouteGatewayManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

}
