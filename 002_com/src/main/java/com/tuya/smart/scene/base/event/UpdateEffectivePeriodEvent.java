package com.tuya.smart.scene.base.event;

import unnamed.IdHolder;

/**
 * Callback that receives an IdHolder; the interface has only this method.
 */
public interface UpdateEffectivePeriodEvent {
    void onEvent(IdHolder event);
}
