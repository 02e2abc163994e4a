package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

/**
 * Callback that receives a PhoneBuyResultModel; the interface has only this method.
 */
public interface PhoneBuyResultEvent {
    void onEvent(PhoneBuyResultModel model);
}
