package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the panel's settings.
 */
public interface SettingListener {
    void onSettingClick(String deviceId);
}
