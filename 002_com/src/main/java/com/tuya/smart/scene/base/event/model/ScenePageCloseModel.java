package com.tuya.smart.scene.base.event.model;

/**
 * Closes the scene pages (999: the pages opened before the current one, 1999: the create pages).
 */
public class ScenePageCloseModel {
    private final int type;

    public ScenePageCloseModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
