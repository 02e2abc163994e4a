package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

/**
 * Loads what an operator list offers: a device's (or group's) functions for an action, the
 * weather kinds for a condition, a device's data points for a condition.
 */
public interface IOperateListModel {

    void requestActionListWithChooseData(String devId, SceneTask task);

    void requestActionListWithChooseDataByGroup(String groupId, SceneTask task);

    void getConditionList(SceneCondition sceneCondition);

    void getConditionList(SceneCondition sceneCondition, String devId);

    void onDestroy();
}
