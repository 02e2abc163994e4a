/*
 * Looks up one scene's details for the logs feature and reports failures as numeric codes. It
 * first needs the current home to exist with admin rights, failing with 1002 otherwise, then a
 * non-empty id, failing with 1003 otherwise. A scene already in SceneCacheHelper is returned at
 * once. Otherwise the helper is asked through cancelSceneRequest for scene data, and the id is
 * looked up again when that answers, with 1003 when it is still missing or the request fails.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.repository.SceneAndAutoRepository;

import java.util.List;

public class SceneAndAutoInteractorImpl implements SceneAndAutoInteractor {

    public SceneAndAutoInteractorImpl(SceneAndAutoRepository sceneAndAutoRepository) {
    }

    @Override
    public void getSceneDetail(final String sceneId, final GetSceneAndAutoDetailCallback callback) {
        // With no callback there is nowhere to report, so the method returns before reading the
        // home or the cache.
        if (callback == null) return;
        final HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (homeBean == null || !homeBean.isAdmin()) {
            callback.onFailure(1002);
            return;
        }

        if (TextUtils.isEmpty(sceneId)) {
            callback.onFailure(1003);
            return;
        }
        SmartSceneBean currentScene = SceneCacheHelper.getInstance().getSceneById(sceneId);
        if (currentScene != null) {
            callback.onSuccess(currentScene);
            return;
        }


        SceneCacheHelper.getInstance().cancelSceneRequest(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> smartSceneBeans, List<SmartSceneBean> intelligentSceneBeans) {
                // The lists handed to the listener are not read; the scene is looked up in the
                // cache again by id after the request completes.
                SmartSceneBean sceneById = SceneCacheHelper.getInstance().getSceneById(sceneId);
                if (sceneById != null) {
                    callback.onSuccess(sceneById);
                } else {
                    callback.onFailure(1003);
                }
            }
            @Override
            public void onError(String errorCode, String erroMsg) {
                callback.onFailure(1003);
            }
        });
    }
}
