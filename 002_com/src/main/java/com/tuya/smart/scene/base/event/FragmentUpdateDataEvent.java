package com.tuya.smart.scene.base.event;

import unnamed.ToggleState;

/**
 * Callback that receives a ToggleState; the interface has only this method.
 */
public interface FragmentUpdateDataEvent {
    void onEvent(ToggleState event);
}
