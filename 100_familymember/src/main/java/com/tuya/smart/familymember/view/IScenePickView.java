/*
 * Callbacks for loading and saving in the scene picker; manual and smart lists arrive separately.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

public interface IScenePickView {
    void onReqSceneDataFailed(String error, String errorCode);

    void onGetSceneSmartData(List<SceneAuthBean> smartList);

    void onGetSceneManualData(List<SceneAuthBean> manualList);

    void onSaveSceneDataFailed(String error, String errorCode);

    void onSaveSceneDataSuc(List<SceneAuthBean> sceneAuthBeans);
}
