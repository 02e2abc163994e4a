/*
 * Registers the device multi-manager with React Native: each createNativeModules call builds one
 * new module bound to the given context, and the package contributes no view managers.
 */
package com.tuya.smart.rnplugin.tyrctdevicemultimanager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class TYRCTDeviceMultiManagerPackage implements ReactPackage {
   @Override
   public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
      return Collections.<NativeModule>singletonList(
              new TYRCTDeviceMultiManager(reactContext));
   }

   @Override
   public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
      return Collections.emptyList();
   }
}
