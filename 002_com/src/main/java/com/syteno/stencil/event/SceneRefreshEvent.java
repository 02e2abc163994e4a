package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneRefreshModel;

/**
 * Subscribers to a request to reload the scenes and their limits.
 */
public interface SceneRefreshEvent {
    void onEvent(SceneRefreshModel model);
}
