/*
 * Immutable event holding the task index passed to SceneEventSender.updateSceneTask.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneTaskRefreshModel {
    private int mIndex;

    public SceneTaskRefreshModel(int position) {
        mIndex = position;
    }
    public int getIndex() {
        return mIndex;
    }
}
