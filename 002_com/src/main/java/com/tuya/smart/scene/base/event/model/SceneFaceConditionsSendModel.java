/*
 * Event posted by SceneEventSender.sendFaceCondtionsData. The list is stored and returned by
 * reference, so any change a receiver makes to it is seen by every other holder of that list.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

/**
 * description: 发送人脸检测的condiitons
 */
public class SceneFaceConditionsSendModel {

    private List<SceneCondition> mConditions;

    public SceneFaceConditionsSendModel(List<SceneCondition> ts) {
        mConditions = ts;
    }

    public List<SceneCondition> getConditions() {
        return mConditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        mConditions = conditions;
    }
}
