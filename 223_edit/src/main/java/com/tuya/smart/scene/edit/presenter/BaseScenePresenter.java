/*
 * Drives the shared scene create and edit screen: subclasses supply the data model and the save
 * step, while this presenter reads the launching Intent in initView, sends condition and task
 * edits to other screens through micro-services, and applies the results that come back. Results
 * arrive in two ways. Repository and model calls post what-codes to mHandler, and handleMessage
 * turns them into view updates, cached scene data and a finished Activity. Refresh events from the
 * SDK event bus mark the scene dirty and redraw its lists. The hasUpdate flag, the scene name and
 * the model's own edit state together decide hasSceneEdit, and initView must run first because it
 * sets isSmartCreate, isRnZigbee and the gateway id that later calls read.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.BoolRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.business.SceneActionBusiness;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.base.event.model.AddSceneListTaskEventModel;
import com.tuya.smart.scene.base.event.model.AddSceneNoticeTaskventModel;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.scene.base.manager.SceneActivityManager;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.scene.main.data.SmartResporityImpl;
import com.tuya.smart.scene.main.interactor.impl.SmartCreatInteractorImpl;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.precondition.api.PreconditionService;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.commonbiz.bean.SchemaExt;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.CountryUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives every event type it implements through the onEvent overloads below; registration
 * happens in the constructor and ends in onDestroy.
 */
public abstract class BaseScenePresenter extends BasePresenter implements AddSceneListEvent, SceneModifyActionEvent, AddSceneNoticeTaskEvent, SceneConditionRefreshEvent, SceneTaskRefreshEvent, UpdateEffectivePeriodEvent, SceneFaceConditionsGetEvent {
    /**
     * Created once by getDataModel in the constructor; onDestroy casts it to BaseModel, so every
     * implementation must extend BaseModel.
     */
    protected IBaseSceneModel mModel;
    protected ISceneEditView mView;
    /**
     * Dirty flag set by every local edit and refresh event; nothing here clears it, so once set,
     * hasSceneEdit reports true for the rest of the screen's life.
     */
    private boolean hasUpdate = false;
    protected Activity mContext;
    protected boolean isRnZigbee;
    /**
     * Mesh id of the zigbee sub-device found in initView; gotoZigbeeDeivce hands it to the device
     * chooser only when isRnZigbee is set.
     */
    private String mGatewayId;
    private List<String> mDefaultBg;
    /**
     * The isAutoType extra, -1 when absent; 2 and 4 select the preset task or condition path in
     * initView and the createAutoSuc follow-up in handleMessage.
     */
    private int mAutoType;
    /**
     * Set only on the non-auto path of initView and forwarded by gotoZigbeeDeivce when true.
     */
    protected boolean isAllDevices;
    public static final String EXTRA_KEY_SCENE_DATA = "scene_data";
    public static final String EXTRA_KEY_SCENE_MAP_DATA = "scene_map_data";
    public static final String EXTRA_KEY_SCENE_PRECONDITIONS = "scene_preconditions";

    /**
     * In manual mode, addSceneTask turns a ruleEnable request into ruleTrigger.
     */
    protected boolean isMaunalCondition = false;
    /**
     * Forced true by the auto path and by a zigbee device in initView; it decides between the
     * bottom save bar and loading conditions, and it selects the enable dialog after a create.
     */
    protected boolean isSmartCreate;
    /**
     * Seeded from Intent extras at the end of initView and overwritten when a
     * WHAT_CONDITION_ALL_SUC message arrives.
     */
    private boolean isExistFaceDetect;
    private boolean isExistDoorreconition;

    /**
     * getDataModel is abstract and is called here, so a subclass override runs before the
     * subclass's own field initialisers and constructor body and must not depend on them. Only
     * statService is null-checked before use; the two scene services are called directly. mHandler
     * goes to the repository, so its results come back through handleMessage.
     */
    public BaseScenePresenter(Activity activity, ISceneEditView view) {
        super(activity);
        mContext = activity;
        mView = view;
        mModel = getDataModel();
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        mSceneConditionService = (AbsSceneConditionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
        mSceneActionService = (AbsSceneActionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneActionService.class.getName());
        // Registering here is what makes the onEvent handlers fire; onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
        SmartRespority smartRespority = new SmartResporityImpl(mContext, mHandler);
        mSmartCreatInteractor = new SmartCreatInteractorImpl(smartRespority);
    }

    protected abstract IBaseSceneModel getDataModel();

    public abstract boolean isMaunalCondition();

    public void setMaunalCondition(boolean maunalCondition) {
        isMaunalCondition = maunalCondition;
    }

    /**
     * What-codes for results posted to mHandler; handleMessage dispatches on them, and codes it
     * does not list go to the base presenter.
     */
    public static final int MSG_SCENE_CREATE_SUCC = 1102;
    public static final int MSG_SCENE_CREATE_FAIL = 1103;

    public static final int MSG_SCENE_DELETE_SUCC = 1104;
    public static final int MSG_SCENE_DELETE_FAIL = 1105;
    public static final int MSG_SCENE_MODIFY_SUCC = 1106;
    public static final int MSG_SCENE_MODIFY_FAIL = 1107;
    private SmartCreatInteractorImpl mSmartCreatInteractor;
    public static final int WHAT_ZIGBEE_VALIDATE = 1108;
    public static final int WHAT_ZIGBEE_RETRY = 1109;
    public static final int WHAT_ZIGBEE_VALIDATE_DELETE = 1110;
    public static final int WHAT_ZIGBEE_DELETE_RETRY = 1111;
    public static final int WHAT_ZIGBEE_EDIT_SHOW_EMPTY = 1112;

    /**
     * Condition entity types; editCondition compares against PIR and DEVICE by name and against
     * the literal types 3, 6, 9, 10, 11, 13 and 16.
     */
    public static final int ENTITY_TYPE_PIR = 7;
    public static final int ENTITY_TYPE_TIMER = 6;
    public static final int ENTITY_TYPE_WEATHER = 3;
    public static final int ENTITY_TYPE_DEVICE = 1;
    public static final int WHAT_CONDITION_ALL_SUC = 1120;

    public static final int WHAT_ENABLE_AUTO_SUC = 1121;
    public static final int WHAT_ENABLE_AUTO_FAIL = 1122;

    public static final int WHAT_PRELOAD_SCENE_SUC = 1131;
    public static final int WHAT_PRELOAD_SCENE_FAIL = 1132;


    /**
     * Type 0 asks for the manual scene limit; any other value asks for the scene limit, so 1 and 5
     * behave the same.
     */
    public boolean checkLimit(int type) {
        if (type == 0) {
            return mSmartCreatInteractor.checkMaunalIsInLimit();
        } else {
            return mSmartCreatInteractor.checkSceneIsInLimit();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCENE_CREATE_SUCC:
                Result result = (Result) msg.obj;
                SceneBean sc = (SceneBean) result.getObj();
                // Caches the new scene in the shared id-keyed map before any screen closes; an
                // existing entry under the same id is replaced.
                SceneDataModelManager.getInstance().getSceneBeanMap().put(sc.getId(), new SmartSceneBean(sc));
                List<SceneCondition> conditions = sc.getConditions();
                // 手动场景
                if (null == conditions || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
                    SceneEventSender.sendSceneTabSwitch(true);
                } else {
                    SceneEventSender.sendSceneTabSwitch(false);
                }
                // The recommended notice is sent in addition to the tab switch, not instead of it.
                if (mModel.isRecommended()) {
                    SceneEventSender.sendAddSceneFromRecommand();
                }
                // Closes the activities opened earlier in the create flow before this screen
                // finishes itself below.
                SceneEventSender.closeBeforeActivity();
                SceneEventSender.closeCreateActivity();

                SceneActionBusiness createSceneActionBusiness = new SceneActionBusiness();
                boolean autoEnable = true;
                // Runs on every successful create with autoEnable true; the failure path calls it
                // with false, and only for zigbee scenes.
                createSceneActionBusiness.createZigbee(mContext, autoEnable);
                // A smart create that has at least one condition and did not come from a
                // recommendation stops here to ask about enabling, and the screen is not finished
                // in that branch. Every other create finishes with result type 1 and no bean, then
                // shows the saved toast.
                if (isSmartCreate && null != sc.getConditions() && !sc.getConditions().isEmpty() && !mModel.isRecommended()) {
                    mView.showEnableDialog(sc.getId());
                } else {
                    backAndUpdateSceneList(null, 1);
                    FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                }
                break;
            case MSG_SCENE_CREATE_FAIL:
                // autoEnable is the variable declared in the success case; a switch body is one
                // scope, so it is reassigned here rather than declared again.
                SceneActionBusiness createFailBusiness  = null;
                if (isRnZigbee) {
                    createFailBusiness = new SceneActionBusiness();
                    autoEnable = false;
                    createFailBusiness.createZigbee(mContext, autoEnable);
                }
                result = (Result) msg.obj;
                // Clearing the click flag lets the user press save again after the error tip.
                mView.setHasClickOnce(false);
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            case MSG_SCENE_DELETE_SUCC:
                FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.ty_del_scene_succ);
                result = (Result) msg.obj;
                // Delete results carry a SmartSceneBean, unlike create results, which carry a
                // SceneBean.
                SmartSceneBean sceneBean = (SmartSceneBean) result.getObj();

                SceneActionBusiness auoSceneActionBusiness = new SceneActionBusiness();
                auoSceneActionBusiness.sceneDelete(mContext, sceneBean.getId());


                // Finishes with result type 2 and the deleted bean.
                backAndUpdateSceneList(sceneBean, 2);

                break;
            case MSG_SCENE_MODIFY_SUCC:
                FamilyToastUtil.showFaimlyToast(mContext.getApplicationContext(), R.string.save_success);
                result = (Result) msg.obj;
                SmartSceneBean modifiedScene = (SmartSceneBean) result.getObj();
                // Reads the public conditions field directly; the same manual test as the create
                // path then picks the tab.
                conditions = modifiedScene.conditions;
                // 手动场景
                if (null == conditions || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
                    SceneEventSender.sendSceneTabSwitch(true);
                }else{
                    SceneEventSender.sendSceneTabSwitch(false);
                }
                SceneActionBusiness editBusinessBusiness = new SceneActionBusiness();
                editBusinessBusiness.editAuto(mContext, modifiedScene.getId());
                // Finishes with result type 3 and the modified bean; no enable dialog is offered
                // on this path.
                backAndUpdateSceneList(modifiedScene, 3);
                break;
            case MSG_SCENE_MODIFY_FAIL:
                // Modify and delete failures show the raw error text as a toast, while create
                // failures go through NetworkErrorHandler with the error code.
                result = (Result) msg.obj;
                mView.setHasClickOnce(false);
                mView.showAttentionToast(result.getError());
                break;
            case MSG_SCENE_DELETE_FAIL:
                result = (Result) msg.obj;
                mView.setHasClickOnce(false);
                mView.showAttentionToast(result.getError());
                break;
            case WHAT_ZIGBEE_VALIDATE:
                // Validate and retry codes are handled the same way: the obj map goes straight to
                // the view. The delete pair below does the same with hideZigbeeViewDelete.
                result = (Result) msg.obj;
                Map<String, Object> map = (Map<String, Object>) result.getObj();
                mView.hideZigbeeView(map);
                break;
            case WHAT_ZIGBEE_RETRY:
                result = (Result) msg.obj;
                map = (Map<String, Object>) result.getObj();
                mView.hideZigbeeView(map);
                break;
            case WHAT_ZIGBEE_VALIDATE_DELETE:
                result = (Result) msg.obj;
                map = (Map<String, Object>) result.getObj();
                mView.hideZigbeeViewDelete(map);
                break;
            case WHAT_ZIGBEE_DELETE_RETRY:
                result = (Result) msg.obj;
                map = (Map<String, Object>) result.getObj();
                mView.hideZigbeeViewDelete(map);
                break;
            case WHAT_ZIGBEE_EDIT_SHOW_EMPTY:
                // Posts a zigbee event with an empty task list and never reads msg.obj, so this
                // message needs no Result.
                mView.hideLoadingDialog();
                ArrayList<SceneTask> devices = new ArrayList<>();
                TuyaSdk.getEventBus().post(new EventSceneZigbeeModel(30, devices));
                break;

            case WHAT_CONDITION_ALL_SUC:
                result = (Result) msg.obj;
                map = (Map<String, Object>) result.getObj();
                // Unboxing a missing key throws, so the poster must put both boolean keys in the
                // map.
                isExistFaceDetect = (Boolean) map.get("extra_exist_faceDetect");
                isExistDoorreconition = (Boolean) map.get("extra_exist_doorreconition");
                break;

            case WHAT_ENABLE_AUTO_FAIL:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                // For auto types 2 and 4, the createAutoSuc follow-up also runs on failure, using
                // the current scene bean's id; it is skipped when that bean or its id is empty.
                if (mAutoType == 2 || mAutoType == 4) {
                    SmartSceneBean bean = mModel.getSceneBean();
                    if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                        auoSceneActionBusiness = new SceneActionBusiness();
                        auoSceneActionBusiness.createAutoSuc(mContext, bean.getId());
                    }
                }
                break;

            case WHAT_ENABLE_AUTO_SUC:
                result = (Result) msg.obj;
                String sceneId = (String) result.getObj();
                // On success the follow-up uses the id carried in the message, not the model's
                // bean.
                if (mAutoType == 2 || mAutoType == 4) {
                    auoSceneActionBusiness = new SceneActionBusiness();
                    auoSceneActionBusiness.createAutoSuc(mContext, sceneId);
                }
                break;

            case WHAT_PRELOAD_SCENE_SUC:
                // Preload results are passed to the view without any state change here.
                mView.preloadSceneDataSuccess();
                break;

            case WHAT_PRELOAD_SCENE_FAIL:
                result = (Result) msg.obj;
                mView.preloadSceneDataFailed(result.getError());

                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Unlike onlyBack, this first sends a UI update request. The result codes used in this class
     * are 1 after create with a null bean, 2 after delete and 3 after modify. putExtra has no
     * Object overload, so SmartSceneBean must be Parcelable or Serializable for this to compile.
     */
    private void backAndUpdateSceneList(SmartSceneBean sceneReqBean, int type) {
        //刷新界面
        EventSender.sendUIUpdateRequest();

        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("SmartSceneBean", sceneReqBean);
        mContext.setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }

    /**
     * Builds the same result Intent as backAndUpdateSceneList but sends no UI update request; the
     * type is whatever the caller passes.
     */
    public void onlyBack(SmartSceneBean sceneReqBean, int type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("SmartSceneBean", sceneReqBean);
        mContext.setResult(Activity.RESULT_OK, intent);
        mView.finishActivity();
    }


    /**
     * Type 99 is handled in place: the edited scene's condition list is replaced by a single
     * type-99 condition, dropping any conditions already there, and -1 is sent as the refresh
     * position. Any other type opens the condition screen for the current scene id, so
     * getSceneBean must be non-null.
     */
    public void addSceneCondition(int conditionType) {
        if (conditionType == 99) {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            List<SceneCondition> conditions = new ArrayList<>();
            conditions.add(condition);
            SceneDataModelManager.getInstance().getCurEditSmartSceneBean().setConditions(conditions);
            SceneEventSender.updateSceneCondition(-1);
        } else {
            SceneActivityManager.getInstance().gotoConditionActivity(mContext, conditionType, mModel.getSceneBean().getId());
        }
    }

    public void addSceneTask(String actionExecutor) {
        // Only in manual mode is ruleEnable rewritten to ruleTrigger; other executors and
        // non-manual scenes pass through unchanged.
        if (isMaunalCondition) {
            if (TextUtils.equals(actionExecutor, "ruleEnable")) {
                actionExecutor = "ruleTrigger";
            }
        }
        // Forwards every current task, the source type extra from the launching Intent and the
        // panel binding, so the action screen opens with the same context.
        SceneActivityManager.getInstance().gotoActionActivity(mContext, actionExecutor, mModel.getSceneBean().getId(), false, mModel.getAllSceneTaskList(),
                mContext.getIntent().getStringExtra("createSceneSourceType"), mModel.getSceneBean().getPanelType(), isBoundedPanel());
    }

    /**
     * Sends only the scene id, with request code 0.
     */
    public void chooseEffectivePeriod() {
        PreconditionService preconditionService = (PreconditionService) MicroServiceManager.getInstance().findServiceByInterface(PreconditionService.class.getName());
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        preconditionService.gotoEffectivePeriod(mContext, intent, 0);
    }


    public abstract void saveScene();


    private StatService statService;

    /**
     * Reads the launching Intent and sets the flags the rest of the presenter relies on. With an
     * isAutoType extra, the screen is a smart create seeded from one device data point, and the
     * device, panel and background checks below are skipped. Otherwise a zigbee sub-device passed
     * as devId, or in the edit presenter a bound panel task on a local zigbee sub-device, switches
     * the screen to zigbee mode. The tail runs on both paths.
     */
    public void initView() {
        mAutoType = mContext.getIntent().getIntExtra("isAutoType", -1);
        isSmartCreate = mContext.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        if (mAutoType != -1) {
            isSmartCreate = true;
            // Posting to mHandler runs the seeding on a later pass of the handler's loop, after
            // initView has returned.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any type other than 2 or 4 posts a no-op, although isSmartCreate is still
                    // forced true.
                    switch (mAutoType) {
                        case 2:
                            initTaskData();
                            break;
                        case 4:
                            initConditionData();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            String devId = mContext.getIntent().getStringExtra("devId");
            isAllDevices = mContext.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Only a zigbee sub-device switches modes here; its mesh id becomes the gateway id
            // used by gotoZigbeeDeivce.
            if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                mGatewayId = deviceBean.getMeshId();
                isRnZigbee = true;
                isSmartCreate = true;
            }
            boolean locallinkage = false;
            // Only the edit presenter with a loaded scene checks the panel binding and local
            // linkage; in any other case locallinkage stays false.
            if (this instanceof SceneEditPresenter && null != mModel.getSceneBean()) {
                boolean boundForPanel = mModel.getSceneBean().isBoundForPanel();
                locallinkage = mModel.getSceneBean().isLocalLinkage();
                if (boundForPanel) {
                    List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
                    // The first task on a local zigbee sub-device wins and the loop stops there,
                    // so later tasks are not considered.
                    for (SceneTask task : allSceneTaskList) {
                        String entityId = task.getEntityId();
                        DeviceBean editDev = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                        if (null != editDev && editDev.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(task)) {
                            isRnZigbee = true;
                            mGatewayId = editDev.getMeshId();
                            break;
                        }
                    }
                }
            }
            mDefaultBg = SceneDataModelManager.getInstance().getSceneBgs();
            // The default background list is used only in zigbee mode, only by the create
            // presenter, and only when the shared list is missing or empty.
            if (isRnZigbee && (null == mDefaultBg || mDefaultBg.isEmpty())) {
                if (this instanceof SceneCreatePresenter) {
                    mDefaultBg = SceneListPresenter.defualtBgs;
                }
            }


            if (null != mModel.getSceneBean()) {
                mView.displaySceneImage(mModel.getSceneBean().getCoverColor(), mModel.getSceneBean().getCoverIcon(),
                        mModel.getSceneBean().getBackground());
            }
            String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
            // The zigbee condition entry is hidden for zigbee scenes, panel-bound scenes and any
            // screen opened with a source type.
            if (isRnZigbee || isBoundedPanel() || !TextUtils.isEmpty(createSceneSourceType)) {
                mView.hideZigeeCondition();
            }
            boolean fromCreateSceneRouteProtocol = TextUtils.equals(createSceneSourceType, "createScene");
            // isBoundedPanel already dereferences getSceneBean, so the scene bean must be non-null
            // here; a bound panel of type 1 is excluded from the manual tips.
            boolean boundedPanelAndNotAllDevice = isBoundedPanel() && mModel.getSceneBean().getPanelType() != 1;
            if (fromCreateSceneRouteProtocol || boundedPanelAndNotAllDevice) {
                mView.showManualTips();
            }
            if (locallinkage) {
                mView.showSmartTips();
            }
        }
        // A smart create shows the bottom save bar instead of asking the model for the condition
        // list.
        if (isSmartCreate) {
            mView.showBottomSave();
        } else {
            mModel.getConditionList();
        }
        // These Intent values are only the starting state; a later WHAT_CONDITION_ALL_SUC message
        // replaces both.
        isExistFaceDetect = mContext.getIntent().getBooleanExtra("extra_exist_faceDetect", false);
        isExistDoorreconition = mContext.getIntent().getBooleanExtra("extra_exist_doorreconition", false);
        buryPoint();
    }

    public boolean isSmartCreate() {
        return isSmartCreate;
    }

    /**
     * Reports the screen opening with a source of panel or smart, and picks between two event ids:
     * one for the edit page of an existing non-smart scene, the other for every create or smart
     * case. Nothing is sent when no statistics service was found.
     */
    private void buryPoint() {
        if (statService != null) {
            Map<String, String> param = new HashMap<>();
            String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
            param.put("source", isBoundedPanel() || !TextUtils.isEmpty(createSceneSourceType) ? "panel" : "smart");
            if (!isSmartCreate && mView.isEditPage()) {
                statService.event("3929ec701cad0860fa9bba25a08ac341", param);
            } else {
                statService.event("8b4633269119ecbb7b1f4c873d97f08f", param);
            }
        }
    }

    public boolean isExistFaceDetect() {
        return isExistFaceDetect;
    }

    public boolean isExistDoorreconition() {
        return isExistDoorreconition;
    }

    /**
     * Builds one data-point task from Intent extras and adds it to the edited scene. dpValue is
     * typed by its text: true and false become Booleans, a plain digit string becomes an Integer,
     * and anything else stays a String, so -5 or 1.5 is kept as text. An empty dpValue leaves the
     * map empty, and the task is still created.
     */
    private void initTaskData() {
        mView.displaySceneImage(null, null, null);
        String devId = mContext.getIntent().getStringExtra("devId");
        String dpId = mContext.getIntent().getStringExtra("dpId");
        String dpValue = mContext.getIntent().getStringExtra("dpValue");
        String actionDisplay = mContext.getIntent().getStringExtra("actionDisplay");
        mContext.getIntent().getStringExtra("actionExcutor");
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                map.put(dpId, true);
            } else if (dpValue.equals("false")) {
                map.put(dpId, false);
            } else {
                if (isNumeric(dpValue)) {
                    // The digit string must fit in an int, because Integer.parseInt throws for a
                    // value such as 99999999999.
                    map.put(dpId, Integer.parseInt(dpValue));
                } else {
                    map.put(dpId, dpValue);
                }
            }
        }
        SceneTask dpTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, map);
        Map<String, List<String>> displayMap = new HashMap<>();
        List<String> displays = new ArrayList<>();
        if (!TextUtils.isEmpty(actionDisplay)) {
            String[] split;
            // A half-width colon takes priority, and the full-width colon is used only when there
            // is none. For example, Switch:On gives [Switch, On], and text with neither colon
            // gives a one-element list.
            if (actionDisplay.contains(":")) {
                split = actionDisplay.split(":");
            } else {
                split = actionDisplay.split("：");
            }
            // String.split drops trailing empty parts, so input made only of separators yields no
            // parts, and the dp key maps to an empty list.
            if (split.length > 0) {
                for (String s : split) {
                    displays.add(s);
                }
            }
            displayMap.put(dpId, displays);
        }
        dpTask.setActionDisplayNew(displayMap);
        // Adds the task with a null first argument, then asks listeners to refresh at position -1.
        SceneDataModelManager.getInstance().sceneTaskCreate(null, dpTask);
        SceneEventSender.updateSceneTask(-1);
    }

    /**
     * Builds one device condition from Intent extras. The rule key is dp followed by dpId: true
     * and false give a BoolRule, a digit string gives a ValueRule, and anything else gives an
     * EnumRule. For example, dpId 1, dpValue 30 and operator less give ValueRule(dp1, <, 30). An
     * empty dpValue leaves the rule null, and an unknown device ends the method without adding
     * anything.
     */
    public void initConditionData() {
        mView.displaySceneImage(null, null, null);
        String devId = mContext.getIntent().getStringExtra("devId");
        String dpId = mContext.getIntent().getStringExtra("dpId");
        String dpValue = mContext.getIntent().getStringExtra("dpValue");
        String operator = mContext.getIntent().getStringExtra("operator");
        String exprDisplay = mContext.getIntent().getStringExtra("exprDisplay");
        String entityType = mContext.getIntent().getStringExtra("entityType");
        mContext.getIntent().getStringExtra("extraInfo");

        Rule rule = null;
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                rule = BoolRule.newInstance("dp" + dpId, true);
            } else if (dpValue.equals("false")) {
                rule = BoolRule.newInstance("dp" + dpId, false);
            } else {
                if (isNumeric(dpValue)) {
                    // Only less and equal are mapped; any other operator, including a missing one,
                    // becomes >.
                    if ("less".equals(operator)) {
                        operator = "<";
                    } else if ("equal".equals(operator)) {
                        operator = "=";
                    } else {
                        operator = ">";
                    }
                    rule = ValueRule.newInstance("dp" + dpId, operator, Integer.parseInt(dpValue));
                } else {

                    rule = EnumRule.newInstance("dp" + dpId, dpValue);
                }
            }
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null)
            return;
        SceneCondition devCondition = SceneCondition.createDevCondition(deviceBean, dpId, rule);
        devCondition.setExprDisplay(exprDisplay);
        // entityType must be a decimal string; a missing or non-numeric extra makes
        // Integer.parseInt throw.
        devCondition.setEntityType(Integer.parseInt(entityType));
        // Position -1 is passed both to the update and to the refresh event.
        SceneDataModelManager.getInstance().sceneConditionUpdate(null, devCondition, -1);
        SceneEventSender.updateSceneCondition(-1);
    }


    /**
     * Accepts only ASCII digits, with no sign, point or spaces. The pattern also matches the empty
     * string, which is why both callers test for emptiness first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Recommended scenes use their own delete call. For other scenes, only a manual scene without
     * local linkage is scanned for a local task on a zigbee sub-device that has a mesh id. If such
     * a task exists, the zigbee validation view is shown and zigbeeAllDelete runs with the old
     * task list; otherwise deleteScene runs directly.
     */
    public void delete() {
        if (mModel.getSceneBean().isRecommended()) {
            mModel.deleteRecommendScene();
        } else {
            List<SceneTask> oldSceneTaskList = mModel.getOldSceneTaskList();
            boolean hasZigbee = false;
            SmartSceneBean sceneBean = mModel.getSceneBean();
            if (!sceneBean.isLocalLinkage() && SceneConditionManager.getInstance().isManual(sceneBean.getConditions())) {
                for (SceneTask task : oldSceneTaskList) {
                    String devId = task.getEntityId();
                    DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (null != dev && dev.isZigBeeSubDev() && SceneUtil.isLocalSceneTask(task) && !TextUtils.isEmpty(dev.getMeshId())) {
                        hasZigbee = true;
                        break;
                    }
                }
            }
            if (hasZigbee) {
                mView.showDeleteZigbeeValidateView();
                mModel.zigbeeAllDelete(oldSceneTaskList);
            } else {
                mModel.deleteScene();
            }
        }
    }

    /**
     * Deletes through the model without the recommended and zigbee checks that delete applies.
     */
    public void modelDelete() {
        mModel.deleteScene();
    }

    /**
     * Only marks the scene dirty for hasSceneEdit.
     */
    public void sceneUpdate() {
        hasUpdate = true;
    }

    /**
     * Removes the task through the model first, then redraws from the model's menu list so the
     * view matches the model.
     */
    public void deleteTask(SceneTask deviceTaskWapperBean, int position) {
        mModel.deleteTask(deviceTaskWapperBean, position);
        mView.updateTaskList(mModel.getTaskMenuList());
        hasUpdate = true;
    }

    /**
     * Both getters read through to the model; getSceneBean may return null before a scene is
     * loaded.
     */
    public Map<String, SmartSceneBean> getSceneMap() {
        return mModel.getSceneMap();
    }

    public SmartSceneBean getSceneBean() {
        return mModel.getSceneBean();
    }

    public void deleteCondition(SceneCondition sceneDeviceConditionWapperBean, int position) {
        mModel.deleteCondition(sceneDeviceConditionWapperBean, position);
        mView.updateConditionList(mModel.getConditionMenuList());
        hasUpdate = true;
    }

    /**
     * Opens the editing screen that fits the condition's entity type; a type not listed here does
     * nothing. Every branch passes the scene id, most also pass the list position, and several
     * send the condition as fastjson text.
     */
    public void editCondition(SceneCondition bean, int position) {
        // For type 3, the page depends on the first expression. A list whose third item is an
        // Integer opens the value operator page, and everything else opens the option list page. A
        // first item that is not a List throws inside the try and falls back to the option list.
        if (bean.getEntityType() == 3) {
            List<Object> expr = bean.getExpr();
            boolean isValue = false;
            try {
                if (null != expr && expr.size() > 0) {
                    List o = (List) expr.get(0);
                    if (o.size() > 2 && o.get(2) instanceof Integer) {
                        isValue = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isValue) {
                mSceneConditionService.openConditionValueOperatorActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean), true);
            } else {
                mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean), true);
            }
        } else if (bean.getEntityType() == 16) {
            mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean), true);
        } else if (bean.getEntityType() == 6) {
            mSceneConditionService.openConditionTimerActivity(mContext, position, mModel.getSceneBean().getId(), bean);
        } else if (bean.getEntityType() == 9) {

            // Type 9 sends every face condition of the same entity together, not just the tapped
            // one, and passes no position.
            List<SceneCondition> allFaceConditions = mModel.getAllFaceConditions(bean.getEntityId());
            mSceneConditionService.openFaceDetectActivity(mContext, bean.getEntityId(), mModel.getSceneBean().getId(), JSONObject.toJSONString(allFaceConditions));

        } else if (bean.getEntityType() == 11) {
            mSceneConditionService.openDoorRecoginitionActivity(mContext, bean.getEntityId(), mModel.getSceneBean().getId(), position, JSONObject.toJSONString(bean));
        } else if (bean.getEntityType() == ENTITY_TYPE_PIR || bean.getEntityType() == ENTITY_TYPE_DEVICE || bean.getEntityType() == 13) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
            if (null == deviceBean) {
                return;
            }
            ProgressUtils.showLoadingViewFullPage(mContext);
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(bean.getEntityId(), new ITuyaResultCallback<List<TaskListBean>>() {
                @Override
                public void onSuccess(List<TaskListBean> taskListBeans) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // The device is looked up again inside the callback; the percent and
                    // seconds-to-hour flags are only passed to the option list page.
                    Map<String, SchemaExt> schemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId()));
                    boolean percent = PercentUtils.isPercent(schemaMap, bean.getEntitySubIds());
                    boolean percent1 = PercentUtils.isPercent1(schemaMap, bean.getEntitySubIds());
                    boolean isScendsToHour = SceneUtil.isSecndsToHour(schemaMap, bean.getEntitySubIds());
                    ConditionBeanWrapper conditionBeanWrapper = ConditionUtil.taskTransConditionBeanWrapper(taskListBeans, bean, bean.getEntityId());
                    // The wrapper built from the operation list picks the page: type value opens
                    // the value operator page with the entity id, and anything else opens the
                    // option list page.
                    boolean isValueType = TextUtils.equals(conditionBeanWrapper.getType(), "value");
                    if (isValueType) {
                        mSceneConditionService.openConditionValueOperatorActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean), true, bean.getEntityId());
                    } else {
                        mSceneConditionService.openConditionOperateListActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean), bean.getEntityId(), percent, percent1, isScendsToHour);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // Resetting the click flag after an error lets the user tap again.
                    mView.setHasClickOnce(false);
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMsg);
                }
            });

        } else if (bean.getEntityType() == 10) {
            // Geofence conditions open only when CountryUtils reports a foreign region; otherwise
            // a not-supported toast is shown.
            if (CountryUtils.isForeign()) {
                mSceneConditionService.openGeofenceSelectActivity(mContext, position, mModel.getSceneBean().getId(), JSONObject.toJSONString(bean));
            } else {
                ToastUtil.shortToast(mContext, R.string.scene_android_not_support);
            }
        }
    }

    private AbsSceneConditionService mSceneConditionService;
    private AbsSceneActionService mSceneActionService;

    /**
     * Sends a task to the screen that edits its kind of executor; executors not matched below,
     * including a null one, do nothing. Rule tasks pass every task of the same family, not only
     * the tapped one.
     */
    public void editTask(SceneTask bean, int type, final int position) {
        String actionExecutor = bean.getActionExecutor();
        if (!TextUtils.isEmpty(actionExecutor) && actionExecutor.startsWith("rule")) {
            List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
            List<SceneTask> sceneTasks = new ArrayList<>();
            // ruleTrigger tasks go to the manual chooser. Every other rule executor goes to the
            // smart chooser, which receives the ruleEnable and ruleDisable tasks together.
            if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                for (SceneTask sceneTask : allSceneTaskList) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor())) {
                        if (sceneTask.getActionExecutor().equals("ruleTrigger")) {
                            sceneTasks.add(sceneTask);
                        }
                    }
                }

                // The template page reads its data as a map (an Intent is no Serializable template data).
                Map<String, Object> manualIntent = new HashMap<>();
                manualIntent.put("entityId", bean.getEntityId());
                manualIntent.put("scenes", (Serializable) sceneTasks);
                manualIntent.put("extra_scene_id", mModel.getSceneBean().getId());
                mSceneActionService.gotoChooseManualActivity(mContext, manualIntent);
            } else {
                for (SceneTask sceneTask : allSceneTaskList) {
                    if (!TextUtils.isEmpty(sceneTask.getActionExecutor())) {
                        if (sceneTask.getActionExecutor().equals("ruleEnable") || sceneTask.getActionExecutor().equals("ruleDisable")) {
                            sceneTasks.add(sceneTask);
                        }
                    }
                }

                Map<String, Object> smartIntent = new HashMap<>();
                smartIntent.put("entityId", bean.getEntityId());
                smartIntent.put("scenes", (Serializable) sceneTasks);
                smartIntent.put("extra_scene_id", mModel.getSceneBean().getId());
                mSceneActionService.gotoChooseSmartActivity(mContext, smartIntent);
            }
        } else if (TextUtils.equals(actionExecutor, "appPushTrigger") || TextUtils.equals(actionExecutor, "mobileVoiceSend") || TextUtils.equals(actionExecutor, "smsSend")) {
            Intent intent = new Intent();
            List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
            for (SceneTask task : allSceneTaskList) {
                if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                }
                if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }

                if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    intent.putExtra("isChooseSms", true);
                }
            }
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            mSceneActionService.gotoPushOperatorActivity(mContext, intent);
        } else if (TextUtils.equals(actionExecutor, "delay")) {
            Intent intent = new Intent();
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            // The list position is sent as extra_task_temp_id, as in the device branches below.
            intent.putExtra("extra_task_temp_id", position);
            mSceneActionService.gotoDelayActivity(mContext, intent);
        } else if (TextUtils.equals(actionExecutor, "irIssueVii")) {
            try {
                AbsPanelCallerService absPanelCallerService = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
                final String entityId = bean.getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                if (null != deviceBean) {
                    String uiid = bean.getUiid();
                    if (!TextUtils.isEmpty(uiid)) {
                        // uiid is JSON holding id and android_online, and the two are joined with
                        // an underscore into the device's product UI info before the panel opens;
                        // for example, id abc and android_online 1 give abc_1. A parse failure is
                        // printed, and the panel opens with the existing UI.
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(uiid);
                            String id = (String) jsonObject.get("id");
                            String android_online = (String) jsonObject.get("android_online");
                            deviceBean.getProductBean().getUiInfo().setUi(id + "_" + android_online);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != absPanelCallerService) {
                        Bundle bundle = new Bundle();
                        Map<String, Object> extraProperty = bean.getExtraProperty();
                        // Each extra property is copied as a String extra, so every value must be
                        // a String; executorProperty goes as JSON and the position as
                        // taskPosition.
                        Iterator<Map.Entry<String, Object>> iterator = extraProperty.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, Object> entry = iterator.next();
                            bundle.putString(entry.getKey(), (String) entry.getValue());
                        }
                        bundle.putString("executorProperty", JSONObject.toJSONString(bean.getExecutorProperty()));
                        bundle.putInt("taskPosition", position);
                        absPanelCallerService.goPanel(mContext, deviceBean, null, bundle);
                    } else {
                        openActionCreateListActivity(bean, position);
                    }
                }
            } catch (Error error) {
                openActionCreateListActivity(bean, position);
            }
        } else if (TextUtils.equals(bean.getActionExecutor(), "deviceGroupDpIssue")) {
            Intent intent = new Intent();
            // A group task's entity id is the numeric group id; an unknown group returns without
            // opening anything.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(bean.getEntityId()));
            if (null == groupBean) {
                return;
            }
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            // The first member device, when the group has any, supplies devId for the action list.
            if (null != deviceBeans && !deviceBeans.isEmpty()) {
                intent.putExtra("devId", deviceBeans.get(0).getDevId());
            }

            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
            intent.putExtra("extra_is_group", true);
            String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
            intent.putExtra("createSceneSourceType", createSceneSourceType);
            intent.putExtra("boundedPanel", mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel());
            intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
            mSceneActionService.gotoActionCreateListActivity(mContext, intent);
        } else if (TextUtils.equals(bean.getActionExecutor(), "dpIssue") || TextUtils.equals(bean.getActionExecutor(), "toggle") || TextUtils.equals(bean.getActionExecutor(), "dpStep")) {
            Intent intent = new Intent();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getEntityId());
            if (null == deviceBean) {
                return;
            }
            intent.putExtra("devId", bean.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
            intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", position);
            if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            intent.putExtra("boundedPanel", mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel());
            intent.putExtra("boundForPanel", mModel.getSceneBean().isBoundForPanel());
            String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
            intent.putExtra("createSceneSourceType", createSceneSourceType);
            intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
            mSceneActionService.gotoActionCreateListActivity(mContext, intent);
        }
    }

    /**
     * Fallback for the irIssueVii branch: looks up the action service again and opens the action
     * list with only the device, task JSON, scene id and position, without panel or source extras.
     */
    private void openActionCreateListActivity(final SceneTask bean, final int position) {
        AbsSceneActionService sceneActionService = (AbsSceneActionService) MicroContext.findServiceByInterface(AbsSceneActionService.class.getName());
        Intent intent = new Intent();
        intent.putExtra("devId", bean.getEntityId());
        intent.putExtra("extra_task_data", JSONObject.toJSONString(bean));
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        intent.putExtra("extra_task_temp_id", position);
        if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
            intent.putExtra("extra_group_id", Long.valueOf(bean.getEntityId()));
            intent.putExtra("extra_is_group", true);
        }
        sceneActionService.gotoActionCreateListActivity(mContext, intent);
    }

    /**
     * True when the name in the view differs from the model's, when the model reports its own
     * edit, or when hasUpdate is set; the view's name must not be null.
     */
    public boolean hasSceneEdit() {
        String eidtText = mView.getSceneName();
        return !eidtText.equals(mModel.getSceneName()) || mModel.hasEdit() || hasUpdate;
    }

    /**
     * Checks the name, then the tasks, then conflicts in AND mode, stopping at the first failure.
     * A blank or all-space name opens the name dialog, with a flag for the manual add screen, and
     * unlike the other failures leaves hasClickOnce unchanged.
     */
    protected boolean checkSceneIsOk() {
        String name = mView.getSceneName();
        if (TextUtils.isEmpty(name) || CommonUtil.isStringAllSpace(name)) {
            mView.showEditNameDialog(mContext instanceof ManualAddActivity);
            return false;
        }

        List<SceneTask> sceneTaskBeanArrayList = mModel.getAllSceneTaskList();
        if (sceneTaskBeanArrayList == null || sceneTaskBeanArrayList.isEmpty()) {
            mView.setHasClickOnce(false);
            mView.showAttentionToast(mContext.getString(R.string.actions_not_empty));
            return false;
        }
        List<SceneCondition> sceneConditionList = mModel.getAllSceneConditionList();
        // Only match type 2 is checked for conflicting conditions; any other match type passes
        // once the name and tasks are set.
        boolean matchTypeAnd = mModel.getSceneBean().getMatchType() == 2;
        if (matchTypeAnd) {
            boolean existConflictCondition = ConditionUtil.existConflictConditionWhenAndMode(sceneConditionList);
            if (existConflictCondition) {
                mView.setHasClickOnce(false);
                mView.showAttentionToast(mContext.getString(R.string.ty_scene_not_support_and_multi_condition));
            }
            return !existConflictCondition;
        } else {
            return true;
        }

    }

    /**
     * Answers a request for a device's face conditions by sending them back as an event.
     */
    public void onEvent(SceneFaceConditionsGetModel model) {
        String devId = model.getDevId();
        List<SceneCondition> allFaceConditions = mModel.getAllFaceConditions(devId);
        SceneEventSender.sendFaceCondtionsData(allFaceConditions);
    }

    public void onEvent(AddSceneNoticeTaskventModel model) {
        hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    /**
     * Condition changes mark both the presenter and the model dirty, redraw the list, and fill in
     * a generated name while the name field is empty.
     */
    public void onEvent(SceneConditionRefreshModel model) {
        hasUpdate = true;
        mModel.sceneHasEdit();
        mView.updateConditionList(mModel.getConditionMenuList());
        if (TextUtils.isEmpty(mView.getSceneName())) {
            fillSceneName();
        }
    }

    /**
     * Unlike the condition handler, this one also calls updateAction before redrawing the task
     * list.
     */
    public void onEventMainThread(SceneTaskRefreshModel model) {
        hasUpdate = true;
        mModel.sceneHasEdit();
        mModel.updateAction();
        mView.updateTaskList(mModel.getTaskMenuList());
        //是否需要填充场景名字
        if (TextUtils.isEmpty(mView.getSceneName())) {
            fillSceneName();
        }
    }

    /**
     * Needs at least one condition and one task; the name is built from the first of each, so an
     * empty list on either side leaves the field empty.
     */
    private void fillSceneName() {
        if (null != mModel.getConditionMenuList() && !mModel.getConditionMenuList().isEmpty()
                && null != mModel.getTaskMenuList() && !mModel.getTaskMenuList().isEmpty()) {
            mView.showSceneName(SceneUtil.titleGeneral(mContext, mModel.getConditionMenuList().get(0), mModel.getTaskMenuList().get(0)));
        }
    }

    /**
     * Task additions from the list screen only mark the scene dirty and redraw; the model is not
     * told to update actions here.
     */
    public void onEvent(AddSceneListTaskEventModel model) {
        hasUpdate = true;
        mView.updateTaskList(mModel.getTaskMenuList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) mModel).onDestroy();
    }

    public void onEvent(UpdateEffectivePeriodModel model) {
        hasUpdate = true;
        mView.updateEffectivePeriod();
    }

    /**
     * Empty: modify-action events are received but change nothing.
     */
    public void onEvent(SceneModifyActionEventModel sceneModifyActionEventModel) {

    }

    /**
     * Marks the scene dirty before handing the stick-top choice to the model.
     */
    public void setStickTop(boolean isChecked) {
        hasUpdate = true;
        mModel.setStickTop(isChecked);
    }

    /**
     * Match type 2 is the value checkSceneIsOk treats as AND mode; the view is updated with the
     * same value.
     */
    public void setConditionType(int matchType) {
        hasUpdate = true;
        mModel.setConditionType(matchType);
        mView.updateConditionType(matchType);
    }

    /**
     * Reports the zigbee mode decided in initView.
     */
    public boolean isOnlyZigbee() {
        return isRnZigbee;
    }

    public boolean isBoundForWiFiPanel() {
        return mModel.getSceneBean().isBoundForWiFiPanel();
    }

    /**
     * True for either panel kind; it dereferences getSceneBean, so callers need a loaded scene.
     */
    public boolean isBoundedPanel() {
        return mModel.getSceneBean().isBoundForPanel() || mModel.getSceneBean().isBoundForWiFiPanel();
    }

    /**
     * Collects the data-point keys of each task's executor properties per device id and opens the
     * device chooser with them. Keys are appended, not merged, so two tasks on device A with keys
     * {1, 2} and {2} give A -> [1, 2, 2]. A task without properties still adds its device with an
     * empty list.
     */
    public void gotoZigbeeDeivce() {
        Map<String, List<String>> taskDevDp = new HashMap<>();
        List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
        if (null != allSceneTaskList) {
            for (SceneTask task : allSceneTaskList) {
                List<String> dps = taskDevDp.get(task.getEntityId());
                Map<String, Object> executorProperty = task.getExecutorProperty();
                if (null == dps) {
                    dps = new ArrayList<>();
                }
                if (null != executorProperty) {
                    dps.addAll(executorProperty.keySet());
                }
                taskDevDp.put(task.getEntityId(), dps);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mModel.getSceneBean().getId());
        if (isRnZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", mGatewayId);
        }
        // The map is sent only when non-empty, and the zigbee extras are sent only in zigbee mode.
        if (!taskDevDp.isEmpty()) {
            intent.putExtra("taskDevDp", (Serializable) taskDevDp);
        }
        if (isAllDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        String createSceneSourceType = mContext.getIntent().getStringExtra("createSceneSourceType");
        intent.putExtra("createSceneSourceType", createSceneSourceType);
        intent.putExtra("boundedPanel", isBoundedPanel());
        intent.putExtra("panelType", mModel.getSceneBean().getPanelType());
        mSceneActionService.gotoDeviceChooseActivity(mContext, intent);
    }

    /**
     * Records a statistics event when the service exists, then enables the scene through the
     * model.
     */
    public void enableSmart(String id) {
        if (statService != null) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        mModel.enableSmart(id);
    }

    /**
     * Same order as enableSmart with its own event id.
     */
    public void disableSmart(String id) {
        if (statService != null) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        mModel.disableSmart(id);
    }

    /**
     * Passes isSmartCreate as set by initView, so call this after initView; the WHAT_PRELOAD_SCENE
     * codes in handleMessage forward results to the view.
     */
    public void preloadSceneData() {
        mModel.preloadSceneData(isSmartCreate);
    }
}
