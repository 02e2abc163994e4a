package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Subscribers told a device joined the network again.
 */
public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
