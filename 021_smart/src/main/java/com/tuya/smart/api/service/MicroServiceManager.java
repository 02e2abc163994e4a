/*
 * Abstract micro-service registry API. getInstance delegates to
 * MicroServiceManagerImpl.getInstance(), and lookups go by interface class name with an optional
 * preProcess flag.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.framework.service.MicroServiceManagerImpl;

public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }


    public abstract void setEnableRedirect(boolean enableRedirect);


    public abstract void registerServiceEventListener(ServiceEventListener listener);


    public abstract <T extends MicroService> T findServiceByInterface(String serviceName);


    public abstract <T extends MicroService> T findServiceByInterface(String serviceName, boolean preProcess);
}
