package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;

/**
 * Screens that open a group's panel when a group was made.
 */
public interface GroupDeviceJumpEvent {
    void onEvent(GroupDeviceJumpEventModel model);
}
