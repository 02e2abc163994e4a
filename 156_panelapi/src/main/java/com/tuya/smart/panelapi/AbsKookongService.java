/*
 * Declares a microservice contract whose implementations give React Native two native modules,
 * each built for the ReactApplicationContext passed in.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.api.service.MicroService;

public abstract class AbsKookongService extends MicroService {

    public abstract NativeModule getKookongSdkManager(ReactApplicationContext reactContext);

    public abstract NativeModule getBaseAcManager(ReactApplicationContext reactContext);
}
