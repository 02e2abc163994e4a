package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * Receives requests to show a tip to the user (confirm / cancel) on the main thread.
 */
public interface MessageTipRequestEvent {
    void onEventMainThread(MessageTipRequestEventModel event);
}
