// Stand-in for the cloud SDK's local scene of Zigbee gateways: writes a scene's Zigbee tasks into the gateways.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaZigBeeLocalScene {

    void startConfigLocalScene(ITuyaZigBeeConfigLocalSceneCallback callback);

    void retrySendCommandTask(List<SceneTask> tasks, ITuyaZigBeeConfigLocalSceneCallback callback);

    /** Runs Zigbee tasks through their gateways. */
    void executeLocalScene(List<SceneTask> tasks, IResultCallback callback);

    /** Runs a scene that lives in a gateway (meshId), over the local network. */
    void executeNewLocalScene(String meshId, String sceneId, IResultCallback callback);

    /** Runs a scene that lives in a gateway (meshId), through the cloud. */
    void executeSceneOnline(String meshId, String sceneId, IResultCallback callback);

    void onDestroy();
}
