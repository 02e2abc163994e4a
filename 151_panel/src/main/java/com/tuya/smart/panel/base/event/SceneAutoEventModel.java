package com.tuya.smart.panel.base.event;

/**
 * Posted when an automation started from a panel changed: its id and the kind of change.
 */
public class SceneAutoEventModel {
    private final String sceneId;
    private final int type;

    public SceneAutoEventModel(String sceneId, int type) {
        this.sceneId = sceneId;
        this.type = type;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getType() {
        return type;
    }
}
