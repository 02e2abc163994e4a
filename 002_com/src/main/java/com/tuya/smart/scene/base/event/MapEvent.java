package com.tuya.smart.scene.base.event;

import unnamed.LocationChangeEvent;

/**
 * Callback that receives a LocationChangeEvent; the interface has only this method.
 */
public interface MapEvent {
    void onEvent(LocationChangeEvent event);
}
