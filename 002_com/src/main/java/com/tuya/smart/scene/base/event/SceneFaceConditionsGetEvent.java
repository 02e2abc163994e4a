package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;

/**
 * Callback that receives a SceneFaceConditionsGetModel; the interface has only this method.
 */
public interface SceneFaceConditionsGetEvent {
    void onEvent(SceneFaceConditionsGetModel model);
}
