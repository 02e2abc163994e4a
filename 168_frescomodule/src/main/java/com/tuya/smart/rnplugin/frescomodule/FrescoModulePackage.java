/*
 * React Native package that supplies one FrescoModule built on the given context, and no view
 * managers.
 */
package com.tuya.smart.rnplugin.frescomodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class FrescoModulePackage implements ReactPackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		// Each call creates a new module instance for the context it is given.
		return Collections.<NativeModule>singletonList(new FrescoModule(reactContext));
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		// No custom views are offered, so the list is empty.
		return Collections.emptyList();
	}
}
