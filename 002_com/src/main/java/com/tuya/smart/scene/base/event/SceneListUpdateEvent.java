package com.tuya.smart.scene.base.event;

import unnamed.NameAndFlag;

/**
 * Callback that receives a NameAndFlag; the interface has only this method.
 */
public interface SceneListUpdateEvent {
    void onEvent(NameAndFlag event);
}
