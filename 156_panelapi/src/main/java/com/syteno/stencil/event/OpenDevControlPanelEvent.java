package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevControlPanelEventModel;

/**
 * Screens that open a device's panel when another module asks for it (e.g. after pairing).
 */
public interface OpenDevControlPanelEvent {
    void onEventMainThread(DevControlPanelEventModel model);
}
