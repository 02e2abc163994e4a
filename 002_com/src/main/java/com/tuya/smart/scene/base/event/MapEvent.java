package com.tuya.smart.scene.base.event;

import com.tuya.smart.scene.base.event.model.MapEventModel;

/**
 * Callback that receives a MapEventModel; the interface has only this method.
 */
public interface MapEvent {
    void onEvent(MapEventModel model);
}
