/*
 * Plugin entry point that hands out the per-device query interface.
 */
package com.tuya.smart.android.camera.sdk.api;

/**
 * camera plugin
 *
 */
public interface ITuyaIPCPlugin {

    public ITuyaIPCCore getIPCInstance();
}
