/*
 * Abstract registry of services looked up by interface name. getInstance returns whatever
 * MicroServiceManagerImpl.getInstance provides, and a second lookup overload adds an
 * ignoreProgress flag.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.startup.MicroServiceManagerImpl;

/**
 * MicroServiceManager
 */

public abstract class MicroServiceManager {
    /**
     * 获取MicroServiceManager对象
     */
    public static MicroServiceManager getInstance() {
        return MicroServiceManagerImpl.getInstance();
    }

    /**
     * 根据service的接口名称来获取service的对象
     */
    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName);

    /**
     * 根据service的接口名称来获取service的对象
     */
    public abstract <T extends MicroService> T findServiceByInterface(String interfaceName, boolean ignoreProgress);
}
