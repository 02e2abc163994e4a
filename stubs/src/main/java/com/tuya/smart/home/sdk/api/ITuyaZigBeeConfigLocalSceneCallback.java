// Stand-in for the cloud SDK's answer of a Zigbee local scene set-up: the tasks written, and an error code per task id that failed.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ITuyaZigBeeConfigLocalSceneCallback {
    void onLocalSceneConfigSuccess(List<SceneTask> tasks, Map<String, Integer> errorCodes);
}
