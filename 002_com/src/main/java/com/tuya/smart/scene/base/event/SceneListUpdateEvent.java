package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.main.model.SceneListUpdateModel;

/**
 * Callback that receives a SceneListUpdateModel; the interface has only this method.
 */
public interface SceneListUpdateEvent {
    void onEvent(SceneListUpdateModel model);
}
