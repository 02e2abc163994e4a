package com.tuya.smart.scene.base.event;

import unnamed.SceneFaceConditionsSendEventData;

/**
 * Callback that receives SceneFaceConditionsSendEventData; the interface has only this method.
 */
public interface SceneFaceConditionsSendEvent {
    void onEvent(SceneFaceConditionsSendEventData event);
}
