package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the cloud storage panel.
 */
public interface CloudStoragePanelListener {
    void onCloudStoragePanelClick(String deviceId);
}
