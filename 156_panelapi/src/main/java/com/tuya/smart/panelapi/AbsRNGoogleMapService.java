/*
 * Declares a microservice contract with one public method that returns React Native ViewManager
 * instances for Google Maps, built for the supplied context.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroService;

import java.util.Collection;

public abstract class AbsRNGoogleMapService extends MicroService {
    public abstract Collection< ? extends ViewManager > getGoogleMapManagers(ReactApplicationContext reactContext);
}
