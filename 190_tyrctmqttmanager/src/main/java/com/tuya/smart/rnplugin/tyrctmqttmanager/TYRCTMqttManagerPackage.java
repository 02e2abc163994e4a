/*
 * Registers TYRCTMqttManager with React Native: each call creates one module bound to the given
 * React context and returns no view managers, so the bridge module is exposed to JavaScript
 * without UI components.
 */
package com.tuya.smart.rnplugin.tyrctmqttmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTMqttManagerPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new TYRCTMqttManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

}
