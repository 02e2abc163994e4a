package com.tuya.smart.scene.api;

/**
 * Told when the scene list changed.
 */
public interface SceneDataUpdateListener {
    void onSceneDataUpdate();
}
