/*
 * Single entry point that scene screens use to reach scene data. It has no fields and forwards its
 * calls to SceneConditionManager, SceneTaskManager, ScenePreConditionManager or
 * SceneCacheDataManager. The condition and precondition managers read the edit scene back through
 * getCurEditSmartSceneBean and ignore edits whose sceneId differs from its id, so
 * setCurEditSmartSceneBean has to come first. Lists, the scene map and per-device values are
 * served from SceneCacheDataManager, and the loading methods hand their listener on to it.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;
import java.util.Map;

public class SceneDataModelManager {

    private static class SingleInstance {
        private static final SceneDataModelManager INSTANCE = new SceneDataModelManager();
    }

    public static SceneDataModelManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    // index 为 -1 时新建 condition，否则更新
    public void sceneConditionUpdate(String sceneId,
                                     SceneCondition sceneCondition, int index) {
        // A non-negative index replaces the condition at that position. -1, or any lower value,
        // creates a new condition instead, which is appended after removing a matching
        // door-recognition or geo-fencing condition.
        if (index > -1) {
            SceneConditionManager.getInstance().sceneConditionUpdate(sceneId, sceneCondition, index);
        } else {
            SceneConditionManager.getInstance().sceneConditionCreate(sceneId, sceneCondition);
        }
    }

    /**
     * Index checks happen in SceneConditionManager; -1 or an out-of-range index leaves the list
     * alone.
     */
    public void sceneCondtionDelete(String sceneId, int index) {
        SceneConditionManager.getInstance().sceneConditionDelete(sceneId, index);
    }

    public void multiConditionUpdate(String sceneId,
                                     List<SceneCondition> addConditions, int type) {
        SceneConditionManager.getInstance().multiConditionUpdate(sceneId, addConditions, type);
    }

    public void multiConditionDelete(String sceneId, String devId) {
        SceneConditionManager.getInstance().sceneMultiConditionDelete(sceneId, devId);
    }

    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return SceneCacheDataManager.getInstance().getSceneIdsByGwId();
    }

    /**
     * 当前是否有网关 id 信息
     *
     * @return bool
     */
    public boolean hasGwIdBeanForCurrentEditScene() {
        Map<String, SceneIdBean> currentGwIdBean = getCurrentGwIdBean();
        // False for both a null and an empty map, so callers need no null check of their own.
        return currentGwIdBean != null && !currentGwIdBean.isEmpty();
    }

    public void sceneTaskUpdate(String sceneId, SceneTask sceneTask,
                                int index) {
        SceneTaskManager.getInstance().sceneTaskUpdate(sceneId, sceneTask, index);
    }

    public void sceneTaskCreate(String sceneId, SceneTask sceneTask) {

        SceneTaskManager.getInstance().sceneTaskCreate(sceneId, sceneTask);
    }

    public void sceneTaskDelete(String sceneId, int index) {
        SceneTaskManager.getInstance().sceneTaskDelete(sceneId, index);
    }

    public void multiTaskUpdate(String sceneId, List<SceneTask> addTasks,
                                int type) {
        SceneTaskManager.getInstance().multiTaskUpdate(sceneId, addTasks, type);
    }

    public void scenePreConditionUpdate(String sceneId,
                                        PreCondition preConditions) {
        ScenePreConditionManager.getInstance().scenePreConditionUpdate(sceneId, preConditions);
    }

    /**
     * Returns null when there is no edit scene or its id differs from sceneId; otherwise returns
     * the new one-element list that is already attached to the scene.
     */
    public List<PreCondition> scenePreCondtionCreate(String sceneId) {

        return ScenePreConditionManager.getInstance().scenePreCondtionCreate(sceneId);

    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return SceneCacheDataManager.getInstance().getNoConditionScenes();
    }


    public List<SmartSceneBean> getRecommendSmartScenes() {
        return SceneCacheDataManager.getInstance().getRecommendConditionScenes();
    }

    public List<SmartSceneBean> getRecommendManualScenes() {
        return SceneCacheDataManager.getInstance().getRecommendNoConditionScenes();
    }


    public List<SmartSceneBean> getSmartSceneBeans() {
        return SceneCacheDataManager.getInstance().getConditionScenes();
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return SceneCacheDataManager.getInstance().getSceneMap();
    }


    public void clearSceneMap() {
        // Clears the map returned by getSceneMap in place rather than replacing it.
        SceneCacheDataManager.getInstance().getSceneMap().clear();
    }


    public SmartSceneBean getSmartSceneBeanBySceneId(String sceneId) {
        // Map.get gives null for an id that is not in the map.
        return SceneCacheDataManager.getInstance().getSceneMap().get(sceneId);
    }

    public void removeScene(String sceneId) {
        SceneCacheDataManager.getInstance().removeScene(sceneId);
    }

    public void updateSceneBeanMap(SmartSceneBean bean) {
        // Keyed by the bean's own id, so a bean whose id is already stored replaces the old entry;
        // bean must not be null.
        SceneCacheDataManager.getInstance().getSceneMap().put(bean.getId(), bean);
    }

    // 当前正在编辑的场景
    public SmartSceneBean getCurEditSmartSceneBean() {
        return SceneCacheDataManager.getInstance().getEditingScene();
    }

    public void setCurEditSmartSceneBean(SmartSceneBean curEditSmartSceneBean) {
        // Condition and precondition edits afterwards target whatever getCurEditSmartSceneBean
        // returns, so the scene is set here before any of them.
        SceneCacheDataManager.getInstance().cloneEditingScene(curEditSmartSceneBean);
    }

    public void updateSceneList(List<SceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().splitSimpleScenes(sceneBeans);
    }

    // 场景列表
    public void getSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().loadSimpleScenes(listener);
    }

    public void getSceneDetail(String sceneId, SceneCacheDataManager.SceneDataDetailRequestListener listener) {
        SceneCacheDataManager.getInstance().loadSceneDetail(sceneId, listener);
    }

    public void getRecommedSceneList(SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().loadRecommendScenes(listener);
    }

    public void getDevSceneList(String devId, SceneCacheDataManager.SceneDataRequestListener listener) {
        SceneCacheDataManager.getInstance().findScenesByEntity(devId, listener);
    }

    public void saveSceneDevUiid(String devId, String uiid) {
        // Per-device string cache keyed by devId; getSceneDevUiid reads the same key back.
        SceneCacheDataManager.getInstance().putCacheValue(devId, uiid);
    }

    public String getSceneDevUiid(String devId) {
        return SceneCacheDataManager.getInstance().getCacheValue(devId);
    }

    public void getSceneAppearances(SceneCacheDataManager.SceneAppearanceListener listener) {
        SceneCacheDataManager.getInstance().loadSceneAppearances(listener);
    }

    public List<String> getSceneBgs() {
        return SceneCacheDataManager.getInstance().getCoverPics();
    }

    public List<String> getSceneColors() {
        return SceneCacheDataManager.getInstance().getCoverColors();
    }

    public List<String> getSceneIcons() {
        return SceneCacheDataManager.getInstance().getCoverIcons();
    }

    public void onDestroy() {
        SceneCacheDataManager.getInstance().onDestroy();
    }


    public void addColloections(List<SmartSceneBean> sceneBeans) {
        SceneCacheDataManager.getInstance().classifyScenes(sceneBeans);
    }

    public List<SmartSceneBean> getCollectionsManual() {
        // Returns SceneCacheDataManager's manualScenes field directly, not a copy, so callers
        // share that list; the same holds for autoScenes below.
        return SceneCacheDataManager.getInstance().manualScenes;
    }

    public List<SmartSceneBean> getCollectionsSmart() {
        return SceneCacheDataManager.getInstance().autoScenes;
    }
}
