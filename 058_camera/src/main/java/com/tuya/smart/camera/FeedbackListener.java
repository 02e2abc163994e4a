package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on feedback.
 */
public interface FeedbackListener {
    void onFeedbackClick(String deviceId);
}
