package com.tuya.smart.scene.base.event.model;

/**
 * Redraw one row of a scene list.
 */
public class SceneUIListRefreshEventModel {
    private final int position;

    public SceneUIListRefreshEventModel(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
