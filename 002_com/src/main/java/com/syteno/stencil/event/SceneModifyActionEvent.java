package com.syteno.stencil.event;

import com.syteno.stencil.event.type.SceneModifyActionEventModel;

/**
 * Subscribers to a scene condition or action changed on another screen.
 */
public interface SceneModifyActionEvent {
    void onEvent(SceneModifyActionEventModel model);
}
