/*
 * Supplies the lock manager service. Each get call builds a new device object from the id, with no
 * caching. It also reports a fixed identifier and version.
 */
package com.tuya.smart.optimus.lock.api;

import android.content.Context;

import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;

/**
 * The annotation names ITuyaLockManager as the service this class provides.
 */
@TuyaOptimusService(value = ITuyaLockManager.class)
class TuyaLockManager extends AbstractOptimusManager implements ITuyaLockManager {
    private static final String VERSION = "1.0.1";

    @Override
    public ITuyaWifiLock getWifiLock(String deviceId) {
        return new TuyaWifiLockDevice(deviceId);
    }

    @Override
    public ITuyaBleLock getBleLock(String deviceId) {
        return new TuyaBleLockDevice(deviceId);
    }

    /**
     * Nothing is prepared here, so the getters do not depend on init having run.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public long identifier() {
        // 0b000001 is simply 1.
        return 0b000001;
    }

    @Override
    public String version() {
        return VERSION;
    }
}
