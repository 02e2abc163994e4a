package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;

/**
 * Callback that receives a SceneModifyFunctionEventModel; the interface has only this method.
 */
public interface SceneModifyFunctionEvent {
    void onEvent(SceneModifyFunctionEventModel model);
}
