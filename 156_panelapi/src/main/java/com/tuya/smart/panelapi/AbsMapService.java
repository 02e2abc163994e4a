/*
 * Declares a microservice contract that returns React Native view manager collections, one method
 * per map provider, for a given context.
 */
package com.tuya.smart.panelapi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.service.MicroService;

import java.util.Collection;

public abstract class AbsMapService extends MicroService {
    /**
     * Neither method has an access modifier, so only subclasses in this same package can override
     * them.
     */
    abstract Collection< ? extends ViewManager > getGoogleMapManagers(ReactApplicationContext reactContext);

    abstract Collection< ? extends ViewManager > getAMapManagers(ReactApplicationContext reactContext);
}
