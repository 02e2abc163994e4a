package com.tuya.smart.homepage.trigger.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.homepage.trigger.api.listener.PermissionResultCallback;

/**
 * The home page's hooks for other modules: permission answers the home page's screen receives are
 * handed to the callbacks registered here.
 */
public abstract class AbsHomepageTriggerService extends MicroService {

    public abstract void registerRequestPermissionsResultCallback(PermissionResultCallback callback);

    public abstract void unregisterRequestPermissionsResultCallback(PermissionResultCallback callback);
}
