package com.tuya.smart.scene.base.event;

import unnamed.IntWrapper;

/**
 * Callback that receives an IntWrapper; the interface has only this method.
 */
public interface ScenePageCloseEvent {
    void onEvent(IntWrapper event);
}
