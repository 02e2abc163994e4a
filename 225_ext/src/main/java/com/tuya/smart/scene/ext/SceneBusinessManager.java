/*
 * Gives one process-wide entry point for scene features: it forwards family, location and map
 * provider get/set calls to the SceneExtProviderManager singleton, and opens scene editor screens
 * through a SceneEditService found by MicroServiceManager. The single instance is built on the
 * first getInstance call, and building it asks SceneDataModelManager to load scene appearances.
 * Editing stores the wrapped scene in SceneDataModelManager as the current edit target before the
 * screen opens, and passes an empty Bundle.
 */
package com.tuya.smart.scene.ext;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.ext.api.SceneExtProviderManager;
import com.tuya.smart.scene.ext.api.bridge.ISceneFamilyProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneLocationProvider;
import com.tuya.smart.scene.ext.api.bridge.ISceneMapProvider;

import java.util.ArrayList;
import java.util.List;

public class SceneBusinessManager {
    private SceneBusinessManager() {
        //初始化场景数据
        SceneDataModelManager.getInstance().getSceneAppearances(null);
    }

    /**
     * Holder idiom: class initialization runs once, on the first getInstance call, so the
     * constructor and its appearance load run only then.
     */
    private static class SingleInstance {
        private static final SceneBusinessManager INSTANCE = new SceneBusinessManager();
    }

    public static SceneBusinessManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * scene ext bridge api
     */
    public ISceneFamilyProvider getSceneFamilyProvider() {
        return SceneExtProviderManager.getInstance().getSceneFamilyProvider();
    }

    public void setSceneFamilyProvider(ISceneFamilyProvider sceneFamilyProvider) {
        SceneExtProviderManager.getInstance().setSceneFamilyProvider(sceneFamilyProvider);
    }

    public ISceneLocationProvider getSceneLocationProvider() {
        return SceneExtProviderManager.getInstance().getSceneLocationProvider();
    }

    public void setSceneLocationProvider(ISceneLocationProvider sceneLocationProvider) {
        SceneExtProviderManager.getInstance().setSceneLocationProvider(sceneLocationProvider);
    }

    public ISceneMapProvider getSceneMapProvider() {
        return SceneExtProviderManager.getInstance().getSceneMapProvider();
    }

    public void setSceneMapProvider(ISceneMapProvider sceneMapProvider) {
        SceneExtProviderManager.getInstance().setSceneMapProvider(sceneMapProvider);
    }

    /**
     * 场景新增
     */
    public void addScene(Activity activity, int requestCode) {

        Bundle bundle = new Bundle();
        // Flags the add screen to start in smart-creation mode.
        bundle.putBoolean("extra_isSmartCreate", true);
        // SceneEditService must already be registered, because the lookup result is cast and used
        // with no null check.
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        sceneEditService.gotoSmartAddActivity(activity, bundle, requestCode);
    }

    /**
     * 场景编辑
     */
    public void editScene(Activity activity, SceneBean sceneBean, int requestCode) {
        SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        //手动场景
        if (null == smartSceneBean.getConditions() || smartSceneBean.getConditions().isEmpty()) {
            List<SceneCondition> conditionList = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            // The placeholder condition gets only entity type 99, so the manual edit bean holds
            // exactly one condition.
            sceneCondition.setEntityType(99);
            conditionList.add(sceneCondition);
            smartSceneBean.setConditions(conditionList);
            // This must be set before the screen opens, since the Bundle passed to it carries no
            // scene.
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
            sceneEditService.gotoManulEditActivity(activity, new Bundle(), requestCode);
        } else {
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
            sceneEditService.gotoSmartEditActivity(activity, new Bundle(), requestCode);

        }

    }
}
