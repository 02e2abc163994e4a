package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * Receives the progress of panel package downloads on the main thread.
 */
public interface PanelDownloadEvent {
    void onEventMainThread(PanelDownloadEventModel bean);
}
