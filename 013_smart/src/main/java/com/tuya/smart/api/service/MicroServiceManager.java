/*
 * Abstract lookup facade for micro services: getInstance returns the framework implementation,
 * callers find services by interface name, and setEnableRedirect switches redirection on or off.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.framework.MicroServiceManagerImpl;

public abstract class MicroServiceManager {

    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName);

    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName, boolean redirectable);

    public abstract void setEnableRedirect(boolean isEnable);
}
