// Stand-in for the home SDK's scene condition bean: one trigger of an automation.
package com.tuya.smart.home.sdk.bean.scene;

public class SceneCondition {
    private String entityId;
    private int entityType;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }
}
