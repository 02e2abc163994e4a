package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Finds a scene of the current home by id for the log screens (an admin only).
 */
public interface SceneAndAutoInteractor {

    interface GetSceneAndAutoDetailCallback {
        void onSuccess(SmartSceneBean sceneInfo);

        void onFailure(int errorCode);
    }

    void getSceneDetail(String sceneId, GetSceneAndAutoDetailCallback callback);
}
