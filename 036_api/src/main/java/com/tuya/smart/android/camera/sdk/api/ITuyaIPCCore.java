/*
 * Queries keyed by a device id string: type checks, an int P2P type code and that device's camera
 * configuration object.
 */
package com.tuya.smart.android.camera.sdk.api;

/**
 * 检查meta数据接口
 *
 */
public interface ITuyaIPCCore {

    public boolean isIPCDevice(String devId);

    public int getP2PType(String devId);

    public boolean isLowPowerDevice(String devId);

    public ICameraConfigInfo getCameraConfig(String devId);
}
