package com.tuya.smart.scene.base.event;

import unnamed.SwitchState;

/**
 * Callback that receives a SwitchState; the interface has only this method.
 */
public interface SceneTabSwitchEvent {
    void onEvent(SwitchState event);
}
