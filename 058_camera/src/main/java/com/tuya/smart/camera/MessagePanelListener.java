package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the message panel.
 */
public interface MessagePanelListener {
    void onMessagePanelClick(String deviceId);
}
