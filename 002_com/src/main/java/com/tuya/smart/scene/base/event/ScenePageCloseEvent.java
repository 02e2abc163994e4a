package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;

/**
 * Callback that receives a ScenePageCloseModel; the interface has only this method.
 */
public interface ScenePageCloseEvent {
    void onEvent(ScenePageCloseModel model);
}
