package com.tuya.smart.scene.base.event;

import unnamed.ToggleState2;

/**
 * Callback that receives a ToggleState2; the interface has only this method.
 */
public interface PhoneBuyResultEvent {
    void onEvent(ToggleState2 event);
}
