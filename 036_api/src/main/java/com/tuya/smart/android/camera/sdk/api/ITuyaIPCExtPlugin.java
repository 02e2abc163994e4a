/*
 * Plugin entry point that hands out the message interface for image and attachment downloads.
 */
package com.tuya.smart.android.camera.sdk.api;

/**
 * camera plugin
 *
 */
public interface ITuyaIPCExtPlugin {

    public ITuyaIPCMsg getIPCMsgInstance();
}
