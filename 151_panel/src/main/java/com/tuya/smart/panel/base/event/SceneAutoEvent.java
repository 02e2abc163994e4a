/*
 * A listener contract whose single method receives each posted automation change.
 */
package com.tuya.smart.panel.base.event;

/**
 * Receives SceneAutoEventModel posts.
 */
public interface SceneAutoEvent {
    void onEvent(SceneAutoEventModel sceneAutoEventModel);
}
