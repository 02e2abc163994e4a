package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;

/**
 * Callback that receives a SceneFaceConditionsSendModel; the interface has only this method.
 */
public interface SceneFaceConditionsSendEvent {
    void onEvent(SceneFaceConditionsSendModel model);
}
