package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Screens of a device that react when the device is linked to the network again.
 */
public interface DeviceRelinkEvent {
    void onEvent(DevRelinkEventModel model);
}
