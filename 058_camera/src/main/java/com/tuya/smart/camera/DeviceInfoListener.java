package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the device's info.
 */
public interface DeviceInfoListener {
    void onDeviceInfoClick(String deviceId);
}
