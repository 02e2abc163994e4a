package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Screens that close themselves when a later screen asks the ones before it to close.
 */
public interface PageCloseEvent {
    void onEvent(PageCloseEventModel model);
}
