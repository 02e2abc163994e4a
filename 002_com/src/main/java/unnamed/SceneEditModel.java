/*
 * Abstract base model for editing one smart scene. It keeps a SmartSceneBean and two edit flags,
 * reads and edits the conditions and actions of the scene held by SceneCacheHelper, and sends
 * create, modify, delete, enable and recommend requests through TuyaHomeSdk. Each outcome goes to
 * the presenter side through resultSuccess or resultError with a numeric code, so callers learn
 * results asynchronously rather than from return values. Local scene configuration, syncing and
 * retry share the sucTaskList and failTaskList fields and the scene held by LocalSceneHolder, so a
 * retry depends on an earlier configure or sync call. Subclasses supply the initial bean and the
 * scene map.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SceneEditModel extends BaseModel implements IBaseSceneModel {
    /**
     * Request helper created in the constructor; onDestroy releases it.
     */
    public SceneApi business;
    /**
     * 本地修改标志
     */
    public boolean modified = false;
    /**
     * 保存标志
     */
    public boolean tasksModified = false;
    /**
     * Returned by getRemovedTasks; the constructor sets it to an empty list and no method here
     * adds to it.
     */
    public List<SceneTask> tasks;
    /**
     * The scene being edited, built by createSceneBean in the constructor and replaced with the
     * server's copy after a successful updateSceneBean. Tasks and conditions are read from
     * SceneCacheHelper's current scene instead of this field.
     */
    public SmartSceneBean sceneBean;
    /**
     * Stays null when the service lookup throws, which initSceneBean checks before logging its
     * event.
     */
    public StatService statService;
    /**
     * Outcome lists shared by configLocalScene, syncLocalScene and retryFailedTasks. Each config
     * or sync clears and refills them, and every result map holds these same list objects, so a
     * later retry changes what an earlier result map shows.
     */
    public List<SceneTask> sucTaskList = new ArrayList<>();
    public List<SceneTask> failTaskList = new ArrayList<>();

    public SceneEditModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        // An Error thrown during the lookup is swallowed so construction still succeeds, leaving
        // statService null.
        try {
            statService = (StatService) MicroContext.getServiceManager()
                    .findServiceByInterface(StatService.class.getName());
        } catch (Error ignored) {
        }
        tasks = new ArrayList<>();
        new ArrayList<>();
        // createSceneBean and createSceneMap are abstract and run from this constructor, so
        // subclass overrides execute before the subclass's own field initializers and constructor
        // body and must not depend on that state.
        sceneBean = createSceneBean();
        createSceneMap();
        business = new SceneApi();
        // Each new model registers its own listener with the shared SceneCacheHelper instance.
        registerAppearanceListener();

    }

    /**
     * 注册外观加载监听器
     */
    public final void registerAppearanceListener() {
        SceneCacheHelper.getInstance().registerAppearanceListener(new SceneCacheDataManager.SceneAppearanceListener() {
            @Override
            public void onSuc(ArrayList<String> listInsertIcon) {
                // Forwards the icon list from the appearance load as code 20005. Failures reach
                // onError, which reports nothing, so the listener then gets no message at all.
                resultSuccess(20005, listInsertIcon);
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    /**
     * 获取所有保存的智能场景
     */
    public abstract Map<String, SmartSceneBean> createSceneMap();

    /**
     * 创建场景Bean
     */
    public abstract SmartSceneBean createSceneBean();

    /**
     * 检查是否有修改数据
     */
    @Override
    public boolean isModified() {
        // Set by markModified, removeTaskAt, updateCondition and updateSceneBean; no method here
        // clears it back to false.
        return modified;
    }

    /**
     * 标记有修改
     */
    @Override
    public void markModified() {
        modified = true;
    }

    /**
     * 设置保存标志
     */
    @Override
    public void saveScene() {
        // Only sets tasksModified, which canSave reports; nothing is sent to the server here.
        tasksModified = true;
    }

    @Override
    public boolean canSave() {
        return tasksModified;
    }

    /**
     * 获取场景Task
     */
    @Override
    public List<SceneTask> getTasks() {
        // Reads the actions of whatever scene SceneCacheHelper currently holds, not of the
        // sceneBean field. When that scene has no action list, each call returns a new empty list,
        // so adding to it does not change the scene.
        List<SceneTask> actions = SceneCacheHelper.getInstance().getCurrentScene().getActions();
        if (actions == null)
            return new ArrayList<>();
        return actions;
    }

    @Override
    public List<SceneTask> getAddedTasks() {
        return getTasks();
    }

    /**
     * 移除Task
     *
     * @param task
     * @param position
     */
    @Override
    public void removeTaskAt(SceneTask task, int position) {
        // Removal is by position in the cached scene identified by sceneBean's id, and the task
        // argument plays no part. Both flags are raised, so canSave turns true.
        saveScene();
        modified = true;
        SceneCacheHelper.getInstance().removeTask(sceneBean.getId(), position);
    }

    /**
     * 移除指定位置的条件
     *
     * @param task
     * @param position
     */
    @Override
    public void updateCondition(SceneCondition task, int position) {
        // This removes the condition at position from the current cached scene and ignores the
        // task argument. modified is set even when the list is null or position is at or past its
        // end, and in those cases nothing is removed. Example: with 2 conditions, position 1
        // removes the second and position 2 does nothing.
        modified = true;
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        if (conditions != null) {
            if (conditions.size() > position) {
                conditions.remove(position);
            }
        }
    }

    /**
     * 获取场景条件
     */
    @Override
    public List<SceneCondition> getConditions() {
        // Like getTasks, a missing list yields a fresh empty list that is not attached to the
        // scene.
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        return conditions;
    }

    @Override
    public List<SceneCondition> getAddedConditions() {
        return getConditions();
    }

    /**
     * 删除场景
     */
    @Override
    public void deleteScene() {
        // The cache entry is dropped only after the server confirms, so a failed delete (code
        // 1105) leaves the cached scene in place. Success reports 1104 with the sceneBean.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId())
                .deleteScene(new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1105, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        SceneCacheHelper.getInstance().removeScene(sceneBean.getId());
                        resultSuccess(1104, sceneBean);
                    }
                });
    }

    /**
     * 移除推荐场景
     */
    @Override
    public void removeRecommendScene() {
        // Long.parseLong throws NumberFormatException when the scene id is not numeric. Success
        // and failure reuse deleteScene's codes 1104 and 1105, but the cache is left as is.
        TuyaHomeSdk.getSceneManagerInstance()
                .recommendSceneRemove(SceneDisplayUtil.getCurrentHomeId(), Long.parseLong(sceneBean.getId()), null,
                        new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                resultError(1105, errorCode, errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                resultSuccess(1104, sceneBean);
                            }
                        });
    }

    @Override
    public boolean isSceneTop() {
        return sceneBean.isTop();
    }

    /**
     * 名字
     */
    @Override
    public String getSceneName() {
        // A null name becomes an empty string, so callers can use the result without a null check.
        return sceneBean.getName() == null ? "" : sceneBean.getName();
    }

    /**
     * 设置置顶
     */
    @Override
    public void setSceneTop(boolean top) {
        // Changes only the local bean; no request is sent here.
        sceneBean.setTop(top);
    }

    @Override
    public int getMatchType() {
        return sceneBean.getMatchType();
    }

    @Override
    public void setMatchType(int matchType) {
        // Like setSceneTop, this only changes the local bean. The value reaches the server through
        // updateSceneBean, saveRecommendScene or initSceneBean, which read the match type from the
        // bean they are given.
        sceneBean.setMatchType(matchType);
    }

    @Override
    public void onDestroy() {
        // retryFailedTasks reads LocalSceneHolder.getLocalScene(), so it belongs before this
        // teardown.
        business.onDestroy();
        LocalSceneHolder.destroy();
    }

    /**
     * 配置本地场景
     *
     * @param configTasks
     * @param removeTasks
     */
    @Override
    public void configLocalScene(List<SceneTask> configTasks, List<SceneTask> removeTasks) {
        // The holder gets its own copies of both lists, while the callback below edits the
        // caller's configTasks list in place.
        List<SceneTask> configTasks2 = new ArrayList<>();
        configTasks2.addAll(configTasks);
        List<SceneTask> removeTasks2 = new ArrayList<>();
        removeTasks2.addAll(removeTasks);
        LocalSceneHolder.createLocalScene(configTasks2, removeTasks2);
        LocalSceneHolder.getLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> resultTasks, Map<String, Integer> errorCodeMap) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // Set differences use SceneTask.equals. configTasks minus the results becomes the
                // failure list, and the results minus removeTasks become the success list.
                // Example: configTasks [A, B, C], removeTasks [D], results [A, D] gives successes
                // [A] and failures [B, C].
                configTasks.removeAll(resultTasks);
                resultTasks.removeAll(removeTasks);
                sucTaskList.clear();
                failTaskList.clear();
                sucTaskList.addAll(resultTasks);
                failTaskList.addAll(configTasks);
                // Gateway, group and scene ids come from the last result task whose extra property
                // map has a gwId that is neither empty nor the text "null". If no task qualifies,
                // they stay empty.
                String gwId = "";
                String gid = "";
                String sid = "";
                for (SceneTask task : resultTasks) {
                    Map<String, Object> extraProperty = task.getExtraProperty();
                    if (extraProperty != null && !TextUtils.isEmpty((String) extraProperty.get("gwId")) && !TextUtils.equals((String) extraProperty.get("gwId"), "null")) {
                        gwId = (String) extraProperty.get("gwId");
                        gid = (String) extraProperty.get("gid");
                        sid = (String) extraProperty.get("sid");
                    }
                }
                //补充id
                for (SceneTask task : resultTasks) {
                    // Tasks with no scene id bean, or with an empty gwId, gid or sid, or a gwId of
                    // "null", get the ids found above. When no gateway id was found, they are left
                    // untouched. sucTaskList holds these same task objects, so the filled ids show
                    // up in it.
                    if (task.getSceneIdBean() == null || TextUtils.isEmpty(task.getSceneIdBean().getGwId()) ||
                            TextUtils.isEmpty(task.getSceneIdBean().getGid()) ||
                            TextUtils.isEmpty(task.getSceneIdBean().getSid()) ||
                            TextUtils.equals(task.getSceneIdBean().getGwId(), "null")) {
                        if (TextUtils.isEmpty(gwId)) {
                            continue;
                        }
                        SceneIdBean sceneIdBean = new SceneIdBean();
                        sceneIdBean.setGwId(gwId);
                        sceneIdBean.setGid(gid);
                        sceneIdBean.setSid(sid);
                        task.setSceneId(sceneIdBean);
                    }
                }
                hashMap.put("sucTasks", sucTaskList);
                hashMap.put("failTasks", failTaskList);
                hashMap.put("errorCode", errorCodeMap);
                // Code 1112 is sent only when successes, failures and error codes are all empty;
                // any entry in one of them gives 1108.
                if (sucTaskList.isEmpty() && failTaskList.isEmpty() && errorCodeMap.isEmpty()) {
                    resultSuccess(1112, hashMap);
                } else {
                    resultSuccess(1108, hashMap);
                }
            }
        });
    }

    /**
     * 同步本地场景
     *
     * @param sucTasks
     */
    @Override
    public void syncLocalScene(List<SceneTask> sucTasks) {
        List<SceneTask> configTasks = new ArrayList<>();
        configTasks.addAll(sucTasks);
        // Passes an empty config list and the given tasks as the second list, then reports which
        // of them came back.
        LocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), configTasks);
        LocalSceneHolder.getLocalScene().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> successTasks, Map<String, Integer> errorMap) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // The caller's sucTasks list is reduced in place to the tasks that did not
                // succeed, and these become failTaskList. The result is always code 1110 and
                // carries no error map.
                sucTasks.removeAll(successTasks);
                sucTaskList.clear();
                failTaskList.clear();
                sucTaskList.addAll(successTasks);
                failTaskList.addAll(sucTasks);
                hashMap.put("sucTasks", sucTaskList);
                hashMap.put("failTasks", failTaskList);
                resultSuccess(1110, hashMap);
            }
        });
    }

    /**
     * 重试失败的Task
     */
    @Override
    public void retryFailedTasks(int retryType) {
        // Works on a snapshot of failTaskList, so the callback can edit failTaskList without
        // disturbing the retry. It needs a local scene already created in LocalSceneHolder by
        // configLocalScene or syncLocalScene.
        List<SceneTask> containTasks = new ArrayList<>();
        containTasks.addAll(failTaskList);
        LocalSceneHolder.getLocalScene().retrySendCommandTask(containTasks,
                new ITuyaZigBeeConfigLocalSceneCallback() {
                    @Override
                    public void onLocalSceneConfigSuccess(List<SceneTask> resultTasks, Map<String, Integer> errorCodeMap) {
                        //如果重试成功以后，需要替换一下
                        for (SceneTask task : resultTasks) {
                            // Successful retries join sucTaskList without duplicates and leave
                            // failTaskList. Example: successes [A], failures [B, C] and a retry
                            // returning [B] give successes [A, B] and failures [C].
                            if (!sucTaskList.contains(task)) {
                                sucTaskList.add(task);
                            }
                        }
                        failTaskList.removeAll(resultTasks);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("sucTasks", sucTaskList);
                        hashMap.put("failTasks", failTaskList);
                        hashMap.put("errorCode", errorCodeMap);
                        // retryType 60 reports code 1111 and any other value reports 1109, with
                        // the same map.
                        if (retryType == 60) {
                            resultSuccess(1111, hashMap);
                        } else {
                            resultSuccess(1109, hashMap);
                        }
                    }
                });

    }

    @Override
    public List<SceneTask> getRemovedTasks() {
        // Returns the tasks field itself. removeTaskAt edits the cached scene and does not add to
        // this list.
        return tasks;
    }

    @Override
    public boolean isRecommendScene() {
        // Fixed at false here; a subclass can override it.
        return false;
    }

    /**
     * 检查是否存在人脸识别和门锁识别条件
     */
    @Override
    public void checkConditionTypes() {
        // The empty string argument and the unit choice from TemperatureUtils.isFahrenheit are
        // passed through as given. An error is dropped, so no 1120 result is sent and the caller
        // hears nothing.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneDisplayUtil.getCurrentHomeId(), TemperatureUtils.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                boolean hasFaceDetect = false;
                boolean hasDoorReconition = false;
                if (result != null) {
                    for (ConditionListBean item : result) {
                        // Entity type 9 sets the faceDetect flag and 11 sets the door recognition
                        // flag. A null result leaves both false, and the map is still sent as code
                        // 1120.
                        if (item.getEntityType() == 9) {
                            hasFaceDetect = true;
                        } else if (item.getEntityType() == 11) {
                            hasDoorReconition = true;
                        }
                    }
                }
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("extra_exist_faceDetect", hasFaceDetect);
                hashMap.put("extra_exist_doorreconition", hasDoorReconition);
                resultSuccess(1120, hashMap);


            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 启用场景
     */
    @Override
    public void enableScene(final String sceneId) {
        // 更改场景的启用状态
        TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // The UI update request is sent before the result in both branches, so a refresh
                // happens even when enabling fails. Enable and disable share codes 1121 and 1122
                // and carry only the scene id, so a listener cannot tell them apart by code alone.
                EventSender.sendUIUpdateRequest();
                resultError(1122, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    /**
     * 禁用场景
     */
    @Override
    public void disableScene(final String sceneId) {
        // 更改场景的启用状态
        TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Same reporting as enableScene: the UI update goes first, then 1122 on failure or
                // 1121 with the scene id on success.
                EventSender.sendUIUpdateRequest();
                resultError(1122, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    /**
     * 保存推荐场景
     *
     * @param sceneBean
     */
    @Override
    public void saveRecommendScene(final SmartSceneBean sceneBean) {
        // The caller's bean is changed in place: a lone condition of entity type 99 is removed,
        // leaving the conditions null.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1) {
            if (sceneBean.getConditions().get(0).getEntityType() == 99) {
                sceneBean.setConditions(null);
            }
        }
        // Field-by-field copy into the SDK's SceneBean; unlike updateSceneBean, the disable time
        // is not copied.
        final SceneBean bean = new SceneBean();
        bean.setActions(sceneBean.getActions());
        bean.setBackground(sceneBean.getBackground());
        bean.setCode(sceneBean.getCode());
        bean.setConditions(sceneBean.getConditions());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setPreConditions(sceneBean.getPreConditions());
        bean.setNewLocalScene(sceneBean.isNewLocalScene());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setDisplayColor(sceneBean.getCoverColor());
        bean.setCoverIcon(sceneBean.getCoverIcon());

        // The id is parsed with Long.parseLong, so a non-numeric id throws before any request is
        // made.
        TuyaHomeSdk.getSceneManagerInstance().
                recommendSceneSave(SceneDisplayUtil.getCurrentHomeId(), Long.parseLong(bean.getId()), bean, new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1103, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        // Reports the local copy rather than a server response, with codes shared
                        // with initSceneBean (1102 success, 1103 failure). Neither the cache nor
                        // the sceneBean field is updated.
                        resultSuccess(1102, bean);
                    }
                });
        new SceneApi();
    }

    /**
     * 更新SceneBean，在已经保存的情况下
     *
     * @param sceneBean
     */
    @Override
    public void updateSceneBean(final SmartSceneBean sceneBean) {
        // Same lone type-99 condition stripping as saveRecommendScene, applied to the caller's
        // bean.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1) {
            if (sceneBean.getConditions().get(0).getEntityType() == 99) {
                sceneBean.setConditions(null);
            }
        }
        final SceneBean bean = new SceneBean();
        bean.setActions(sceneBean.getActions());
        bean.setBackground(sceneBean.getBackground());
        bean.setCode(sceneBean.getCode());
        bean.setConditions(sceneBean.getConditions());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setBoundForPanel(sceneBean.isBoundForPanel());
        bean.setPreConditions(sceneBean.getPreConditions());
        bean.setNewLocalScene(sceneBean.isNewLocalScene());
        bean.setLocalLinkage(sceneBean.isLocalLinkage());
        bean.setStickyOnTop(sceneBean.isTop());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisplayColor(sceneBean.getCoverColor());
        bean.setDisableTime(sceneBean.getDisableTime());
        // Marked modified before the request, so the flag stays set even if the server rejects the
        // change (1107).
        modified = true;
        TuyaHomeSdk.newSceneInstance(bean.getId())
                .modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        // The server's reply is cached and reported as 1106 first. The sceneBean
                        // field is replaced only after resultSuccess returns, so getSceneBean
                        // gives the old bean until then.
                        SmartSceneBean smartSceneBean = new SmartSceneBean(result);
                        SceneCacheHelper.getInstance().putScene(smartSceneBean);
                        resultSuccess(1106, result);
                        SceneEditModel.this.sceneBean = smartSceneBean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1107, errorCode, errorMessage);
                    }
                });
    }

    /**
     * 创建场景
     *
     * @param sceneBean
     */
    @Override
    public void initSceneBean(final SmartSceneBean sceneBean) {
        // Besides stripping a lone type-99 condition, this also sets the caller's bean enabled in
        // that case.
        if (sceneBean.getConditions() != null && sceneBean.getConditions().size() == 1) {
            if (sceneBean.getConditions().get(0).getEntityType() == 99) {
                sceneBean.setConditions(null);
                sceneBean.setEnabled(true);
            }
        }
        // The scene is created in the current home from the bean's name, top flag, background,
        // cover color and icon, conditions, actions, preconditions and match type; the bean's own
        // id is not sent.
        TuyaHomeSdk.getSceneManagerInstance().createScene(SceneDisplayUtil.getCurrentHomeId(),
                sceneBean.getName(),
                sceneBean.isTop(),
                sceneBean.getBackground(),
                sceneBean.getCoverColor(),
                sceneBean.getCoverIcon(),
                sceneBean.getConditions(),
                sceneBean.getActions(),
                sceneBean.getPreConditions(),
                sceneBean.getMatchType(),
                new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        // The cache and the listener both receive the scene returned by the server.
                        SceneCacheHelper.getInstance().putScene(new SmartSceneBean(result));
                        resultSuccess(1102, result);
                        // The statistics event fires only after the success report, and only when
                        // the constructor found a StatService. Unlike updateSceneBean, the
                        // sceneBean field keeps the bean from before creation.
                        if (statService != null)
                            statService.event("3dc882b1117ac292453db90538944c24");
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1103, errorCode, errorMessage);
                    }
                });
    }

    /**
     * 获取场景Bean
     */
    @Override
    public SmartSceneBean getSceneBean() {
        // Either the bean from createSceneBean or, after updateSceneBean succeeds, the server's
        // version.
        return sceneBean;

    }

    @Override
    public List<SceneCondition> findConditions(String entityId) {
        // Collects conditions of entity type 9 from the cached current scene whose entity id
        // equals the given one. The result is always a new list, empty when the scene has no
        // conditions or none match.
        List<SceneCondition> list = new ArrayList<>();
        List<SceneCondition> conditions = SceneCacheHelper.getInstance()
                .getCurrentScene().getConditions();
        if (conditions != null) {
            for (SceneCondition sceneCondition : conditions) {
                if (sceneCondition.getEntityType() == 9) {
                    if (sceneCondition.getEntityId().equals(entityId))
                        list.add(sceneCondition);
                }
            }
        }
        return list;
    }
}
