package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneListModifyEventModel;

/**
 * Subscribers to a change of the scene list (reload it).
 */
public interface SceneListModifyEvent {
    void onEvent(SceneListModifyEventModel model);
}
