package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;

/**
 * Callback that receives a FragmentUpdateDataEventModel; the interface has only this method.
 */
public interface FragmentUpdateDataEvent {
    void onEvent(FragmentUpdateDataEventModel model);
}
