package com.tuya.smart.camera;

/**
 * Set by the app that hosts the camera panels (TuyaCameraPanelSDK): takes over a tap on the album.
 */
public interface AlbumPanelListener {
    void onAlbumPanelClick(String deviceId);
}
