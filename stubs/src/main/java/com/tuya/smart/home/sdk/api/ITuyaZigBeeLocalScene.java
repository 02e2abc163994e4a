// Stand-in for the cloud SDK's local scene of Zigbee gateways: writes a scene's Zigbee tasks into the gateways.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public interface ITuyaZigBeeLocalScene {

    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);

    void onDestroy();
}
