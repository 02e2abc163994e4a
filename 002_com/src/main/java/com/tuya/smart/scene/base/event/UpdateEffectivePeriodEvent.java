package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;

/**
 * Callback that receives a UpdateEffectivePeriodModel; the interface has only this method.
 */
public interface UpdateEffectivePeriodEvent {
    void onEvent(UpdateEffectivePeriodModel model);
}
