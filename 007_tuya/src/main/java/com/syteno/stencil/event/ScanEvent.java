package com.syteno.stencil.event;

import com.syteno.stencil.event.type.ScanEventModel;

/**
 * Subscribers of scan results on the event bus.
 */
public interface ScanEvent {
    void onEvent(ScanEventModel model);
}
