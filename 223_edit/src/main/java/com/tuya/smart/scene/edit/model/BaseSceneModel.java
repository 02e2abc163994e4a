/*
 * Holds the scene being edited and turns UI edits into scene SDK calls, reporting each outcome as
 * a numeric result code with a payload through the base model's resultSuccess and resultError. The
 * scene lives in two places: mCurSceneData here and the current-edit bean of
 * SceneDataModelManager. preloadSceneData points both at the same object, while condition and task
 * lists are read and changed on the manager's bean. A scene with no conditions gets one
 * entity-type-99 condition on preload, which createScene, saveRecommendScene and updateScene strip
 * again before sending. The Zigbee validate, delete-all and retry calls share mSucTasks and
 * mFailTasks, so a retry works on the failures left by the previous call.
 */
package com.tuya.smart.scene.edit.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.scene.base.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply createSceneBean and createSceneMap, which the constructor calls, so they run
 * before the subclass's own field initializers and must not depend on them.
 */
public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {

    /**
     * Only returned by getOldSceneTaskList; it starts empty and nothing in this class fills it.
     */
    protected List<SceneTask> mOldTasks;

    /**
     * Replaced by addPreConditions, but getPreConditions reads the scene bean's preconditions
     * rather than this field.
     */
    protected List<PreCondition> preConditions;

    protected SmartSceneBean mCurSceneData;

    protected Map<String, SmartSceneBean> mSceneMap;

    /**
     * Set by deleteTask, deleteCondition, updateScene and sceneHasEdit, and never reset here, so
     * once true it stays true for the model's lifetime.
     */
    private boolean mHasEdit = false;

    protected SceneBusiness mBusiness;
    /**
     * Keys of the result map built by the Zigbee methods; zigbeeAllDelete uses only the first two.
     */
    public static final String KEY_TASK_SUC = "sucTasks";
    public static final String KEY_TASK_FAIL = "failTasks";
    public static final String KEY_TASK_ERROR = "errorCode";

    /**
     * The base constructor runs first, then the instance initializer that looks up statService,
     * then these assignments in order.
     */
    public BaseSceneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mOldTasks = new ArrayList<>();
        preConditions = new ArrayList<>();
        mCurSceneData = createSceneBean();
        mSceneMap = createSceneMap();
        mBusiness = new SceneBusiness();
    }

    @Override
    public void addPreConditions(List<PreCondition> conditions) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show
        // here.
        this.preConditions = conditions;
    }

    protected abstract SmartSceneBean createSceneBean();

    protected abstract Map<String, SmartSceneBean> createSceneMap();

    /**
     * Set by updateAction, including through deleteTask, and never cleared.
     */
    protected boolean hasUpdateAction = false;

    @Override
    public void updateAction() {
        hasUpdateAction = true;
    }

    @Override
    public boolean isUpdateAction() {
        return hasUpdateAction;
    }

    @Override
    public List<SceneTask> getTaskMenuList() {
        // Reads the manager's current edit bean, not mCurSceneData, so a current edit bean must
        // already be set, as preloadSceneData does.
        List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
        if(null != actions) {
            return actions;
        }
        return new ArrayList<>();
    }

    @Override
    public void deleteTask(SceneTask wapperBean, int adapterPosition) {
        updateAction();
        mHasEdit = true;
        // Removes by adapter position from the scene whose id is mCurSceneData's, so the position
        // must match the list order held by the manager.
        SceneDataModelManager.getInstance().sceneTaskDelete(mCurSceneData.getId(),adapterPosition);
    }

    private  StatService statService;

    {
        // Runs after the super constructor and before the constructor body; the lookup can yield
        // null, which is why createScene checks it.
        statService = (StatService)MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    }

    @Override
    public String getSceneImage() {
        return mCurSceneData.getBackground();
    }

    @Override
    public void deleteScene() {
        // On success, the scene is removed from the manager's cache before listeners are told, so
        // they see it already gone.
        TuyaHomeSdk.newSceneInstance(mCurSceneData.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                SceneDataModelManager.getInstance().removeScene(mCurSceneData.getId());
                resultSuccess(1104, mCurSceneData);
            }
        });
    }

    @Override
    public void deleteRecommendScene() {
        // The id must parse as a long, or NumberFormatException is thrown before any request.
        // Unlike deleteScene, success leaves the manager's cache untouched.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneRemove(SceneUtil.getHomeId(), Long.parseLong(mCurSceneData.getId()), null, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1104, mCurSceneData);
            }
        });

    }

    @Override
    public String getSceneName() {
        // A null name is reported as an empty string.
        return mCurSceneData.getName() == null ? "" : mCurSceneData.getName();
    }

    @Override
    public void createScene(SmartSceneBean bean) {
        // Example: conditions [type 99] become null and the scene is forced enabled; [type 99,
        // type 1] is sent unchanged because its size is 2. The bean is changed in place.
        if(null != bean.getConditions() && bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() == 99) {
            bean.setConditions(null);
            bean.setEnabled(true);
        }


        // Each field is passed separately; the result callback gets the SDK's own SceneBean.
        TuyaHomeSdk.getSceneManagerInstance().createScene(SceneUtil.getHomeId(), bean.getName(), bean.isTop(), bean.getBackground(), bean.getCoverColor(), bean.getCoverIcon(), bean.getConditions(),
                bean.getActions(), bean.getPreConditions(), bean.getMatchType(), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean sceneBean) {
                        // The cache and listeners both receive the SceneBean returned by the SDK.
                        SceneDataModelManager.getInstance().updateSceneBeanMap(new SmartSceneBean(sceneBean));
                        resultSuccess(1102, sceneBean);

                        if (statService != null) {
                            // The event is sent only when the statistics service was found.
                            statService.event("3dc882b1117ac292453db90538944c24");
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        resultError(1103, code, error);
                    }
                });
    }

    @Override
    public void saveRecommendScene(SmartSceneBean smartSceneBean) {
        // Same stripping of a lone type-99 condition as createScene, but the enabled flag is left
        // alone.
        if(null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() == 1 && smartSceneBean.getConditions().get(0).getEntityType() == 99) {
            smartSceneBean.setConditions(null);
        }
        // Copies the editable fields into a new SceneBean; disable time is not copied here, unlike
        // updateScene.
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setDisplayColor(smartSceneBean.getCoverColor());
        bean.setCoverIcon(smartSceneBean.getCoverIcon());


        // The id must parse as a long. On success, the built SceneBean itself is reported and the
        // manager's cache is not updated.
        TuyaHomeSdk.getSceneManagerInstance().recommendSceneSave(SceneUtil.getHomeId(), Long.parseLong(bean.getId()), bean, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1103, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1102, bean);
            }
        });
        SceneBusiness mBusiness = new SceneBusiness();
    }

    @Override
    public void updateScene(SmartSceneBean smartSceneBean) {
        // Strips a lone type-99 condition, changing the caller's bean in place, before the request
        // is built.
        if(null != smartSceneBean.getConditions() && smartSceneBean.getConditions().size() == 1 && smartSceneBean.getConditions().get(0).getEntityType() == 99) {
            smartSceneBean.setConditions(null);
        }
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        bean.setMatchType(smartSceneBean.getMatchType());
        bean.setBoundForPanel(smartSceneBean.isBoundForPanel());
        bean.setPreConditions(smartSceneBean.getPreConditions());
        bean.setNewLocalScene(smartSceneBean.isNewLocalScene());
        bean.setLocalLinkage(smartSceneBean.isLocalLinkage());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setCoverIcon(smartSceneBean.getCoverIcon());
        bean.setDisplayColor(smartSceneBean.getCoverColor());
        bean.setDisableTime(smartSceneBean.getDisableTime());
        // Marked as edited before the request, so hasEdit is true even if the modify fails.
        mHasEdit = true;
        TuyaHomeSdk.newSceneInstance(bean.getId()).modifyScene(bean, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean sceneBean) {
                // Wraps the SDK's returned bean so that the cache, the listeners and mCurSceneData
                // all share one new object.
                SmartSceneBean smartSceneBean = new SmartSceneBean(sceneBean);
                SceneDataModelManager.getInstance().updateSceneBeanMap(smartSceneBean);
                resultSuccess(1106, smartSceneBean);
                // Replaced only after resultSuccess has been called; the manager's current edit
                // bean keeps the old object.
                mCurSceneData = smartSceneBean;
            }

            @Override
            public void onError(String code, String error) {
                resultError(1107, code, error);
            }
        });
    }


    @Override
    public List<SceneTask> getAllSceneTaskList() {
        // Same list as getTaskMenuList, taken from the manager's current edit bean.
        return getTaskMenuList();
    }

    @Override
    public void deleteCondition(SceneCondition wapperBean, int position) {
        mHasEdit = true;
        // A position past the end is ignored without error; a negative position passes the size
        // check and makes remove throw.
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if(null != conditions && conditions.size() > position) {
            conditions.remove(position);
        }
    }

    @Override
    public void sceneHasEdit() {
        mHasEdit = true;
    }

    @Override
    public List<PreCondition> getPreConditions() {
        // Reads from mCurSceneData, so it reflects the scene bean rather than lists given to
        // addPreConditions.
        return mCurSceneData.getPreConditions();
    }

    /**
     * 过滤得到和设备相关的条件
     */
    @Override
    public ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> allSceneConditionList) {
        // A null list gives null, while an empty list gives an empty result.
        if (allSceneConditionList == null) {
            return null;
        }

        ArrayList<String> devIds = new ArrayList<String>();
        for (ConditionReqBean conditionReqBean : allSceneConditionList) {
            // Only entity type 1 counts; for conditions of types [1, 9, 1], the ids of the first
            // and third are returned.
            if (conditionReqBean.getEntityType() == 1) {
                devIds.add(conditionReqBean.getEntityId());
            }
        }
        return devIds;
    }

    @Override
    public ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> allSceneConditionList) {
        // Every task's entity id is added in order, with duplicates and nulls kept.
        if (allSceneConditionList == null) {
            return null;
        }
        ArrayList<String> devIds = new ArrayList<String>();
        for (SceneTaskReqBean sceneTaskReqBean : allSceneConditionList) {
            devIds.add(sceneTaskReqBean.getEntityId());
        }
        return devIds;
    }

    @Override
    public List<SceneCondition> getAllSceneConditionList() {
        return getConditionMenuList();
    }

    @Override
    public List<SceneCondition> getAllFaceConditions(String devId) {
        List<SceneCondition> allFaceCondtions = new ArrayList<>();
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        if(null != conditions) {
            for(SceneCondition  condition : conditions) {
                // Matches entity type 9 with an entity id equal to devId; a type-9 condition with
                // a null entity id throws here.
                if(condition.getEntityType() == 9 && condition.getEntityId().equals(devId)) {
                    allFaceCondtions.add(condition);
                }
            }
        }
        return allFaceCondtions;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return mCurSceneData;
    }


    @Override
    public void updateCurrentSceneBean(SmartSceneBean smartSceneBean) {
        mCurSceneData = smartSceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return mSceneMap;
    }

    @Override
    public List<SceneCondition> getConditionMenuList() {
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        // A fresh empty list is returned when there are no conditions; it is not attached to the
        // bean, so adding to it changes nothing.
        return conditions == null ? new ArrayList<SceneCondition>() : conditions;
    }

    @Override
    public boolean hasEdit() {
        return mHasEdit;
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();

        // Clears the Zigbee manager's static state, which the Zigbee methods below set up again
        // through init.
        SceneZigbeeManager.onDestroy();
    }

    @Override
    public boolean getStickTop() {
        // These getters and setters act on mCurSceneData, which after preloadSceneData is the same
        // object as the manager's current edit bean.
        return mCurSceneData.isTop();
    }

    @Override
    public void setStickTop(boolean isChecked) {
        mCurSceneData.setTop(isChecked);
    }

    @Override
    public int getConditionType() {
        return mCurSceneData.getMatchType();
    }

    @Override
    public void setConditionType(int matchType) {
        mCurSceneData.setMatchType(matchType);
    }

    @Override
    public List<SceneTask> getOldSceneTaskList() {
        return mOldTasks;
    }

    /**
     * Shared by zigbeeValidate, zigbeeAllDelete and zigbeeRetry; each of the first two clears and
     * refills them, and retry updates them.
     */
    private List<SceneTask> mSucTasks = new ArrayList<>();
    private List<SceneTask> mFailTasks = new ArrayList<>();

    @Override
    public void zigbeeValidate(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        // The manager gets copies because the callback below changes addTasks, the caller's own
        // list.
        List<SceneTask> add = new ArrayList<>();
        add.addAll(addTasks);
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        SceneZigbeeManager.init(add, delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> failedTasks, Map<String, Integer> errorMap) {
                Map<String, Object> map = new HashMap<>();
                // Example: add [A,B,C], delete [D], callback list [A,D]. addTasks becomes [B,C]
                // and goes to mFailTasks; the callback list becomes [A] and goes to mSucTasks.
                // Both lists are changed in place.
                addTasks.removeAll(failedTasks);
                failedTasks.removeAll(deleteTasks);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(failedTasks);
                mFailTasks.addAll(addTasks);

                //从任务的扩展属性中取网关的 gwId、gid、sid，用于补全缺失的场景 id
                String gwId = "";
                String gid = "";
                String sid = "";
                // If several tasks carry a usable gwId, the last one wins, and its gid and sid are
                // taken with it.
                for (SceneTask suc : failedTasks) {
                    Map<String, Object> extraProperty = suc.getExtraProperty();
                    if(null != extraProperty) {
                        String gw = (String) extraProperty.get("gwId");
                        if(!TextUtils.isEmpty(gw) && !TextUtils.equals(gw, "null")) {
                            gwId = gw;
                            gid = (String) extraProperty.get("gid");
                            sid = (String) extraProperty.get("sid");
                        }
                    }
                }

               // These are the same task objects that mSucTasks holds, so the filled-in scene ids
               // show there too. Nothing is filled if no task gave a gwId.
               for(SceneTask sucTask : failedTasks) {
                    if ((null == sucTask.getSceneIdBean() || TextUtils.isEmpty(sucTask.getSceneIdBean().getGwId()) ||
                            TextUtils.isEmpty(sucTask.getSceneIdBean().getGid()) ||
                            TextUtils.isEmpty(sucTask.getSceneIdBean().getSid()) || TextUtils.equals(sucTask.getSceneIdBean().getGwId(), "null")) && !TextUtils.isEmpty(gwId)) {
                        SceneIdBean idBean = new SceneIdBean();
                        idBean.setGwId(gwId);
                        idBean.setGid(gid);
                        idBean.setSid(sid);
                        sucTask.setSceneId(idBean);
                    }
                }

                map.put(KEY_TASK_SUC, mSucTasks);
                map.put(KEY_TASK_FAIL, mFailTasks);
                map.put(KEY_TASK_ERROR, errorMap);
                // Code 1112 is sent only when all three collections are empty; anything left in
                // them gives 1108.
                if(mSucTasks.isEmpty() && mFailTasks.isEmpty() && errorMap.isEmpty()) {
                    resultSuccess(1112, map);
                } else {
                    resultSuccess(1108, map);
                }
            }
        });
    }

    @Override
    public void zigbeeAllDelete(final List<SceneTask> deleteTasks) {
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        // Sends an empty add list, so this call only removes scenes.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene tuyaZigBeeLocalScene = SceneZigbeeManager.getTuyaZigBeeLocalScene();
        tuyaZigBeeLocalScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorMap) {
                Map<String, List<SceneTask>> map = new HashMap<>();
                // Example: delete [A,B,C], callback list [B]. mSucTasks becomes [B] and mFailTasks
                // becomes [A,C]; deleteTasks, the caller's list, is left as [A,C].
                deleteTasks.removeAll(list);
                mSucTasks.clear();
                mFailTasks.clear();
                mSucTasks.addAll(list);
                mFailTasks.addAll(deleteTasks);

                map.put(KEY_TASK_SUC, mSucTasks);
                map.put(KEY_TASK_FAIL, mFailTasks);
                // Unlike the other two Zigbee calls, the error map is not included in the result.
                resultSuccess(1110, map);
            }
        });
    }

    @Override
    public void zigbeeRetry(final int type) {
        List<SceneTask> fail = new ArrayList<>();
        // Sends a copy because the callback removes entries from mFailTasks itself.
        fail.addAll(mFailTasks);
        SceneZigbeeManager.getTuyaZigBeeLocalScene().retrySendCommandTask(fail, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> list, Map<String, Integer> errorMap) {
                // Example: mSucTasks [A], mFailTasks [B,C], retry returns [B]. Now mSucTasks is
                // [A,B] and mFailTasks is [C]; a task already in mSucTasks is not added twice.
                for (SceneTask task : list) {
                    if (!mSucTasks.contains(task)) {
                        mSucTasks.add(task);
                    }
                }

                mFailTasks.removeAll(list);

                Map<String, Object> map = new HashMap<>();
                map.put(KEY_TASK_SUC, mSucTasks);
                map.put(KEY_TASK_FAIL, mFailTasks);
                map.put(KEY_TASK_ERROR, errorMap);
                // The caller's type picks the result code: 60 gives 1111, any other value 1109.
                if (type == 60) {
                    resultSuccess(1111, map);
                } else {
                    resultSuccess(1109, map);

                }

            }
        });

    }

    @Override
    public boolean isNeedShowUpdate() {
        // Always false in this class.
        return false;
    }

    @Override
    public void getConditionList() {
        // Requests conditions in the user's temperature unit; onError below is empty, so a failure
        // sends no result at all.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TemperatureUtils.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeans) {
                boolean existFace = false;
                boolean existDoor = false;
                if (null != conditionListBeans) {
                    for (ConditionListBean listBean : conditionListBeans) {
                        // Each flag is set if at least one entry has that entity type: 9 for the
                        // face flag, 11 for the door flag. Both stay false when the list is null.
                        if (listBean.getEntityType() == 9) {
                            existFace = true;
                        } else if (listBean.getEntityType() == 11) {
                            existDoor = true;
                        }
                    }
                }
                Map<String, Boolean> map = new HashMap<>();
                map.put("extra_exist_faceDetect", existFace);
                map.put("extra_exist_doorreconition", existDoor);
                resultSuccess(1120, map);
            }

            @Override
            public void onError(String code, String error) {

            }
        });

    }

    @Override
    public void enableSmart(final String sceneId) {
        TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A UI update request is sent on failure as well as success, before the result is
                // reported.
                EventSender.sendUIUpdateRequest();
                resultError(1122, code, error);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    @Override
    public void disableSmart(final String sceneId) {
        // Uses the same codes as enableSmart, 1121 and 1122, so only the calling context tells
        // enable from disable.
        TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                EventSender.sendUIUpdateRequest();
                resultError(1122, code, error);
            }

            @Override
            public void onSuccess() {
                EventSender.sendUIUpdateRequest();
                resultSuccess(1121, sceneId);
            }
        });
    }

    @Override
    public void preloadSceneData(boolean isSmartCreate) {
        SmartSceneBean smartSceneBean = getSceneBean();
        if (smartSceneBean == null) {
            return;
        }

        // Takes the local path for a new scene, a scene with an empty id, or one marked cached;
        // otherwise it loads full details by id first.
        if (isSmartCreate || TextUtils.isEmpty(smartSceneBean.getId()) || smartSceneBean.isCached()) {
            preHandleSceneCondition(smartSceneBean);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
            // Reads the bean back from the manager so that mCurSceneData and the manager refer to
            // the same object.
            updateCurrentSceneBean(SceneDataModelManager.getInstance().getCurEditSmartSceneBean());
            resultSuccess(1131, null);
        } else {
            // Asynchronous; on error, neither mCurSceneData nor the manager's edit bean is
            // changed.
            SceneDataModelManager.getInstance().getSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuc(SmartSceneBean bean) {
                    preHandleSceneCondition(bean);
                    SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
                    updateCurrentSceneBean(SceneDataModelManager.getInstance().getCurEditSmartSceneBean());
                    resultSuccess(1131, null);
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(1132, errorCode, error);
                }
            });
        }
    }

    /**
     * Changes the bean in place: a null or empty condition list becomes a list with one condition
     * of entity type 99, which the save methods later strip.
     */
    private void preHandleSceneCondition(SmartSceneBean bean) {
        if (bean.getConditions() == null || bean.getConditions().isEmpty()) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditions.add(condition);
            bean.setConditions(conditions);
        }
    }
}
