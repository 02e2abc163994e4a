/*
 * Registers the map manager with React Native: each call to createNativeModules builds one new
 * TYRCTTypeMapManager bound to the given context, and the package supplies no view managers.
 */
package com.tuya.smart.rnplugin.tyrcttypemapmanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTTypeMapManagerPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.singletonList(new TYRCTTypeMapManager(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
