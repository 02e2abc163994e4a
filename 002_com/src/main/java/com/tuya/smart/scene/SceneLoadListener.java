/*
 * Second stage of HomeDetailCallback's scene lookup: when the cache request finishes, it looks the
 * stored scene id up again and opens the editor through the callback's SceneApp and Context. Both
 * list arguments are ignored. A scene that is still missing, or a failed request, produces the
 * same auto-removed tip.
 */
package com.tuya.smart.scene;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

import unnamed.SceneCacheHelper;

public class SceneLoadListener implements SceneCacheDataManager.SceneDataRequestListener {

    public final HomeDetailCallback callback;

    public SceneLoadListener(HomeDetailCallback homeDetailCallback) {
        this.callback = homeDetailCallback;
    }

    @Override
    public void onSuc(List<SmartSceneBean> list, List<SmartSceneBean> smartSceneBeans) {
        SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(callback.sceneId);
        if (smartSceneBean != null) {
            SceneApp.openScene(callback.sceneApp, callback.context, smartSceneBean);
        } else {
            ToastUtil.shortToast(callback.context, R.string.ty_messageCenter_autoRemove_tips);
        }

    }
    @Override
    public void onError(String errorCode, String errorMessage) {
        ToastUtil.shortToast(callback.context, R.string.ty_messageCenter_autoRemove_tips);
    }
}
