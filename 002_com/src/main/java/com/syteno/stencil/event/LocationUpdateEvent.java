package com.syteno.stencil.event;

import com.syteno.stencil.event.type.LocationEventModel;

/**
 * Subscribers to a new fix of the phone's location.
 */
public interface LocationUpdateEvent {
    void onEvent(LocationEventModel model);
}
