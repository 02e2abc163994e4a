/*
 * Holds a scene entity id paired with an enabled flag. Both values are set in the constructor and
 * can be changed through setters, and the class has no logic of its own.
 */
package com.tuya.smart.scene.main.model;

public class SceneListUpdateModel {

    private String entityId;
    private boolean isEnable;

    public SceneListUpdateModel(String entityId, boolean isEnable) {
        this.entityId = entityId;
        this.isEnable = isEnable;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
