/*
 * Resumes opening a scene editor once the current home's details have been fetched. On success it
 * hides the full-page loader and opens the cached scene with the stored id. On a cache miss it
 * passes itself to a SceneLoadListener, which repeats the lookup when the cache request finishes.
 * On failure it hides the loader and shows the error message as a toast.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import unnamed.SceneCacheHelper;

public class HomeDetailCallback implements ITuyaHomeResultCallback  {

    public final SceneApp sceneApp;
    public final String sceneId;
    public final Context context;

    public HomeDetailCallback(SceneApp sceneApp, String sceneId, Context context) {
        this.sceneApp = sceneApp;
        this.sceneId = sceneId;
        this.context = context;
    }

    @Override
    public void onSuccess(HomeBean homeBean) {
        ProgressUtils.hideLoadingViewFullPage();
        // A null or empty scene id ends here: the loader is hidden but nothing opens.
        if (!TextUtils.isEmpty(sceneId)) {
            SmartSceneBean smartSceneBean = SceneCacheHelper.getInstance().getSceneById(sceneId);
            if (smartSceneBean != null) {
                SceneApp.openScene(sceneApp, context, smartSceneBean);
            } else {
                SceneCacheHelper.getInstance().cancelSceneRequest(new SceneLoadListener(this));
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.shortToast(context,errorMessage);
    }
}
