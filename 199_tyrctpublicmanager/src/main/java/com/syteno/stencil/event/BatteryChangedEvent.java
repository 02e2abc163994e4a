package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Subscribers of the phone's battery state on the event bus.
 */
public interface BatteryChangedEvent {
    void onEvent(BatteryEventModel model);
}
