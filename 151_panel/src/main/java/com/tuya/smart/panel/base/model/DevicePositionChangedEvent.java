/*
 * Declares a receiver with a single handler that takes a PositionChangedModel.
 */
package com.tuya.smart.panel.base.model;

public interface DevicePositionChangedEvent {
    void onEventMainThread(PositionChangedModel positionChangedModel);
}
