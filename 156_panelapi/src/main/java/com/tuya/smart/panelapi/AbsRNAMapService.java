/*
 * Declares a microservice contract with one public method that returns a collection of React
 * Native ViewManager instances for the supplied ReactApplicationContext.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroService;

import java.util.Collection;

public abstract class AbsRNAMapService extends MicroService {
    public abstract Collection< ? extends ViewManager > getAMapManagers(ReactApplicationContext reactContext);

}
