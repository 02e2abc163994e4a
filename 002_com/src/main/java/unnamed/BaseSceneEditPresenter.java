/*
 * Backs the scene create and edit screens. It reads launch extras into flags, asks the model to
 * load or save the scene, and routes each condition or action to an editor screen chosen by entity
 * type or executor string. Results arrive as Messages in handleMessage, which updates the view,
 * notifies other screens through SceneUpdateNotifier and finishes the activity with a typed
 * result. Event-bus callbacks from editor screens set sceneChanged and redraw tasks or conditions.
 * The flags autoType, smartCreate, zigbeeSubDev, meshId and allDevices are set only by initScene
 * and keep their defaults until it runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.mvp.view.IView;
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
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.AddSceneListEvent;
import com.tuya.smart.scene.base.event.AddSceneNoticeTaskEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneFaceConditionsGetEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.base.event.UpdateEffectivePeriodEvent;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.SceneModifyActionEvent;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses supply the model through createSceneModel and the create-or-edit answer through
 * isEditMode. This base class holds the shared dispatch, save and navigation logic. The
 * constructor registers the instance on the SDK event bus, so onDestroy must run to unregister it.
 */
public abstract class BaseSceneEditPresenter extends BasePresenter implements AddSceneListEvent, SceneModifyActionEvent, AddSceneNoticeTaskEvent, SceneConditionRefreshEvent, SceneTaskRefreshEvent, UpdateEffectivePeriodEvent, SceneFaceConditionsGetEvent {
    /**
     * Built in the constructor around a SceneHandler that is given mHandler. isValidForType
     * delegates its checks to this helper.
     */
    public SceneRuleHelper sceneHelper;
    /**
     * When true, onActionSelected turns a "ruleEnable" choice into "ruleTrigger" before it opens
     * the action creator.
     */
    public boolean ruleTriggerOnly = false;
    public ISceneEditView view;
    public IBaseSceneModel model;
    public Activity activity;
    /**
     * Set to true by every edit method and event callback below. It is never reset here, and
     * hasChanges reads it.
     */
    public boolean sceneChanged = false;
    /**
     * Mesh of the Zigbee sub-device found by initScene. openDeviceChooser passes it as "gwId".
     */
    public String meshId;
    /**
     * When true, initScene skips model.loadScene and only asks the view to update. After a
     * successful create it also decides whether the screen stays open or finishes.
     */
    public boolean smartCreate;
    public boolean allDevices;
    public boolean zigbeeSubDev;
    /**
     * Taken from TemporarySceneCache. When creating a Zigbee scene with no cached ids, it falls
     * back to ZigbeeSceneDefaults.gatewayDeviceIds.
     */
    public List<String> deviceIdList;
    /**
     * Read from intent extras at the end of initScene and overwritten later when message 1120
     * arrives.
     */
    public boolean faceDetectExists;
    public boolean doorRecognitionExists;
    public StatService statService;
    /**
     * Read from the "isAutoType" extra and set to -1 when that extra is absent. Values 2 and 4
     * trigger an auto-filled action or condition and a create-from-device report.
     */
    public int autoType;

    public BaseSceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // createSceneModel runs inside this constructor, before any subclass field initializers,
        // so an override must not depend on subclass fields.
        this.model = createSceneModel();

        // A lookup that throws an Error leaves statService null. setSceneName and setSceneIcon
        // check for null before they log.
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (java.lang.Error e) {

        }
        // Paired with the unregister call in onDestroy. Without it the bus keeps delivering events
        // to a finished presenter.
        TuyaSdk.getEventBus().register(this);
        // The SceneHandler gets the activity and the mHandler inherited from BasePresenter. The
        // rule helper is built around it.
        SceneHandler sceneHandler = new SceneHandler(this.activity, mHandler);
        sceneHelper = new SceneRuleHelper(sceneHandler);
    }

    public abstract IBaseSceneModel createSceneModel();

    public abstract boolean isEditMode();

    public void setRuleTriggerOnly(boolean ruleTriggerOnly) {
        this.ruleTriggerOnly = ruleTriggerOnly;
    }

    /**
     * Type 0 uses the manual-scene check. Every other value, not just 1, uses the smart-scene
     * check.
     */
    public boolean isValidForType(int type) {
        if (type == 0) {
            return sceneHelper.isValidForManual();
        } else {
            return sceneHelper.isValidForSmart();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every listed case reads msg.obj as a Result and returns true. Unknown codes fall through
        // to the superclass, whose answer is returned.
        switch (msg.what) {
            // On a successful create, the scene is cached by id, the list, bound-scene, saved and
            // home listeners are notified, the create is reported, and then the view either shows
            // toast2 or finishes.
            case 1102: {
                SceneBean sceneBean = (SceneBean) ((Result) msg.obj).getObj();
                TemporarySceneCache.getInstance().getSceneMap().put(sceneBean.getId(), new SmartSceneBean(sceneBean));
                List<SceneCondition> conditions = sceneBean.getConditions();
                // A null or empty list, or a single condition of entity type 99, notifies with
                // true. For example, one type-99 condition gives true, while one type-99 condition
                // plus a timer gives false.
                if (conditions == null || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
                    SceneUpdateNotifier.notifySceneList(true);
                } else {
                    SceneUpdateNotifier.notifySceneList(false);
                }
                if (model.isBoundScene()) {
                    SceneUpdateNotifier.notifyBoundScenes();
                }
                SceneUpdateNotifier.notifySceneSaved();
                SceneUpdateNotifier.notifyHomeChanged();
                new SceneResultReporter().reportCreate(activity, true);
                int type = autoType;
                // Only autoType 2 or 4 sends the extra from-device report. The default -1 and the
                // value 3 skip it.
                if (type != -1) {
                    if (type == 2 || type == 4) {
                        new SceneResultReporter().reportCreateFromDevice(activity, sceneBean.getId());
                    }
                }
                // A smart create that has conditions and is not bound keeps the screen open and
                // shows toast2 with the new id. Every other create finishes with result type 1 and
                // a save toast.
                if (smartCreate && sceneBean.getConditions() != null && !sceneBean.getConditions().isEmpty() && !model.isBoundScene()) {
                    view.showToast2(sceneBean.getId());
                } else {
                    finishWithResult(sceneBean, 1);
                    ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                }
                break;
            }

            // For a create failure, the failure report is sent only for Zigbee sub-device scenes,
            // but the error toast is always shown.
            case 1103: {
                if (zigbeeSubDev) {
                    new SceneResultReporter().reportCreate(activity, false);
                }
                Result result = (Result) msg.obj;
                ((IView) view).showToast(result.getError());
                break;
            }

            case 1104: {
                ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.ty_del_scene_succ);
                Result result = (Result) msg.obj;
                // Here the Result holds a SmartSceneBean rather than a SceneBean. The activity
                // then finishes with result type 2 and a null scene.
                SmartSceneBean sceneBean = (SmartSceneBean) result.getObj();
                new SceneResultReporter().reportDelete(activity, sceneBean.getId());
                finishWithResult((SceneBean) null, 2);
                break;
            }

            // Codes 1105 and 1107 both show the Result's error text through view.showError.
            case 1105:
                Result result = (Result) msg.obj;
                view.showError(result.getError());
                break;

            case 1107:
                Result updateResult = (Result) msg.obj;
                view.showError(updateResult.getError());
                break;

            // A successful update uses the same list-notification rule as a create. It finishes
            // with result type 3 and does not write the temporary cache.
            case 1106: {
                ToastUtil.showFaimlyToast(activity.getApplicationContext(), R.string.save_success);
                Result result1 = (Result) msg.obj;
                SceneBean sceneBean = (SceneBean) result1.getObj();
                List<SceneCondition> conditions = sceneBean.getConditions();
                if (conditions == null || conditions.isEmpty() || (conditions.size() == 1 && conditions.get(0).getEntityType() == 99)) {
                    SceneUpdateNotifier.notifySceneList(true);
                } else {
                    SceneUpdateNotifier.notifySceneList(false);
                }

                new SceneResultReporter().reportUpdate(activity, sceneBean.getId());
                finishWithResult(sceneBean, 3);
                break;
            }

            // Codes 1108 and 1109 both pass the Result's map to showSceneData. Codes 1110 and 1111
            // below pass it to showExtraData.
            case 1108: {
                Result result1 = (Result) msg.obj;
                Map map = (Map) result1.getObj();
                view.showSceneData(map);
                break;
            }
            case 1109: {
                Result result1 = (Result) msg.obj;
                Map map = (Map) result1.getObj();
                view.showSceneData(map);
                break;
            }
            case 1110: {
                Result result1 = (Result) msg.obj;
                Map map = (Map) result1.getObj();
                view.showExtraData(map);
                break;
            }

            case 1111: {
                Result result1 = (Result) msg.obj;
                Map map = (Map) result1.getObj();
                view.showExtraData(map);
                break;
            }
            // Besides showing the error page, this posts a SceneActionEvent with code 30 and an
            // empty list so listeners can react.
            case 1112:
                view.showErrorPage();
                TuyaSdk.getEventBus().post(new SceneActionEvent(30, new ArrayList<>()));
                break;

            // The 1121 message is consumed without any action, which stops the superclass from
            // seeing it.
            case 1121: {
                Result result1 = (Result) msg.obj;
                break;
            }
            case 1120: {  //检查是否有人脸识别类的condition
                Result result1 = (Result) msg.obj;
                Map data = (Map) result1.getObj();
                // The map must hold both keys with Boolean values. A missing key makes the
                // auto-unboxing throw a NullPointerException.
                faceDetectExists = (Boolean) data.get("extra_exist_faceDetect");
                doorRecognitionExists = (Boolean) data.get("extra_exist_doorreconition");
                break;
            }
            case 1122: {
                Result result1 = (Result) msg.obj;
                ToastUtil.shortToast(activity, result1.getError());
                break;
            }

            default:
                return super.handleMessage(msg);

        }
        return true;

    }

    /**
     * Type 99 replaces the editing scene's whole condition list with one new type-99 condition
     * instead of appending to it, then notifies with index -1. Any other type opens the condition
     * creator for the current scene id.
     */
    public void addConditionByType(int type) {
        if (type == 99) {
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            List<SceneCondition> conditions = new ArrayList<>();
            conditions.add(sceneCondition);
            TemporarySceneCache.getInstance().getEditingScene().setConditions(conditions);
            SceneUpdateNotifier.notifyConditionChanged(-1);
        } else {
            SceneNavigator.getInstance().openConditionCreator(activity, type, model.getSceneBean().getId());
        }

    }

    @Override
    public void onActionSelected(String code) {
        // TextUtils.equals is null-safe, so a null code passes through unchanged.
        if (ruleTriggerOnly && TextUtils.equals(code, "ruleEnable")) {
            code = "ruleTrigger";
        }

        SceneNavigator.getInstance().openActionCreator(activity, code, model.getSceneBean().getId(), false);
    }

    public void openEffectivePeriod() {
        // Only the scene id travels to the period screen, so that screen must find the scene by
        // id.
        Intent intent = new Intent(activity, EffectivePeriodActivity.class);
        intent.putExtra("extra_scene_id", model.getSceneBean().getId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    public abstract void initViews();

    /**
     * Sets up the screen from the launch intent and decides whether to load the scene or build it
     * from extras. The auto path and the normal path are exclusive. Both paths end by choosing
     * between loadScene and notifyUpdate and by reading the face flags.
     */
    public void initScene() {
        autoType = activity.getIntent().getIntExtra("isAutoType", -1);
        smartCreate = activity.getIntent().getBooleanExtra("extra_isSmartCreate", false);

        // Any auto type forces smartCreate, so the scene is not loaded. The auto-fill work is
        // posted to mHandler and so runs after this method has finished, including the
        // notifyUpdate call at its end.
        if (autoType != -1) {
            smartCreate = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Type 2 adds a data-point action and type 4 adds a device condition. Type 3
                    // and any other value add nothing.
                    switch (autoType) {
                        case 2:
                            runAddDpTask();
                            break;
                        case 3:
                            break;
                        case 4:
                            addDeviceCondition();
                            break;
                        default:

                            break;
                    }
                }
            });
        } else {
            // This path runs only when the screen was not opened with an auto type.
            String devId = activity.getIntent().getStringExtra("devId");
            allDevices = activity.getIntent().getBooleanExtra("create_scene_is_all_devices", false);
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Launching from a Zigbee sub-device marks the scene as Zigbee, records its mesh and
            // forces smartCreate, so loadScene is skipped below.
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                meshId = deviceBean.getMeshId();
                zigbeeSubDev = true;
                smartCreate = true;
            }
            boolean isLocalSubScene = false;
            // Only the edit presenter inspects the loaded scene. A panel-bound scene takes the
            // mesh of the first matching task device, and the loop stops at that device.
            if (this instanceof EditScenePresenter && model.getSceneBean() != null) {
                boolean isBoundForPanel = model.getSceneBean().isBoundForPanel();
                isLocalSubScene = model.getSceneBean().isLocalLinkage();
                if (isBoundForPanel) {
                    // Take the mesh of the first Zigbee sub-device among the tasks
                    for (SceneTask sceneTask : model.getTasks()) {
                        String candidateId = sceneTask.getEntityId();
                        DeviceBean tempBean = TuyaHomeSdk.getDataInstance().getDeviceBean(candidateId);
                        if (tempBean != null && tempBean.isZigBeeSubDev() && HomeIdProvider.isSupportedTask(sceneTask)) {
                            zigbeeSubDev = true;
                            meshId = tempBean.getMeshId();
                            break;
                        }
                    }
                }
            }

            deviceIdList = TemporarySceneCache.getInstance().getDeviceIds();
            if (zigbeeSubDev)
                view.showDeleteDialog();

            // The gateway default applies only when creating, and only when the cache gave no ids.
            if (zigbeeSubDev && (deviceIdList == null || deviceIdList.isEmpty()) && this instanceof CreateScenePresenter) {
                deviceIdList = ZigbeeSceneDefaults.gatewayDeviceIds;
            }

            // When a scene bean exists, its cover color, icon and background are passed to
            // view.showConfirmDialog.
            if (model.getSceneBean() != null)
                view.showConfirmDialog(model.getSceneBean().getCoverColor(), model.getSceneBean().getCoverIcon(), model.getSceneBean().getBackground());


            // A scene for all devices, or one bound to a WiFi panel, also calls showDeleteDialog.
            if ((allDevices || (model.getSceneBean() != null && model.getSceneBean().isBoundForWiFiPanel()))) {
                view.showDeleteDialog();
            }
            // A Zigbee scene that is not for all devices reaches showDeleteDialog twice, once
            // above and once here, after the tasks are refreshed.
            if ((model.getSceneBean() != null && model.getSceneBean().isBoundForPanel()) || zigbeeSubDev && !allDevices) {
                view.refreshTasks();
                view.showDeleteDialog();
            }

            // For a local linkage scene the progress indicator is hidden here.
            if (isLocalSubScene) {
                view.hideProgress();
            }

        }


        // smartCreate scenes are built locally, so only the view is refreshed. All other scenes
        // are fetched through model.loadScene.
        if (smartCreate) {
            view.notifyUpdate();
        } else {
            model.loadScene();
        }
        // These read the intent after both paths have run. A later 1120 message can replace these
        // values.
        faceDetectExists = activity.getIntent().getBooleanExtra("extra_exist_faceDetect", false);
        doorRecognitionExists = activity.getIntent().getBooleanExtra("extra_exist_doorreconition", false);
    }

    public boolean isFaceDetectExist() {
        return faceDetectExists;
    }

    public boolean isDoorRecognitionExist() {
        return doorRecognitionExists;
    }

    /**
     * Builds a device condition from intent extras for auto type 4. dpValue "true" or "false"
     * gives a BoolRule, an all-digit value gives a ValueRule and anything else gives an EnumRule,
     * always keyed "dp" plus dpId. For example, dpId "1", dpValue "30" and operator "less" give
     * ValueRule("dp1", "<", 30). An empty dpValue leaves the rule null.
     */
    public void addDeviceCondition() {
        view.showConfirmDialog(null, null, null);
        String devId = activity.getIntent().getStringExtra("devId");
        String dpId = activity.getIntent().getStringExtra("dpId");
        String dpValue = activity.getIntent().getStringExtra("dpValue");
        String dpOperator = activity.getIntent().getStringExtra("operator");
        String conditionDisplay = activity.getIntent().getStringExtra("exprDisplay");
        String entityType = activity.getIntent().getStringExtra("entityType");
        activity.getIntent().getStringExtra("extraInfo");

        Rule rule = null;
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                rule = BoolRule.newInstance("dp" + dpId, true);
            } else if (dpValue.equals("false")) {
                rule = BoolRule.newInstance("dp" + dpId, false);
            } else if (isNumeric(dpValue)) {
                // The comparison defaults to ">" for any operator extra other than "less" or
                // "equal", including a missing one.
                String operator = ">";
                if ("less".equals(dpOperator)) {
                    operator = "<";
                } else if ("equal".equals(dpOperator)) {
                    operator = "=";
                }
                // A digit string above Integer.MAX_VALUE makes Integer.valueOf throw a
                // NumberFormatException.
                rule = ValueRule.newInstance("dp" + dpId, operator, Integer.valueOf(dpValue));
            } else {
                rule = EnumRule.newInstance("dp" + dpId, dpValue);
            }
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown device ends the method after the dialog has been shown, and no condition is
        // added.
        if (deviceBean == null) {
            return;
        }
        SceneCondition sceneCondition = SceneCondition.createDevCondition(deviceBean, dpId, rule);
        sceneCondition.setExprDisplay(conditionDisplay);
        // The entityType extra must be a decimal integer. A null or non-numeric value makes
        // parseInt throw.
        sceneCondition.setEntityType(Integer.parseInt(entityType));
        // Appended through the temporary cache with index -1. The same index is passed to the
        // change notification.
        TemporarySceneCache.getInstance().addCondition(null, sceneCondition, -1);
        SceneUpdateNotifier.notifyConditionChanged(-1);
    }

    /**
     * The pattern accepts zero or more ASCII digits, so an empty string matches, and "-5" or "2.5"
     * do not. Both callers check for emptiness first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Recommended scenes go through saveRecommended. Other scenes take the Zigbee save, with a
     * progress indicator, only when the scene is not a local linkage, the condition checker
     * accepts its conditions, and at least one task targets a Zigbee sub-device that has a
     * supported task and a non-empty mesh id. Everything else uses the plain save.
     */
    public void saveScene() {
        if (model.getSceneBean().isRecommended()) {
            model.saveRecommended();
        } else {
            List<SceneTask> sceneTasks = model.getTasks();
            boolean zigbeeOfScene = false;
            SmartSceneBean smartSceneBean = model.getSceneBean();
            boolean isLocalScene = smartSceneBean.isLocalLinkage();
            if (!isLocalScene && SceneConditionChecker.getInstance().check(smartSceneBean.getConditions())) {
                for (SceneTask task : sceneTasks) {
                    String deviceTid = task.getEntityId();
                    DeviceBean tempBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceTid);
                    if (tempBean != null && tempBean.isZigBeeSubDev() && HomeIdProvider.isSupportedTask(task)
                            && !TextUtils.isEmpty(tempBean.getMeshId())) {
                        zigbeeOfScene = true;
                        break;
                    }
                }
            }

            if (zigbeeOfScene) {
                view.showProgress();
                model.saveWithZigbeeTasks(sceneTasks);
            } else {
                model.save();
            }
        }
    }

    /**
     * Refreshing actions saves the whole scene through the same model.save call as a plain save.
     */
    public void refreshActions() {
        model.save();
    }

    public void markChanged() {
        sceneChanged = true;
    }

    /**
     * The model is updated first so that the redraw reads the new action list.
     */
    public void updateTask(SceneTask task, int index) {
        model.updateTask(task, index);
        view.showTasks(model.getActionList());
        sceneChanged = true;
    }

    public void updateCondition(SceneCondition condition, int index) {
        model.updateCondition(condition, index);
        view.showConditions(model.getConditionList());
        sceneChanged = true;
    }

    /**
     * Opens the editor screen that matches the condition's entity type. Types 3, 16, 6, 9, 11, 1,
     * 7, 13 and 10 are handled, and any other type does nothing. Each screen gets the scene id
     * and, where it edits one condition, conditionTempId so the result can replace the right
     * entry.
     */
    public void openConditionEditor(SceneCondition sceneCondition, int conditionTempId) {
        if (sceneCondition.getEntityType() == 3) {
            boolean numericalValue = false;
            // If the first expression entry holds three or more items and its third item is an
            // Integer, for example a value of 30, the value-operator screen is used. A String
            // there picks the list screen. A cast failure is caught and leaves the list screen
            // chosen.
            List list = sceneCondition.getExpr();
            if (list != null) {
                if (list != null && list.size() > 0) {
                    try {
                        List conditionList = (List) list.get(0);
                        if (conditionList != null && conditionList.size() > 2) {
                            Object object = conditionList.get(2);
                            if (object instanceof Integer) {
                                numericalValue = true;
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
            if (numericalValue) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(sceneCondition));
                intent.putExtra("extra_is_edit", true);
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {

                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneCondition));
                intent.putExtra("extra_is_edit", true);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        } else if (sceneCondition.getEntityType() == 16) {
            Intent intent = new Intent(activity, ConditionOperateListActivity.class);
            intent.putExtra("extra_condition_temp_id", conditionTempId);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneCondition));
            intent.putExtra("extra_is_edit", true);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (sceneCondition.getEntityType() == 6) {
            Intent intent = new Intent(activity, ConditionTimerActivity.class);
            intent.putExtra("extra_condition_temp_id", conditionTempId);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            // Unlike the other branches, the timer screen receives the condition object itself
            // rather than a JSON string.
            intent.putExtra("extra_timer_condition", sceneCondition);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (sceneCondition.getEntityType() == 9) {
            // The face screen receives every condition on that device, not only the tapped one,
            // and no temp id.
            List facelist = model.getDeviceConditions(sceneCondition.getEntityId());
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            intent.putExtra("devId", sceneCondition.getEntityId());
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(facelist));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (sceneCondition.getEntityType() == 11) {
            Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("devId", sceneCondition.getEntityId());
            intent.putExtra("extra_condition_temp_id", conditionTempId);
            intent.putExtra("extra_condtion_data", JSONObject.toJSONString(sceneCondition));
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (sceneCondition.getEntityType() == 7
                || sceneCondition.getEntityType() == 1 ||
                sceneCondition.getEntityType() == 13) {
            String devId = sceneCondition.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A condition whose device is no longer known opens nothing.
            if (deviceBean == null) {
                return;
            }
            Map dpSchemas = HomeIdProvider.getDpSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
            // These three flags go only to the list screen. They are computed from the map that
            // HomeIdProvider builds for this device.
            boolean isEnergy = ConditionUtils.isPercent(dpSchemas, sceneCondition.getEntitySubIds());
            boolean energyValue = ConditionUtils.isPercent1(dpSchemas, sceneCondition.getEntitySubIds());
            boolean energyToHour = HomeIdProvider.isSecondToHour(dpSchemas, sceneCondition.getEntitySubIds());
            boolean isNumericalValue = false;
            Map<String, SchemaBean> schemaMap = deviceBean.getSchemaMap();
            // A data point whose schema type is "value" uses the numeric operator screen.
            if (schemaMap != null && schemaMap.get(sceneCondition.getEntitySubIds()) != null) {
                SchemaBean schemaBean = schemaMap.get(sceneCondition.getEntitySubIds());
                if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                    isNumericalValue = true;
                }
            }

            if (isNumericalValue) {
                Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
                intent.putExtra("extra_is_edit", true);
                intent.putExtra("devId", sceneCondition.getEntityId());
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(sceneCondition));
                ActivityUtils.startActivity(activity, intent, 0, false);
            } else {
                Intent intent = new Intent(activity, ConditionOperateListActivity.class);
                intent.putExtra("devId", sceneCondition.getEntityId());
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_task_data", JSONObject.toJSONString(sceneCondition));
                intent.putExtra("extra_operate_percent", isEnergy);
                intent.putExtra("extra_operate_percent_1", energyValue);
                intent.putExtra("extra_operate_second_to_hour", energyToHour);
                ActivityUtils.startActivity(activity, intent, 0, false);
            }
        } else if (sceneCondition.getEntityType() == 10) {
            // When geofencing is unsupported, the user sees a toast instead of a screen.
            if (DeviceRegionResolver.isGeofenceSupported()){
                Intent intent = new Intent(activity, GeofenceSelectActivity.class);
                intent.putExtra("extra_condition_temp_id", conditionTempId);
                intent.putExtra("extra_scene_id", model.getSceneBean().getId());
                intent.putExtra("extra_operate_data", JSONObject.toJSONString(sceneCondition));
                ActivityUtils.startActivity(activity, intent, 0, false);
            }else{
                ToastUtil.shortToast(activity, R.string.scene_android_not_support);
            }

        }
    }

    /**
     * Opens the editor that matches the task's action executor. Rule executors open a chooser with
     * every related task from the scene. Push, voice and SMS executors share one screen. Delay,
     * IR, group and single-device executors each have their own path. Any other executor does
     * nothing.
     */
    public void openTaskEditor(SceneTask task, int tempId, int taskTempId) {
        String executor = task.getActionExecutor();
        model.getActionList();
        // "ruleTrigger" gathers every ruleTrigger task for the manual chooser. Any other executor
        // beginning with "rule" gathers the ruleEnable and ruleDisable tasks for the smart
        // chooser. Both are launched through MistLauncher with a template name and a params map.
        if (!TextUtils.isEmpty(executor) && executor.startsWith("rule")) {
            List<SceneTask> tasks = model.getTasks();
            List<SceneTask> ruleTriggerTasks = new ArrayList<>();
            if (TextUtils.equals(executor, "ruleTrigger")) {
                for (SceneTask temp : tasks) {
                    if (!TextUtils.isEmpty(temp.getActionExecutor()) && temp.getActionExecutor().equals("ruleTrigger")) {
                        ruleTriggerTasks.add(temp);
                    }
                }
                HashMap params = new HashMap<String, Object>();
                params.put("entityId", task.getEntityId());
                params.put("scenes", ruleTriggerTasks);
                params.put("extra_scene_id", model.getSceneBean().getId());
                MistLauncher.launch(ChooseManualActivity.class, activity, "scene_choose_manual.mist", params, "family");
            } else {
                for (SceneTask temp : tasks) {
                    if (!TextUtils.isEmpty(temp.getActionExecutor()) && (temp.getActionExecutor().equals("ruleEnable") || temp.getActionExecutor().equals("ruleDisable"))) {
                        ruleTriggerTasks.add(temp);
                    }
                }
                HashMap params = new HashMap<String, Object>();
                params.put("entityId", task.getEntityId());
                params.put("scenes", ruleTriggerTasks);
                params.put("extra_scene_id", model.getSceneBean().getId());
                MistLauncher.launch(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", params, "family");
            }

        } else if (TextUtils.equals(executor, "appPushTrigger") || TextUtils.equals(executor, "mobileVoiceSend") || TextUtils.equals(executor, "smsSend")) {
            Intent intent = new Intent(activity, PushOperatorActivity.class);
            for (SceneTask temp : model.getTasks()) {
                if (TextUtils.equals(temp.getActionExecutor(), "appPushTrigger")) {
                    intent.putExtra("isChoosePush", true);
                }
                if (TextUtils.equals(temp.getActionExecutor(), "mobileVoiceSend")) {
                    intent.putExtra("isChoosePhone", true);
                }
                if (TextUtils.equals(temp.getActionExecutor(), "smsSend")) {
                    intent.putExtra("isChooseSms", true);
                }
            }
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(executor, "delay")) {
            Intent intent = new Intent(activity, DelayActivity.class);
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", taskTempId);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(executor, "irIssueVii")) {
            AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
            String devId = task.getEntityId();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (bean != null) {
                String json = JSONObject.toJSONString(bean);
                // The panel gets a copy of the device bean
                DeviceBean tempDeviceBean = JSONObject.parseObject(json, DeviceBean.class);
                // The uiid JSON's "id" and "android_online" values are joined as id_version into
                // the copy's UI field. A parse or cast failure is caught and leaves the copied UI
                // as it was.
                String meta = task.getUiid();
                if (!TextUtils.isEmpty(meta)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(meta);
                        String id = (String) jsonObject.get("id");
                        String version = (String) jsonObject.get("android_online");
                        tempDeviceBean.getProductBean().getUiInfo().setUi(id + "_" + version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (service != null) {
                    Bundle bundle = new Bundle();
                    // Every extra property value is cast to String before it goes into the bundle.
                    // The task position lets the panel's result find this task.
                    for (Map.Entry<String, ?> mData : task.getExtraProperty().entrySet()) {
                        bundle.putString(mData.getKey(), (String) mData.getValue());
                    }
                    bundle.putString("executorProperty", JSONObject.toJSONString(task.getExecutorProperty()));
                    bundle.putInt("taskPosition", taskTempId);
                    service.goPanel(activity, tempDeviceBean, null, bundle);
                }
            }
        } else if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            // The entity id is parsed as a long group id, and an unknown group opens nothing. The
            // first member device's id is passed only when the group has members.
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(task.getEntityId()));
            if (bean == null) {
                return;
            }
            List<DeviceBean> deviceBeans = bean.getDeviceBeans();
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                intent.putExtra("devId", deviceBeans.get(0).getDevId());
            }
            intent.putExtra("extra_task_data", JSONObject.toJSONString(task));
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", taskTempId);
            intent.putExtra("extra_group_id", Long.valueOf(task.getEntityId()));
            intent.putExtra("extra_is_group", true);
            ActivityUtils.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
            Intent intent = new Intent(activity, ActionCreateListActivity.class);
            String devId = task.getEntityId();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // An unknown device opens nothing.
            if (bean == null) {
                return;
            }
            intent.putExtra("devId", task.getEntityId());
            intent.putExtra("extra_task_data", JSONObject.toJSONString(task));
            intent.putExtra("extra_scene_id", model.getSceneBean().getId());
            intent.putExtra("extra_task_temp_id", taskTempId);
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                intent.putExtra("extra_group_id", Long.valueOf(task.getEntityId()));
                intent.putExtra("extra_is_group", true);
            }
            ActivityUtils.startActivity(activity, intent, 0, false);
        }

    }

    public boolean hasChanges() {
        // Any of three signals counts as a change: a name field that differs from the model, a
        // model flagged as modified, or any edit recorded in sceneChanged.
        return !view.getSceneNameText().equals(model.getSceneName()) || model.isModified() || sceneChanged;
    }

    /**
     * A blank or all-space name fails and makes the view show its add button, with isCreate true
     * only on ManualAddActivity. A null or empty task list fails with an error. Conditions are not
     * checked here.
     */
    public boolean validateForSave() {
        final String name = view.getSceneNameText();
        if (TextUtils.isEmpty(name) || CommonUtil.isStringAllSpace(name)) {
            boolean isCreate = activity instanceof ManualAddActivity;
            view.showAddButton(isCreate);
            return false;
        }

        List<SceneTask> list = model.getTasks();
        if (list == null || list.isEmpty()) {
            view.showError(activity.getString(R.string.actions_not_empty));
            return false;
        }
        return true;
    }


    @Override
    public void onEvent(SceneEvent event) {
        event.getData();
        // Always ends in a NullPointerException
        throw null;
    }

    public void onEvent(SceneModifyActionEventModel event) {

    }

    /**
     * Only redraws from the model's current action list, without refreshing the model first.
     */
    @Override
    public void onEvent(SceneTaskAddEvent event) {
        sceneChanged = true;
        view.showTasks(model.getActionList());
    }

    @Override
    public void onEvent(SceneConditionRefreshed event) {
        sceneChanged = true;
        // refreshData runs before the list is read so the redraw shows the refreshed conditions.
        model.refreshData();
        view.showConditions(model.getConditionList());
    }

    @Override
    public void onEventMainThread(SceneMainThreadEvent event) {
        sceneChanged = true;
        // Both the data and the tasks are refreshed before the redraw, unlike the plain task-add
        // handler.
        model.refreshData();
        model.refreshTasks();
        view.showTasks(model.getActionList());

    }

    @Override
    public void onEvent(SceneEditEvent event) {
        sceneChanged = true;
        view.showTasks(model.getActionList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus delivery to this instance. The model is then cast to BaseModel,
        // so every model from createSceneModel must extend it.
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) model).onDestroy();
    }


    @Override
    public void onEvent(ActionRefreshEvent event) {
        sceneChanged = true;
        // The view reloads its tasks itself instead of receiving a list from the model.
        view.reloadTasks();
    }

    public void setSceneEnabled(boolean enable) {
        sceneChanged = true;
        model.setEnabled(enable);
    }

    public void setSceneMode(int mode) {
        sceneChanged = true;
        model.setMode(mode);
        // The chosen mode is passed to view.showMessage after the model stores it.
        view.showMessage(mode);
    }

    public boolean isZigbeeScene() {
        return zigbeeSubDev;
    }

    public boolean isBoundForWiFiPanel2() {
        // This needs a loaded scene bean. It reads the bean's WiFi-panel binding directly.
        return model.getSceneBean().isBoundForWiFiPanel();
    }


    /**
     * Builds a map from each task's entity id to the data-point keys that its executor properties
     * set, merging tasks on the same device. For example, two tasks on device A with keys "1" and
     * "2" give A mapped to ["1", "2"], and a repeated key is listed twice. The map is attached
     * only when non-empty, and the Zigbee gateway extras are added only for Zigbee scenes.
     */
    public void openDeviceChooser() {
        HashMap<String, List<String>> taskDevDp = new HashMap<>();
        List<SceneTask> sceneTasks = model.getTasks();
        if (sceneTasks != null) {//获取联动中控制的设备和属性
            for (SceneTask task : sceneTasks) {
                List<String> devDps = taskDevDp.get(task.getEntityId());
                Map<String, Object> excutorProperty = task.getExecutorProperty();
                devDps = devDps == null ? new ArrayList<String>() : devDps;
                if (excutorProperty != null) {
                    devDps.addAll(excutorProperty.keySet());
                }
                taskDevDp.put(task.getEntityId(), devDps);
            }
        }
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", model.getSceneBean().getId());
        if (zigbeeSubDev) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", meshId);
        }
        if (!taskDevDp.isEmpty()) {
            intent.putExtra("taskDevDp", taskDevDp);
        }
        if (allDevices) {
            intent.putExtra("create_scene_is_all_devices", true);
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void setSceneName(String name) {
        // The statistics event is logged only when the service lookup in the constructor
        // succeeded. The name is stored either way.
        if (statService != null) {
            statService.event("7459a8c7154929a2c2b94352b0720fc6");
        }
        model.setName(name);
    }

    public void setSceneIcon(String icon) {
        if (statService != null) {
            statService.event("234cd330202851f8115d740f5df0423b");
        }
        model.setIcon(icon);
    }

    /**
     * handleMessage calls this with type 1 for a create, 2 for a delete with a null scene, and 3
     * for an update. It sends a UI update request, sets RESULT_OK with the type and the scene, and
     * asks the view to finish.
     */
    public final void finishWithResult(SceneBean sceneBean, int type) {
        EventSender.sendUIUpdateRequest();
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("sceneBean", sceneBean);
        activity.setResult(Activity.RESULT_OK, intent);
        ((IView) view).finishActivity();
    }


    /**
     * Builds a data-point action from intent extras for auto type 2. Values are typed the same way
     * as in addDeviceCondition, but the map key is the raw dpId without the "dp" prefix. An empty
     * dpValue creates the task with an empty map.
     */
    public final void runAddDpTask() {
        view.showConfirmDialog(null, null, null);
        String devId = activity.getIntent().getStringExtra("devId");
        String dpId = activity.getIntent().getStringExtra("dpId");
        String dpValue = activity.getIntent().getStringExtra("dpValue");
        String actionDisplay = activity.getIntent().getStringExtra("actionDisplay");
        activity.getIntent().getStringExtra("actionExcutor");

        HashMap<String, Object> dps = new HashMap<>();
        if (!TextUtils.isEmpty(dpValue)) {
            if (dpValue.equals("true")) {
                dps.put(dpId, true);
            } else if (dpValue.equals("false")) {
                dps.put(dpId, false);
            } else if (isNumeric(dpValue)) {
                dps.put(dpId, Integer.parseInt(dpValue));
            } else {
                dps.put(dpId, dpValue);
            }
        }
        SceneTask sceneTask = TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps);
        Map<String, List<String>> action = new HashMap<>();
        List<String> values = new ArrayList<>();
        // The ASCII colon is checked first, and the full-width colon only when no ASCII colon is
        // present. For example, "Switch:On" gives ["Switch", "On"] under dpId, while text with
        // neither colon becomes a single item.
        if (!TextUtils.isEmpty(actionDisplay)) { //主要是兼容两种冒号
            String[] actions = null;
            if (actionDisplay.contains(":")) {
                actions = actionDisplay.split(":");
            } else {
                actions = actionDisplay.split("：");
            }
            // A display of only colons splits into zero parts, so dpId is mapped to an empty list.
            // An empty display leaves the action map empty.
            if (actions.length > 0) {
                for (int i = 0, size = actions.length; i < size; i++) {
                    values.add(actions[i]);
                }
            }
            action.put(dpId, values);
        }

        sceneTask.setActionDisplayNew(action);
        // Added through the temporary cache, followed by a change notification with index -1.
        TemporarySceneCache.getInstance().addTask(null, sceneTask);
        SceneUpdateNotifier.notifyTaskChanged(-1);
    }

}
