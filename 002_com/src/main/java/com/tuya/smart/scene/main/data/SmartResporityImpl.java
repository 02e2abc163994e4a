/*
 * Supplies scene counts and their limits to the creation checks. Counts come from the lists held
 * by the shared SceneDataModelManager, and limits come from the SceneNumLimitBean that
 * SceneListModel returns. Smart scenes pair with the automation limit and manual scenes with the
 * scene limit. A missing limit bean yields -1.
 */
package com.tuya.smart.scene.main.data;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.model.SceneListModel;

import java.util.List;

public class SmartResporityImpl implements SmartRespority {
    /**
     * Used only to fetch the limit bean; the scene lists themselves are read from the manager
     * singleton.
     */
    private final SceneListModel mSceneListModel;

    public SmartResporityImpl(Context context, SafeHandler handler) {
        mSceneListModel = new SceneListModel(context, handler);
        // Asks the manager to load the scene list. Both callbacks are empty, so the counts below
        // read whatever lists the manager holds at the moment they are called.
        SceneDataModelManager.getInstance().getSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualSceneBeans, List<SmartSceneBean> smartSceneBeans) {

            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    @Override
    public int getSceneNum() {
        return getScene().size();
    }

    @Override
    public int getSceneLimitNum() {
        // -1 means no limit is known, and SmartCreatInteractorImpl treats it as no cap.
        int num = -1;
        SceneNumLimitBean numInfo = mSceneListModel.getSceneNumLimit();
        if (null != numInfo) {
            num = numInfo.getAutomationLimit();
        }
        return num;
    }

    @Override
    public int getMaunalNum() {
        return getMaunal().size();
    }

    @Override
    public int getMaunalLimitNum() {
        // Same fallback as getSceneLimitNum, but this reads the scene limit that pairs with manual
        // scenes.
        int num = -1;
        SceneNumLimitBean numInfo = mSceneListModel.getSceneNumLimit();
        if (null != numInfo) {
            num = numInfo.getSceneLimit();
        }
        return num;
    }

    private List<SmartSceneBean> getScene() {
        List<SmartSceneBean> list = SceneDataModelManager.getInstance().getSmartSceneBeans();
        return list;
    }

    private List<SmartSceneBean> getMaunal() {
        List<SmartSceneBean> list = SceneDataModelManager.getInstance().getManualSceneBeans();
        return list;
    }
}
