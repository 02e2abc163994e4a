/*
 * Keeps one shared, in-memory cache of the current home's smart scenes, filled from the home SDK's
 * scene manager. Loaded scene lists are wrapped as SmartSceneBean, and each bean gets a count of
 * its device-related actions and conditions. The beans are split into lists with and without
 * conditions and indexed by id in sceneMap, which detail and member-cache loads also feed. A
 * separate editing copy of one scene, made by cloneEditingScene or created on demand, sits in
 * editingScene with the gateway ids its actions carry. Loaders answer through the listener
 * interfaces declared at the end, and onDestroy empties the scene lists, the map and the editing
 * copy.
 */
package com.tuya.smart.scene.base.manager;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PreConditionManager;
import unnamed.SceneActionHelper;
import unnamed.SceneConditionEditor;
import unnamed.SceneDisplayUtil;

/**
 * Fields are public, so callers can read or swap the lists directly and bypass the getters.
 */
public class SceneCacheDataManager {

    /**
     * Returns the single instance held by SceneInstanceHolder, so every caller shares the same
     * lists and map.
     */
    public static SceneCacheDataManager getInstance() {
        return SceneInstanceHolder.getInstance();
    }

    /**
     * Filled by splitSimpleScenes, which assigns new lists instead of clearing these, so a list
     * reference taken earlier keeps the old scenes.
     */
    public List<SmartSceneBean> noConditionScenes = new ArrayList<>();
    public List<SmartSceneBean> conditionScenes = new ArrayList<>();
    /**
     * Filled by cacheRecommendScenes, which clears the old lists before replacing them, so
     * references taken earlier end up empty.
     */
    public List<SmartSceneBean> recommendConditionScenes = new ArrayList<>();
    public List<SmartSceneBean> recommendNoConditionScenes = new ArrayList<>();
    /**
     * Maps scene id to bean. buildSceneBeans, classifyScenes and loadSceneDetail overwrite
     * entries, while refreshMemberSceneCache only adds ids that are missing.
     */
    public Map<String, SmartSceneBean> sceneMap = new HashMap<>();
    /**
     * Working copy of the scene being edited. It is null until getEditingScene or
     * cloneEditingScene sets it, and onDestroy resets it to null.
     */
    public SmartSceneBean editingScene;
    /**
     * Plain key-value store behind putCacheValue and getCacheValue; onDestroy leaves it untouched.
     */
    public Map<String, String> stringCache = new HashMap<>();
    /**
     * Rebuilt on each cloneEditingScene call from the cloned scene's actions. It keeps one entry
     * per gwId, so a later action with the same gwId replaces the earlier one.
     */
    public Map<String, SceneIdBean> sceneIdsByGwId = new HashMap<>();
    /**
     * Starts empty and is replaced by loadSceneAppearances only when the result is non-null.
     */
    public List<String> coverPics = new ArrayList<>();
    public List<String> coverColors = new ArrayList<>();

    public List<SmartSceneBean> getNoConditionScenes() {
        return noConditionScenes;
    }

    public List<SmartSceneBean> getRecommendConditionScenes() {
        return recommendConditionScenes;
    }

    public List<SmartSceneBean> getRecommendNoConditionScenes() {
        return recommendNoConditionScenes;
    }

    public List<SmartSceneBean> getConditionScenes() {
        return conditionScenes;
    }

    /**
     * Filled by classifyScenes for beans whose isManual is true; all other beans go to autoScenes.
     */
    public List<SmartSceneBean> manualScenes = new ArrayList<>();

    public List<SmartSceneBean> autoScenes = new ArrayList<>();

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /**
     * Removes only the map entry; the scene stays in any list that holds it.
     */
    public void removeScene(String id) {
        if (this.sceneMap != null) {
            sceneMap.remove(id);
        }
    }

    /**
     * Creates the bean lazily and calls createDefaultTimeCondition(null) only on that creation.
     * Later calls return the same object until cloneEditingScene replaces it or onDestroy resets
     * it.
     */
    public SmartSceneBean getEditingScene() {
        if (editingScene == null) {
            editingScene = new SmartSceneBean();
            PreConditionManager.getInstance().createDefaultTimeCondition(null);
        }
        return editingScene;
    }

    /**
     * Builds a fresh editing copy. The action, condition and precondition lists are new
     * ArrayLists, but their elements are the same objects as in sceneBean, so changing a task's
     * fields also changes the source scene. Only the properties set below are carried over, and
     * sceneBean must be non-null.
     */
    public void cloneEditingScene(SmartSceneBean sceneBean) {
        // Cleared first so gateway ids from a previously cloned scene do not carry over into this
        // one.
        sceneIdsByGwId.clear();
        SmartSceneBean smartSceneBean = new SmartSceneBean();
        if (null != sceneBean.getActions()) {
            List<SceneTask> list = new ArrayList<>(sceneBean.getActions());
            smartSceneBean.setActions(list);
            for (SceneTask action : list) {
                Map extraProperty = action.getExtraProperty();
                // The gwId value is cast to CharSequence, so it must be a string. gid and sid go
                // through String.valueOf, which turns a missing key into the text "null".
                if (extraProperty != null && !TextUtils.isEmpty((CharSequence) extraProperty.get("gwId"))) {
                    SceneIdBean sceneIdBean = new SceneIdBean();
                    sceneIdBean.setGwId(String.valueOf(extraProperty.get("gwId")));
                    sceneIdBean.setGid(String.valueOf(extraProperty.get("gid")));
                    sceneIdBean.setSid(String.valueOf(extraProperty.get("sid")));

                    sceneIdsByGwId.put(sceneIdBean.getGwId(), sceneIdBean);
                }
            }
        }
        smartSceneBean.setBackground(sceneBean.getBackground());
        if (null != sceneBean.getConditions()) {
            List<SceneCondition> list = new ArrayList<>(sceneBean.getConditions());
            smartSceneBean.setConditions(list);
        }
        if (null != sceneBean.getPreConditions()) {
            List<PreCondition> list = new ArrayList<>(sceneBean.getPreConditions());
            smartSceneBean.setPreConditions(list);
        }
        smartSceneBean.setCode(sceneBean.getCode());
        smartSceneBean.setId(sceneBean.getId());
        smartSceneBean.setName(sceneBean.getName());
        smartSceneBean.setMatchType(sceneBean.getMatchType());
        smartSceneBean.setBoundForPanel(sceneBean.isBoundForPanel());
        smartSceneBean.setEnabled(sceneBean.isEnabled());
        smartSceneBean.setTop(sceneBean.isTop());
        smartSceneBean.setLocalLinkage(sceneBean.isLocalLinkage());
        smartSceneBean.setNewLocalScene(sceneBean.isNewLocalScene());
        smartSceneBean.setRecommended(sceneBean.isRecommended());
        smartSceneBean.setDisableTime(sceneBean.getDisableTime());
        smartSceneBean.setCoverColor(sceneBean.getCoverColor());
        smartSceneBean.setCoverIcon(sceneBean.getCoverIcon());
        smartSceneBean.setStar(sceneBean.getStar());
        smartSceneBean.setRecommandDes(sceneBean.getRecommandDes());
        smartSceneBean.setBoundForWiFiPanel(sceneBean.isBoundForWiFiPanel());
        // Assigned last, after every property is copied, so the field only ever points at a filled
        // copy.
        editingScene = smartSceneBean;

    }


    // 保存网关 id (gwId) 与 SceneIdBean 的对应关系
    public Map<String, SceneIdBean> getSceneIdsByGwId() {
        return sceneIdsByGwId;
    }

    public List<String> coverIcons = new ArrayList<>();

    /**
     * When the current home id is 0, this returns without a request and never calls the listener.
     * listener must be non-null, because both callbacks use it without a check.
     */
    public void loadSimpleScenes(final SceneDataRequestListener listener) {
        if (SceneDisplayUtil.getCurrentHomeId() == 0) {
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSimpleSceneList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                // The split runs before the listener is notified, so the listener gets the fresh
                // lists. Member scenes are merged afterwards and only into sceneMap, never into
                // these lists.
                splitSimpleScenes(result);
                listener.onSuc(getNoConditionScenes(), getConditionScenes());
                refreshMemberSceneCache();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Sends the request only when the home bean exists and its role is -1. For any other role, or
     * a missing home bean, it returns without a request.
     */
    public final void refreshMemberSceneCache() {
        if (SceneDisplayUtil.getCurrentHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getRole() == -1) {
            TuyaHomeSdk.getSceneManagerInstance().getMemberSceneListCache(SceneDisplayUtil.
                    getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> list) {
                    if (list == null) return;
                    for (SceneBean bean : list) {
                        SmartSceneBean smartSceneBean = new SmartSceneBean(bean);
                        String id = smartSceneBean.getId();
                        // Existing entries win: an id already in sceneMap, for example from
                        // splitSimpleScenes, keeps its bean, so member data never overwrites
                        // loaded data.
                        SmartSceneBean ss = SceneCacheDataManager.getInstance().getSceneMap().get(id);
                        if (ss == null) {
                            SceneCacheDataManager.getInstance().getSceneMap().put(id, smartSceneBean);
                        }
                    }
                }

                @Override
                public void onError(String s, String s1) {
                    String errorMsg = "member cache error:" + s1;
                }

            });
        }
    }

    /**
     * Unlike the list loaders, this sends the request even when the home id is 0. The detail
     * result replaces any map entry with the same id, so later lookups see the full details.
     * listener may be null.
     */
    public void loadSceneDetail(String sceneId, final SceneDataDetailRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneDetail(SceneDisplayUtil.getCurrentHomeId(), sceneId, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                SmartSceneBean smartSceneBean = new SmartSceneBean(result);
                getSceneMap().put(smartSceneBean.getId(), smartSceneBean);
                if (listener != null) {
                    listener.onSuc(smartSceneBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * There is no home-id guard here, and both callbacks use listener without a null check.
     */
    public void loadRecommendScenes(final SceneDataRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getRecommendSceneList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> smartLinkageBeans) {
                String recommonSceneMsg = "getRecommon scene suc:" + System.currentTimeMillis();
                // The lists are cached before the listener runs, so the getRecommend getters
                // already return the new lists inside the callback.
                cacheRecommendScenes(smartLinkageBeans);
                listener.onSuc(getRecommendNoConditionScenes(),
                        getRecommendConditionScenes());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                String recommonSceneMsg = "getRecommon scene error:" + System.currentTimeMillis();
                listener.onError(errorCode, errorMessage);
            }
        });
    }


    /**
     * Searches only the cached noConditionScenes and conditionScenes inside a Runnable handed to
     * TuyaExecutor, and reports through listener.onSuc(scenes without conditions, scenes with
     * conditions); onError is never called. A scene matches when one of its actions targets
     * entityId or when a group action's group contains that device. Scenes with conditions also
     * match on a condition's entity id. Each scene is added at most once per list.
     */
    public void findScenesByEntity(final String entityId, final SceneDataRequestListener listener) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                List<SmartSceneBean> scenes = new ArrayList<>();
                List<SmartSceneBean> gScenes = new ArrayList<>();
                for (SmartSceneBean smartLinkageBean : getNoConditionScenes()) {
                    if (smartLinkageBean.getActions() != null) {
                        for (SceneTask task : smartLinkageBean.getActions()) {
                            if (TextUtils.equals(task.getEntityId(), entityId)) {
                                scenes.add(smartLinkageBean);
                                break;
                            }
                            // 群组动作：检查该设备是否属于此群组
                            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                                // If entityId is not a known device, this group task is skipped
                                // and the scan moves on to the next task.
                                if (deviceBean == null) {
                                    continue;
                                }
                                String gId = task.getEntityId();
                                // A group action's entity id is read as a numeric group id;
                                // Long.valueOf throws NumberFormatException when it is not
                                // numeric.
                                long groupId = Long.valueOf(gId);
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean == null) {
                                    continue;
                                }
                                List<DeviceBean> deviceList = groupBean.getDeviceBeans();
                                if (deviceList == null || deviceList.isEmpty()) {
                                    // An empty group ends the scan of this scene's tasks instead
                                    // of moving on to the next task.
                                    break;
                                }

                                for (DeviceBean deviceBean1 : deviceList) {
                                    if (TextUtils.equals(deviceBean1.getDevId(), entityId)) {
                                        scenes.add(smartLinkageBean);
                                        break;
                                    }
                                }
                                // Once a group resolves, the scan of this scene stops whether or
                                // not the device was a member, so later tasks of the same scene
                                // are not checked.
                                break;
                            }
                        }
                    }
                }
                // For scenes with conditions, one condition whose entity id equals entityId is
                // enough. The actions, with the same group rules as above, are checked only when
                // no condition matched.
                for (SmartSceneBean smartLinkageBean : getConditionScenes()) {
                    boolean isConditionSelected = false;
                    if (smartLinkageBean.getConditions() != null) {
                        for (SceneCondition linkageCondition : smartLinkageBean.getConditions()) {
                            if (TextUtils.equals(linkageCondition.getEntityId(), entityId)) {
                                isConditionSelected = true;
                                gScenes.add(smartLinkageBean);
                                break;
                            }
                        }
                    }
                    if (!isConditionSelected && smartLinkageBean.getActions() != null) {
                        for (SceneTask task : smartLinkageBean.getActions()) {
                            if (TextUtils.equals(task.getEntityId(), entityId)) {
                                gScenes.add(smartLinkageBean);
                                break;
                            }
                            // 群组动作：检查该设备是否属于此群组
                            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                                if (deviceBean == null) {
                                    continue;
                                }
                                String gId = task.getEntityId();
                                long groupId = Long.valueOf(gId);
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean == null) {
                                    continue;
                                }
                                List<DeviceBean> deviceList = groupBean.getDeviceBeans();
                                if (deviceList == null || deviceList.isEmpty()) {
                                    break;
                                }

                                for (DeviceBean deviceBean1 : deviceList) {
                                    if (TextUtils.equals(deviceBean1.getDevId(), entityId)) {
                                        gScenes.add(smartLinkageBean);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Called from inside the submitted Runnable, so listener code must not assume it
                // runs on the caller's thread.
                listener.onSuc(scenes, gScenes);
            }
        });
    }


    /**
     * Builds new lists and assigns them to the fields; the input list must be non-null. sceneMap
     * is not cleared first, so ids missing from this result stay in the map.
     */
    public void splitSimpleScenes(List<SceneBean> list) {

        List<SmartSceneBean> list0 = new ArrayList<>();
        List<SmartSceneBean> listC = new ArrayList<>();
        buildSceneBeans(list, list0, listC, false);
        this.noConditionScenes = list0;
        this.conditionScenes = listC;
    }

    /**
     * Clears the current recommend lists, then replaces them with the newly built ones. The
     * recommended beans are also written into sceneMap under their ids.
     */
    public void cacheRecommendScenes(List<SceneBean> list) {
        recommendNoConditionScenes.clear();
        recommendConditionScenes.clear();
        List<SmartSceneBean> list0 = new ArrayList<>();
        List<SmartSceneBean> listC = new ArrayList<>();
        buildSceneBeans(list, list0, listC, true);
        recommendConditionScenes = listC;
        recommendNoConditionScenes = list0;
    }


    /**
     * Works like buildSceneBeans but takes ready SmartSceneBeans, changes them in place and sorts
     * them by isManual instead of by conditions. Every item is marked recommended whatever its
     * source. The manual and auto lists are cleared first, so each call replaces their contents.
     */
    public void classifyScenes(List<SmartSceneBean> result) {
        manualScenes.clear();
        autoScenes.clear();
        for (SmartSceneBean item : result) {
            sceneMap.put(item.getId(), item);
            item.setRecommended(true);
            // deviceNum counts actions for which isDpOrIrExecutor returns true plus conditions
            // with a valid entity type, the same as in buildSceneBeans.
            int actionNum = 0;
            if (null != item.getActions() && !item.getActions().isEmpty()) {
                for (SceneTask action : item.getActions()) {
                    if (null != action && SceneActionHelper.getInstance().isDpOrIrExecutor(action.getActionExecutor())) {
                        actionNum++;
                    }
                }
            }
            if (null != item.getConditions() && !item.getConditions().isEmpty()) {
                for (SceneCondition condition : item.getConditions()) {
                    if (null != condition && SceneConditionEditor.getInstance().isValidEntityType(condition.getEntityType())) {
                        actionNum++;
                    }
                }
            }
            item.setDeviceNum(actionNum);
            if (item.isManual()) {
                manualScenes.add(item);
            } else {
                autoScenes.add(item);
            }
        }
    }


    public void putCacheValue(String key, String value) {
        this.stringCache.put(key, value);
    }

    /**
     * Returns null for a key that was never stored.
     */
    public String getCacheValue(String key) {
        return this.stringCache.get(key);
    }

    /**
     * Needs no home id. The cover lists are replaced only on a non-null result; a null result
     * keeps the previous lists and still calls listener.onSuc. The cast requires getCoverPics to
     * return an ArrayList.
     */
    public void loadSceneAppearances(final SceneAppearanceListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneAppearances(new ITuyaResultCallback<SceneAppearance>() {
            @Override
            public void onSuccess(SceneAppearance result) {
                if (result!=null) {
                    coverPics = result.getCoverPics();
                    coverColors = result.getCoverColors();
                    coverIcons = result.getCoverIconList();
                }
                if (listener!=null){
                    listener.onSuc((ArrayList<String>) getCoverPics());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener!=null){
                    listener.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /** Forgets the cached scenes (the user or home changed). */
    public void onDestroy() {
        // The two condition-split lists get new objects, while the other lists are cleared in
        // place. So old recommend, manual and auto list references become empty, and old
        // condition-split references keep their contents. stringCache, sceneIdsByGwId and the
        // cover lists are not reset.
        noConditionScenes = new ArrayList<>();
        conditionScenes = new ArrayList<>();
        recommendConditionScenes.clear();
        recommendNoConditionScenes.clear();
        manualScenes.clear();
        autoScenes.clear();
        sceneMap.clear();
        editingScene = null;
    }

    public List<String> getCoverPics() {
        return coverPics;
    }

    public List<String> getCoverColors() {
        return coverColors;
    }

    public List<String> getCoverIcons() {
        return coverIcons;
    }

    /**
     * Holds the singleton. The JVM creates INSTANCE when this class is first initialized, which
     * the first getInstance call triggers.
     */
    public static class SceneInstanceHolder {

        public static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

        public static SceneCacheDataManager getInstance() {
            return SceneInstanceHolder.INSTANCE;
        }
    }

    /**
     * Used by the list loaders and findScenesByEntity; the first argument holds scenes without
     * conditions and the second holds scenes with conditions.
     */
    public interface SceneDataRequestListener {
        void onSuc(List<SmartSceneBean> noConditionScenes, List<SmartSceneBean> conditionScenes);

        void onError(String errorCode, String errorMessage);
    }

    public interface SceneDataDetailRequestListener {

        void onSuc(SmartSceneBean smartSceneBean);

        void onError(String errorCode, String errorMessage);
    }

    /**
     * onSuc receives the cover picture list cached by loadSceneAppearances.
     */
    public interface SceneAppearanceListener {

        void onSuc(ArrayList<String> result);

        void onError(String errorCode, String errorMessage);
    }

    @NonNull
    public final void buildSceneBeans(List<SceneBean> list, List<SmartSceneBean> list0, List<SmartSceneBean> listC, boolean isRecommend) {
        // Each SceneBean is wrapped, gets a deviceNum count, is filed by whether it has conditions
        // and is indexed in sceneMap. Example: two actions, one of whose executors
        // isDpOrIrExecutor accepts, plus one condition with a valid entity type give deviceNum 2,
        // and the non-empty condition list puts the bean into listC.
        for (SceneBean item : list) {
            SmartSceneBean simpleSceneBean = new SmartSceneBean(item);
            simpleSceneBean.setRecommended(isRecommend);
            int actionNum = 0;
            if (null != item.getActions() && !item.getActions().isEmpty()) {
                for (SceneTask action : item.getActions()) {
                    if (null != action && SceneActionHelper.getInstance().isDpOrIrExecutor(action.getActionExecutor())) {
                        actionNum++;
                    }
                }
            }
            if (null != item.getConditions() && !item.getConditions().isEmpty()) {
                for (SceneCondition condition : item.getConditions()) {
                    if (null != condition && SceneConditionEditor.getInstance().isValidEntityType(condition.getEntityType())) {
                        actionNum++;
                    }
                }
            }
            simpleSceneBean.setDeviceNum(actionNum);
            if (item.getConditions() == null || item.getConditions().size() == 0) {
                list0.add(simpleSceneBean);
            } else {
                listC.add(simpleSceneBean);
            }
            // Keyed by the source bean's id. A duplicate id in the input leaves both beans in the
            // lists but only the later one in the map.
            sceneMap.put(item.getId(), simpleSceneBean);
        }
    }
}
