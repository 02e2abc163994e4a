package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;

/**
 * Callback that receives a SceneConditionRefreshModel; the interface has only this method.
 */
public interface SceneConditionRefreshEvent {
    void onEvent(SceneConditionRefreshModel model);
}
