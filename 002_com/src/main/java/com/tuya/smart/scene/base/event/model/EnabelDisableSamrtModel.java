/*
 * Event posted by SceneEventSender.sendEnableOrDisableSmart, carrying a scene id and an isAutoType
 * flag. The constructor sets both fields, and setters can change them later, so a receiver sees
 * whatever value was set last.
 */
package com.tuya.smart.scene.base.event.model;

public class EnabelDisableSamrtModel {
    private String mSceneId;

    public EnabelDisableSamrtModel(String sceneId, boolean isAutoType) {
        mSceneId = sceneId;
        this.isAutoType = isAutoType;
    }

    public String getSceneId() {
        return mSceneId;
    }

    public void setSceneId(String mSceneId) {
        this.mSceneId = mSceneId;
    }

    public boolean isAutoType() {
        return isAutoType;
    }

    public void setAutoType(boolean autoType) {
        isAutoType = autoType;
    }

    private boolean isAutoType;
}
