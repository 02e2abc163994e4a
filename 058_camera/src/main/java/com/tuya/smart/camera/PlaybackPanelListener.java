package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the playback panel.
 */
public interface PlaybackPanelListener {
    void onPlaybackPanelClick(String deviceId);
}
