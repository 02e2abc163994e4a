package com.tuya.smart.scene.base.event;

import unnamed.Placeholder;

/**
 * Callback that receives a Placeholder; the interface has only this method.
 */
public interface SceneConditionRefreshEvent {
    void onEvent(Placeholder event);
}
