/*
 * Contract for Zigbee local-scene results: successful and failed actions, their error codes, and
 * retrying the failures.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneZigbeeModel {
    List<SceneTask> getData(Map<String, Object> map);

    Map<String, Integer> getErrorCode();

    void retryTask();

    List<SceneTask> getSucTasks();

    List<SceneTask> getFailTasks();
}
