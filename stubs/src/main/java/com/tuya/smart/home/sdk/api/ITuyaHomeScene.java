// Stand-in for the cloud SDK's handle on one scene: run, change, enable/disable, delete.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaHomeScene {

    void executeScene(IResultCallback callback);

    void modifyScene(SceneBean sceneBean, ITuyaResultCallback<SceneBean> callback);

    void deleteScene(IResultCallback callback);

    void enableScene(String sceneId, IResultCallback callback);

    void disableScene(String sceneId, IResultCallback callback);

    /** Enables an automation; {@code time} is the delay the app asked for, in seconds. */
    void enableSceneWithTime(String sceneId, int time, IResultCallback callback);

    void onDestroy();
}
