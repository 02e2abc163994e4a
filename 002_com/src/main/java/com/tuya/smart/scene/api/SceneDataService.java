package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The scene module's data for other modules: an automation's enabled state, and a notice when the
 * scene list changed.
 */
public abstract class SceneDataService extends MicroService {

    /** Whether the automation is enabled; null when the scene is not known. */
    public abstract Boolean getAutoStatus(String id);

    public abstract void registerSceneDataUpdateListener(SceneDataUpdateListener listener);

    public abstract void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener);

    public abstract void sceneDataUpdate();
}
