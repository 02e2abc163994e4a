package com.tuya.smart.scene.base.event;

import unnamed.TextSource;

/**
 * Callback that receives a TextSource; the interface has only this method.
 */
public interface SceneFaceConditionsGetEvent {
    void onEvent(TextSource event);
}
