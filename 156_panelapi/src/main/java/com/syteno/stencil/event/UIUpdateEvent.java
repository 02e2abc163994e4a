package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * Subscribers to a screen refresh request (UIUpdateEventModel), delivered on the main thread.
 */
public interface UIUpdateEvent {
    void onEventMainThread(UIUpdateEventModel model);
}
