/*
 * Immutable event holding the condition index that SceneEventSender.updateSceneCondition passes in
 * unchanged.
 */
package com.tuya.smart.scene.base.event.model;

public class SceneConditionRefreshModel {


    private int mIndex;

    public SceneConditionRefreshModel(int position) {

        mIndex = position;
    }

    public int getIndex() {
        return mIndex;
    }
}
