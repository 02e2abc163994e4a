/*
 * Handles taps on scene list items. It routes each tap to a recommendation screen, an edit screen,
 * an enable/disable toggle for automations, or a run of a manual scene. It is a process-wide
 * singleton that holds the edit service, the stat service and one Timer for staggered Bluetooth
 * commands. To run a manual scene, handleOnManualNormalItemClick fetches details and passes them
 * to execute. execute rates the cached copy through canSceneExecute, opens the execute screen,
 * then sends tasks to local Zigbee, the server, Bluetooth/mesh or Wi-Fi. The toggle and edit paths
 * use shared state in SceneDataModelManager: cached scene lists, the current edit bean, and limits
 * read from TuyaCache.
 */
package com.tuya.smart.scene.base.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.TuyaCache;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.SceneUIListRefreshEventModel;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.SceneZigbeeManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.util.DeviceStatusUtil;
import com.tuya.smart.scene.util.PermissionUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CountryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SceneClickExecuteManager {

    /**
     * Request code passed to the permission route when an automation with a geofence condition is
     * opened for editing and location permission is missing; the calling Activity receives the
     * result under this code.
     */
    public static final int REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY = 16;


    /**
     * Outcomes of analisysSceneCanExecute. execute runs the scene on OK, shows a toast for
     * ALL_OFFLINE and ILL, and opens the manual editor (admins) or a no-permission dialog for
     * ALL_REMOVE and DEFAULT.
     */
    public static final int EXECUTE_OK = 0;
    public static final int EXECUTE_ALL_OFFLINE = 1;
    public static final int EXECUTE_ALL_REMOVE = 2;
    public static final int EXECUTE_ILL = 3;
    public static final int EXECUTE_DEFAULT = -1;

    /**
     * TuyaCache key holding a SceneNumLimitBean; this class only reads it, so until something
     * stores a value checkSceneLimit receives null and applies no cap.
     */
    public static final String SCENE_NUM_LIMIT_KEY = "SCENE_NUM_LIMIT_KEY";


    /**
     * One Timer shared by all staggered Bluetooth and mesh commands; java.util.Timer runs its
     * tasks one by one on a single background thread, in order of their due time.
     */
    private Timer mCommandTimer = new Timer();

    /**
     * May be null if no service implements SceneEditService; both editor launchers then do
     * nothing.
     */
    private SceneEditService mSceneEditService;
    /**
     * Checked for null before each event, so stat events are simply skipped when no StatService is
     * registered.
     */
    private StatService statService;
    /**
     * Intent extra key under which the execute screen receives the scene serialized to JSON by
     * fastjson.
     */
    public static final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";


    /**
     * Holder class: the JVM builds INSTANCE once, during class initialization on the first
     * getInstance call.
     */
    private static class SingleInstance {
        private static final SceneClickExecuteManager INSTANCE = new SceneClickExecuteManager();
    }

    public static SceneClickExecuteManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Both services are looked up once, when the singleton is built; a service registered later is
     * never seen by this instance.
     */
    private SceneClickExecuteManager() {
        mSceneEditService = MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }


    /**
     * The geofence check runs before any branch, so an unsupported scene never reaches execution
     * or the recommendation screen. Item type 1 runs a manual scene, type 16 opens the edit/toggle
     * sheet, and every other type opens the recommendation detail.
     */
    public void onItemClick(Context context, SmartSceneBean bean, int sceneItemType, boolean isManual, int position) {

        if (isNotSupportGeo(context, bean.getConditions())) {
            return;
        }

        if (sceneItemType == 1) {
            handleOnManualNormalItemClick(context, bean);
        } else if (sceneItemType == 16) {
            handleOnSmartNormalItemClick(context, bean, isManual, position);
        } else {
            gotoRecommandDetailActivity(context, bean, isManual);
        }

    }


    /**
     * Types 1 and 16 are existing scenes, so isNewCreate is false only for them. Unlike
     * onAddEditClick, this path skips the scene-count limit check and goes straight to
     * goEditScene.
     */
    public void onEditClick(Context context, SmartSceneBean bean, int sceneItemType, boolean isManual) {
        boolean isNewCreate = sceneItemType != 1 && sceneItemType != 16;
        goEditScene(context, bean, isNewCreate, isManual);
    }

    /**
     * Both branches run the scene-count limit check; only the create flag passed on to the editor
     * differs.
     */
    public void onAddEditClick(Context context, SmartSceneBean bean, int sceneItemType, boolean isManual) {
        if (sceneItemType == 1 || sceneItemType == 16) {
            //编辑
            handleOnNormalAddEditClick(context, bean, false, isManual);
        } else {
            //新增
            handleOnNormalAddEditClick(context, bean, true, isManual);
        }
    }

    /**
     * Toggles only for item types 1 and 16; for other types nothing happens. The bean's enabled
     * flag must already hold the target state, because the request sends the bean's current
     * isEnabled value.
     */
    public void onSmartSwitchClick(Context context, SmartSceneBean bean, int sceneItemType, boolean isManual) {
        doInfoSmartSwitchClick(context, bean, sceneItemType);
    }

    private void doInfoSmartSwitchClick(final Context mContext, final SmartSceneBean bean, int itemType) {
        if (itemType == 1 || itemType == 16) {
            switchSmartClick(mContext, bean);
        }
    }

    /**
     * Manual scenes are checked against the manual list and sceneLimit, automations against the
     * smart list and automationLimit. The check also applies when an existing scene is edited,
     * since isNewCreate does not affect it.
     */
    private void handleOnNormalAddEditClick(Context context, SmartSceneBean bean, boolean isNewCreate, boolean isManual) {

        SceneNumLimitBean sceneNumLimitBean = (SceneNumLimitBean) TuyaCache.getInstance().getKey(SCENE_NUM_LIMIT_KEY);

        if (isManual) {
            boolean limit = checkSceneLimit(sceneNumLimitBean, true);
            if (limit) {
                showExceedManualNumLimitView(context);
                return;
            }
        } else {
            boolean limit = checkSceneLimit(sceneNumLimitBean, false);
            if (limit) {
                showExceedSceneNumLimitView(context);
                return;
            }
        }

        goEditScene(context, bean, isNewCreate, isManual);

    }

    /**
     * Shown when the automation list has reached its cap; the editor is not opened afterwards.
     */
    private void showExceedSceneNumLimitView(Context mContext) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.ty_scene_auto_max_count_limit),
                mContext.getString(R.string.ty_smart_scene_pop_know), "",
                false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    /**
     * Manual-scene counterpart of showExceedSceneNumLimitView, shown when the manual list has
     * reached its cap.
     */
    private void showExceedManualNumLimitView(Context mContext) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.ty_scene_touch_max_count_limit),
                mContext.getString(R.string.ty_smart_scene_pop_know), "",
                false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    /**
     * sceneNumLimitBean may be null when the limit has not been cached yet; no limit applies then.
     */
    private boolean checkSceneLimit(SceneNumLimitBean sceneNumLimitBean, boolean isMaunal) {
        // Counts start at zero and are only filled in when a limit bean exists.
        int currentSceneNum = 0;
        int sceneLimitNum = 0;

        if (sceneNumLimitBean == null) {
            return false;
        }

        if (isMaunal) {
            currentSceneNum = SceneDataModelManager.getInstance().getManualSceneBeans().size();
            sceneLimitNum = sceneNumLimitBean.getSceneLimit();
        } else {
            currentSceneNum = SceneDataModelManager.getInstance().getSmartSceneBeans().size();
            sceneLimitNum = sceneNumLimitBean.getAutomationLimit();
        }

        // A limit of -1 or 0 means no cap, so the count is not checked.
        if (sceneLimitNum == -1 || sceneLimitNum == 0) {
            return false;
        }

        // The check runs before a new scene is added, so reaching the cap already blocks. Example:
        // with a limit of 10, a list of 10 returns true and blocks editing, while 9 returns false.
        if (currentSceneNum > sceneLimitNum || currentSceneNum == sceneLimitNum) {
            return true;
        }

        return false;
    }


    /**
     * The Context must be an Activity because of the cast in startActivity. recommand_type is 0
     * for manual scenes and 1 for automations.
     */
    private void gotoRecommandDetailActivity(Context mContext, SmartSceneBean bean, boolean isManual) {
        Intent intent = new Intent(mContext, RecommandActivity.class);
        // A bean with no conditions gets a single condition with entity type 99, is marked top,
        // and becomes the current edit bean, so the next screen always sees a non-empty condition
        // list.
        if ((null != bean && (bean.getConditions() == null || bean.getConditions().isEmpty()))) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);
            conditions.add(sceneCondition);
            bean.setConditions(conditions);
            bean.setTop(true);
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
        } else if ((null != bean && bean.getConditions().size() > 1) || (null != bean && bean.getConditions().size() == 1 && bean.getConditions().get(0).getEntityType() != 99)) {
            bean.setEnabled(true);
        }
        intent.putExtra("recommand_data", bean);
        intent.putExtra("recommand_type", isManual ? 0 : 1);
        ActivityUtils.startActivity((Activity) mContext, intent,
                3, false);
    }

    /**
     * Bottom sheet for an automation. Index 0 opens the editor. The label of index 1 depends on
     * the current enabled state, and choosing it toggles that state.
     */
    private void handleOnSmartNormalItemClick(Context mContext, SmartSceneBean bean, boolean isManual, int position) {

        FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{mContext.getResources().getString(R.string.edit),
                bean.isEnabled() ? mContext.getResources().getString(R.string.ty_disable) : mContext.getResources().getString(R.string.ty_touch)},
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        switch (index) {

                            case 0:
                                goEditScene(mContext, bean, false, isManual);
                                break;
                            case 1:
                                // The flag is flipped before the request because switchSmartClick
                                // sends the bean's current value. The list refresh for this
                                // position is posted at once, without waiting for the server
                                // reply.
                                bean.setEnabled(!bean.isEnabled());

                                switchSmartClick(mContext, bean);
                                TuyaSmartSdk.getEventBus().post(new SceneUIListRefreshEventModel(position));

                                break;

                            default:
                                break;


                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });

    }

    /**
     * Records one of two stat events depending on the target state, then sends the enable or
     * disable request.
     */
    private void switchSmartClick(Context mContext, SmartSceneBean bean) {


        if (bean.isEnabled()) {
            if (statService != null) {
                statService.event("4E4qq5oF9Xtm4RS51VbIn");
            }
        } else {
            if (statService != null) {
                statService.event("4BLsLTOqS52dfV04KBOva");
            }

        }
        updateSmartEnable(mContext, bean);
    }

    /**
     * Builds a SceneBean from the list bean. Only its id and enabled flag are used below: the flag
     * picks enableScene or disableScene, and the id addresses the request. Both success handlers
     * update cached state. A failure only shows an error tip and leaves cached beans unchanged.
     */
    private void updateSmartEnable(Context mContext, SmartSceneBean smartSceneBean) {
        SceneBean bean = new SceneBean();
        bean.setActions(smartSceneBean.getActions());
        bean.setBackground(smartSceneBean.getBackground());
        bean.setCode(smartSceneBean.getCode());
        bean.setConditions(smartSceneBean.getConditions());
        bean.setEnabled(smartSceneBean.isEnabled());
        bean.setStickyOnTop(smartSceneBean.isTop());
        bean.setId(smartSceneBean.getId());
        bean.setName(smartSceneBean.getName());
        if (bean.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(bean.getId()).enableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    // Marks the first cached automation with the same id as enabled, then the
                    // second lookup by id does the same through getSmartSceneBeanBySceneId.
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(true);
                            break;
                        }
                    }
                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), true);

                    L.i("SCENELISTMODEL", "scene");
                }
            });
        } else {
            bean.getConditions();
            TuyaHomeSdk.newSceneInstance(bean.getId()).disableScene(bean.getId(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    NetworkErrorHandler.showErrorTip(mContext, code, error);
                }

                @Override
                public void onSuccess() {
                    // Disable counterpart: the first matching cached automation and the bean found
                    // by id are both set to disabled.
                    for (int i = 0; i < SceneDataModelManager.getInstance().getSmartSceneBeans().size(); i++) {
                        SmartSceneBean smartData = SceneDataModelManager.getInstance().getSmartSceneBeans().get(i);
                        if (TextUtils.equals(smartData.getId(), smartSceneBean.getId())) {
                            smartData.setEnabled(false);
                            break;
                        }
                    }
                    refreshCacheSmartSceneEnable(smartSceneBean.getId(), false);
                }
            });
        }
    }

    /**
     * Does nothing when no cached automation has this id.
     */
    private void refreshCacheSmartSceneEnable(String sceneId, boolean enable) {
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(sceneId);
        if (smartSceneBean != null) {
            smartSceneBean.setEnabled(enable);
        }
    }

    /**
     * Only an admin of the current home may edit. A null home bean or a non-admin gets the
     * no-permission dialog. mScene must not be null here, because its conditions are read before
     * the null checks in the editor launchers.
     */
    private void goEditScene(Context mContext, SmartSceneBean mScene,
                             boolean isSmartCreate, boolean isManual) {
        HomeBean dataInstance = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        if (null != dataInstance && dataInstance.isAdmin()) {
            if (isNotSupportGeo(mContext, mScene.getConditions())) {
                return;
            }

            if (isManual) {
                gotoEditManualScene(mContext, mScene, isSmartCreate);
            } else {
                // An automation with a geofence condition needs location permission. Without it,
                // the permission route is opened with REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY
                // instead of the editor, so the user has to start the edit again afterwards.
                boolean containGeoFencing = SceneUtil.isContainGeoFencing(mScene.getConditions());// is contain geo task
                if (containGeoFencing) {
                    if (PermissionUtil.checkGeoLocationPermission(mContext)) {
                        gotoEditSmartScene(mContext, mScene, isSmartCreate);
                    } else {
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "request_permission_activity", new Bundle(), REQUEST_CODE_OPEN_ADD_GEO_CONDITION_ACTIVITY));
                    }
                } else {
                    gotoEditSmartScene(mContext, mScene, isSmartCreate);
                }

            }
        } else {
            showNoPermissionDialog(mContext);
        }
    }

    /**
     * The editor receives the scene through SceneDataModelManager's current edit bean, not through
     * the intent; the intent carries only the create flag and background. If no cached automation
     * matches the id, the current edit bean stays as previously set, for example by
     * gotoRecommandDetailActivity.
     */
    private void gotoEditSmartScene(Context mContext, SmartSceneBean mScene, boolean isSmartCreate) {
        if (mScene == null) {
            return;
        }
        Intent intent = new Intent();
        SmartSceneBean sceneBeanBySceneId = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(mScene.getId());
        if (null != sceneBeanBySceneId) {
            //需要查最新数据
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBeanBySceneId);
        }
        intent.putExtra("extra_isSmartCreate", isSmartCreate);
        intent.putExtra("imageUri", mScene.getBackground());
        if (null != mSceneEditService) {
            mSceneEditService.gotoSmartEditActivity((Activity) mContext, intent, 0);
        }
    }

    /**
     * Returns true, after showing a dialog whose confirm button does nothing, only when a geofence
     * condition exists and CountryUtils.isForeign is false. Every other case returns false.
     */
    private boolean isNotSupportGeo(Context mContext, List<SceneCondition> conditions) {
        boolean containGeoFencing = SceneUtil.isContainGeoFencing(conditions);// is contain geo task

        if (containGeoFencing) {
            // 国内不支持地理位置条件，提示后不再继续
            if (!CountryUtils.isForeign()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.scene_android_not_support), "", new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {

                    }
                });

                return true;
            }
        }


        return false;
    }

    /**
     * Needs a loaded home and a non-null scene id; otherwise the tap is ignored. A full-page
     * loader covers the detail request and is hidden in both callbacks.
     */
    private void handleOnManualNormalItemClick(final Context mContext, final SmartSceneBean bean) {

        final HomeBean dataInstance = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();

        if (null != dataInstance && null != bean.getId()) {
            ProgressUtils.showLoadingViewFullPage(mContext);
            SceneDataModelManager.getInstance().getSceneDetail(bean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuc(SmartSceneBean o) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // On success the freshly fetched bean is executed, though execute still rates
                    // the cached copy with the same id.
                    execute(mContext, o, dataInstance.isAdmin());
                }

                @Override
                public void onError(String errorCode, String error) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // A bean with an empty id but a code cannot be executed, so it stops here
                    // without any tip.
                    if (TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getCode())) {
                        return;
                    }

                    int executeCode = canSceneExecute(bean);
                    // When the scene cannot run because devices are gone or no cached copy exists,
                    // admins see no error tip, since execute will open the editor for them
                    // instead.
                    if ((executeCode == EXECUTE_ALL_REMOVE || executeCode == EXECUTE_DEFAULT)) {
                        //管理员不弹提示
                        if (dataInstance.isAdmin()) {
                            //不弹提示
                        } else {
                            NetworkErrorHandler.showErrorTip(mContext, errorCode, error);
                        }
                    } else {
                        //否则正常提示
                        NetworkErrorHandler.showErrorTip(mContext, errorCode, error);
                    }

                    // After a failed fetch, the list bean is executed as it stands.
                    execute(mContext, bean, dataInstance.isAdmin());
                }
            });

        }

    }


    /**
     * Returns early for a bean with an empty id but a code, which has nothing to run by id.
     */
    private void execute(final Context mContext, final SmartSceneBean bean, final boolean isAdmin) {
        if (TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getCode())) {
            return;
        }

        // -1 means nothing more to do, 0 means run the scene, and any other value is a string
        // resource shown as a toast.
        int res = -1;
        // canSceneExecute looks up the cached scene by the bean's id, so a bean missing from the
        // cache always yields EXECUTE_DEFAULT.
        int executeCode = canSceneExecute(bean);
        switch (executeCode) {
            case EXECUTE_ALL_REMOVE:
            case EXECUTE_DEFAULT:
                if (isAdmin) {
                    gotoEditManualScene(mContext, bean, false);
                } else {
                    showNoPermissionDialog(mContext);
                }
                break;
            case EXECUTE_OK:
                res = 0;
                break;
            case EXECUTE_ALL_OFFLINE:
                res = com.syteno.stencil.R.string.ty_smart_scene_all_device_offline;
                break;
            case EXECUTE_ILL:
                res = com.syteno.stencil.R.string.ty_smart_scene_all_device_abnor;
                break;

            default:
                break;
        }

        if (res == 0) {

            // oldAction keeps the full original list so it can be restored at the end. newAction
            // is a fresh list, so the removals below never touch the original list object.
            List<SceneTask> actions = bean.getActions();
            List<SceneTask> oldAction = new ArrayList<>();
            List<SceneTask> newAction = new ArrayList<>();

            if (null == actions) {
                return;
            }
            newAction.addAll(actions);
            oldAction.addAll(actions);

            List<SceneTask> pushTask = new ArrayList<>();

            // Push, voice and SMS tasks are dropped from the working list; they remain in
            // oldAction and are still scanned by the classification loop below.
            for (SceneTask task : actions) {
                if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                        || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                        || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                    pushTask.add(task);
                }
            }
            // From here bean.getActions() is the trimmed working list; every later removal and
            // every local dispatch uses it.
            bean.setActions(newAction);
            bean.getActions().removeAll(pushTask);
            if (null != bean.getActions()) {
                bean.getActions().removeAll(pushTask);
            }

            // The execute screen opens before any command is sent and shows the scene without
            // push-type tasks, but still with Zigbee tasks.
            showExecuteDialog(mContext, bean);

            List<SceneTask> zigbeeTask = new ArrayList<>();

            boolean hasZigbeeTask = false;
            boolean hasSpecialTask = false;
            // Starts true and is cleared by any task that cannot run locally; hasSpecialTask and
            // isContainIRIssuse decide whether the server must be used anyway.
            boolean allLocalTask = true;

            boolean isContainIRIssuse = false;

            // Scans the full original list, so push-type tasks also affect allLocalTask and
            // hasSpecialTask.
            for (SceneTask task : oldAction) {
                String devId = task.getEntityId();
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // A task goes local Zigbee only if its device is a Zigbee sub-device, locally
                // online, and SceneUtil accepts the task as a local scene task.
                if (null != dev && dev.isZigBeeSubDev() && dev.getIsLocalOnline() && SceneUtil.isLocalSceneTask(task)) {
                    //是zigbee子设备并且子设备本地在线的话，本地执行
                    zigbeeTask.add(task);
                    hasZigbeeTask = true;
                }
                if (SceneTaskManager.getInstance().taskIsSpecialType(task.getActionExecutor())) {
                    hasSpecialTask = true;
                }
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    // A group task's entity id must parse as a long, else parseLong throws. A
                    // missing group or an empty member list leaves allLocalTask unchanged, while
                    // any member that is not locally online clears it.
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                    if (null != groupBean) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        if (null != deviceBeans && !deviceBeans.isEmpty()) {
                            for (DeviceBean sub :
                                    deviceBeans) {
                                if (!sub.getIsLocalOnline()) {
                                    allLocalTask = false;
                                }
                            }
                        }
                    }
                } else {
                    if (SceneUtil.isOnlyServerExecute(task.getActionExecutor())) {
                        allLocalTask = false;
                    } else {
                        // A missing device clears allLocalTask unless the task carries the deleted
                        // mark. A present device clears it when it is not locally online or is
                        // virtual.
                        if (null != dev || task.isDevDelMark()) {
                            if (null != dev && !dev.getIsLocalOnline()) {
                                //有一个本地不在线就不是全部本地在线
                                allLocalTask = false;
                            }
                            if (null != dev && dev.isVirtual()) {
                                allLocalTask = false;
                            }
                        } else {
                            allLocalTask = false;
                        }
                    }
                }

                if (TextUtils.equals("irIssueVii", task.getActionExecutor())
                        || TextUtils.equals("irIssue", task.getActionExecutor())) {
                    isContainIRIssuse = true;
                }
            }
            // Zigbee tasks leave the working list so later server or local paths do not send them
            // a second time.
            bean.getActions().removeAll(zigbeeTask);

            // New-style local scenes try remaining dpIssue, toggle or dpStep tasks in order, or
            // the Zigbee tasks if none remain, and stop at the first call that reports success. No
            // other dispatch path runs for them.
            if (bean.isNewLocalScene()) {
                List<SceneTask> newLocalSceneTasks = new ArrayList<>();
                if(!bean.getActions().isEmpty()){
                    newLocalSceneTasks.addAll(bean.getActions());
                } else {
                    newLocalSceneTasks.addAll(zigbeeTask);
                }
                for (SceneTask task : newLocalSceneTasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "dpIssue")
                            || TextUtils.equals(task.getActionExecutor(), "toggle")
                            || TextUtils.equals(task.getActionExecutor(), "dpStep")) {
                        boolean success = SceneUtil.newLocalSceneExecute(task, bean.getId());
                        if (success) {
                            break;
                        }
                    }
                }
            } else {

                // Example: a locally online Zigbee dpIssue task and a locally online Wi-Fi dpIssue
                // task. The Zigbee task runs here, and the Wi-Fi task then goes through
                // localExecute if SceneUtil does not mark its executor server-only.
                if (hasZigbeeTask) {
                    executeLocalZigbee(zigbeeTask);
                }

                // A special task always needs the server; Bluetooth tasks are also sent locally
                // alongside it.
                if (hasSpecialTask) {
                    executeScene(bean);
                    localAllBleExecute(bean.getActions());
                } else {
                    if (!allLocalTask) {
                        // If some task is not local, the server runs the scene when tasks remain
                        // and the network is usable. Otherwise IR tasks still force the server,
                        // and without IR the remaining tasks run locally.
                        if (!bean.getActions().isEmpty() && NetUtils.isNetSystemUsable(mContext)) {//run scene on server
                            executeScene(bean);
                            localAllBleExecute(bean.getActions());
                        } else {
                            if (isContainIRIssuse) {
                                //包含红外，使用服务器executescene，而且不再本地执行wifi任务
                                executeScene(bean);
                                localAllBleExecute(bean.getActions());
                            } else {
                                localExecute(bean.getActions());//run local scene directly
                            }
                        }
                    } else {
                        if (isContainIRIssuse) {
                            //包含红外，兼容红外，使用服务器executescene，而且不再本地执行wifi任务
                            executeScene(bean);
                            localAllBleExecute(bean.getActions());
                        } else {
                            localExecute(bean.getActions());//run local scene directly
                        }
                    }
                }
            }
            // Puts the full original list back, including push and Zigbee tasks, so the bean keeps
            // all its actions after execution.
            bean.setActions(oldAction);

        } else if (res != -1) {
            ToastUtil.showToast(mContext, res);
        }

    }


    /**
     * Group tasks go to mesh-group calls when the group has a mesh id and type 1: sig mesh if the
     * SDK knows a sig mesh with that id, plain mesh otherwise. Other groups use groupExecute.
     * Device tasks are sent only if SceneTaskManager allows local execution.
     */
    private void localExecute(List<SceneTask> actions) {
        SceneTask task;
        for (int i = 0; i < actions.size(); i++) {
            task = actions.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (null != groupBean) {
                    JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId())!=null){
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        }else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }

                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else {
                if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (null != deviceBean) {
                        JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                        if (deviceBean.isBleMesh()) {
                            // Mesh commands are delayed by the task's index times 350 ms, counted
                            // over the whole list; for example, the task at index 2 waits 700 ms
                            // even if earlier tasks were not Bluetooth.
                            localBleExecute(deviceBean, jsonObject.toJSONString(), i * 350);
                        } else if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                            // decodeRaw works on a new map filled from the task's properties, so
                            // the task's own property map is not passed to it.
                            Map<String, Object> executorProperty = new HashMap<>();
                            executorProperty.putAll(task.getExecutorProperty());
                            SceneLocalExecuteUtils.decodeRaw(deviceBean.devId, executorProperty);
                            SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, new JSONObject(executorProperty).toJSONString());
                        } else {
                            SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, jsonObject.toJSONString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs next to server execution and sends only Bluetooth commands. localBleExecute ignores
     * non-Bluetooth and missing devices, so Wi-Fi tasks in the list have no effect here.
     */
    private void localAllBleExecute(List<SceneTask> sceneTasks) {
        if (sceneTasks == null || sceneTasks.isEmpty()) {
            return;
        }
        SceneTask task;
        for (int i = 0; i < sceneTasks.size(); i++) {
            task = sceneTasks.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                localBleGroupExecute(task);
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                localBleExecute(deviceBean, jsonObject.toJSONString(), i * 350);
            }
        }
    }

    /**
     * Only mesh groups (non-empty mesh id, type 1) are handled. Members are staggered by their own
     * index, starting at 0 for each group: member 3 waits 1050 ms whatever the task's position.
     */
    private void localBleGroupExecute(SceneTask sceneTask) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
        if (groupBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
            JSONObject jsonObject = new JSONObject(sceneTask.getExecutorProperty());
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            for (int i = 0; deviceBeans != null && i < deviceBeans.size(); i++) {
                DeviceBean deviceBean = deviceBeans.get(i);
                localBleExecute(deviceBean, jsonObject.toJSONString(), i * 350);
            }
        }
    }

    /**
     * Bluetooth mesh devices receive the command only when locally online, through the blue-mesh
     * or sig-mesh call. A mesh device matching neither gets nothing. Single Bluetooth devices are
     * reached locally only while not cloud-online, and any other device kind is ignored.
     */
    private void localBleExecute(final DeviceBean deviceBean, final String dps, int executeDelay) {
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.isBleMesh()) {
            if (!deviceBean.getIsLocalOnline()) {
                return;
            }
            TimerTask timerTask = null;
            if (deviceBean.isBlueMesh()) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.meshDeviceExecute(deviceBean, dps);
                    }
                };
            } else if (deviceBean.isSigMesh()) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.sigMeshDeviceExecute(deviceBean, dps);
                    }
                };
            }
            if (timerTask != null) {
                mCommandTimer.schedule(timerTask, executeDelay);
            }

        } else if (deviceBean.isSingleBle()) {
            if (!DeviceStatusUtil.isSingleBleCloudOnline(deviceBean)) {
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        SceneLocalExecuteUtils.wifiDeviceExecute(deviceBean.devId, dps);
                    }
                };
                mCommandTimer.schedule(timerTask, executeDelay);
            }
        }
    }

    /**
     * Sends only the scene id, so the server runs its stored copy of the scene; both result
     * callbacks are empty and the user gets no result feedback.
     */
    private void executeScene(SmartSceneBean bean) {
        TuyaHomeSdk.newSceneInstance(bean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * SceneZigbeeManager is initialized with two empty lists before each local run; its result
     * callbacks are empty, so failures are not reported.
     */
    private void executeLocalZigbee(List<SceneTask> zigbeeTask) {
        SceneZigbeeManager.init(new ArrayList<>(), new ArrayList<>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeLocalScene(zigbeeTask,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
    }


    /**
     * Opens the execute Activity class named by SceneMainService. It falls back to
     * MatrixSceneExecuteActivity when the service is absent, the name is empty, or the class
     * cannot be loaded. The Context must be an Activity.
     */
    private void showExecuteDialog(Context mContext, SmartSceneBean sceneBean) {
        try {
            SceneMainService serviceByInterface = MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (null != serviceByInterface && !TextUtils.isEmpty(serviceByInterface.getSceneExecuteActivity())) {
                Class<?> activityclass = Class.forName(serviceByInterface.getSceneExecuteActivity());
                Intent intent = new Intent(mContext, activityclass);
                intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
                ActivityUtils.startActivity((Activity) mContext, intent,
                        5, false);
            } else {
                gotoLocalExcuteActivity(mContext, sceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            gotoLocalExcuteActivity(mContext, sceneBean);
        }


    }

    //默认的场景执行界面
    private void gotoLocalExcuteActivity(Context mContext, SmartSceneBean sceneBean) {
        Intent intent = new Intent(mContext, MatrixSceneExecuteActivity.class);
        intent.putExtra(EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
        ActivityUtils.startActivity((Activity) mContext, intent,
                5, false);
    }


    /**
     * Shown to members who are not admins; the dialog only informs and passes no listener.
     */
    private void showNoPermissionDialog(Context mContext) {
        FamilyDialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.ty_member_not_operate),
                mContext.getString(R.string.ty_contact_manager), mContext.getString(R.string.got_it), null);
    }


    /**
     * Rates the cached scene with the bean's id, not the actions carried by the bean itself.
     */
    private int canSceneExecute(SceneMenuBean bean) {
        SmartSceneBean info = getSceneInfo(bean);
        return analisysSceneCanExecute(info);
    }

    /**
     * Precedence: any runnable task gives OK; otherwise offline plus removed gives ILL, offline
     * alone gives ALL_OFFLINE, and removed alone gives ALL_REMOVE. An empty action list sets no
     * flag and gives ILL. Example: one offline device and one deleted device give ILL.
     */
    private static int analisysSceneCanExecute(SmartSceneBean info) {
        if (info == null || info.getActions() == null) {
            return EXECUTE_DEFAULT;
        }

        boolean hasOffline = false;
        boolean hasRemove = false;
        boolean hasOk = false;//有一种情况是只有组，但是组真实存在，所以算作正常执行

        for (SceneTask taskBean : info.getActions()) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskBean.getEntityId());
            String actionExecutor = taskBean.getActionExecutor();
            boolean executeAsSuccess = TextUtils.equals(actionExecutor, "ruleEnable") || TextUtils.equals(actionExecutor, "ruleDisable")
                    || TextUtils.equals(actionExecutor, "deviceGroupDpIssue");
            //这几个类型的task, 始终视为可执行
            if (executeAsSuccess && !taskBean.isDevDelMark()) {
                hasOk = true;
                continue;
            }

            // A task counts as removed when no device matches its entity id or it carries the
            // deleted mark; the online check uses cloud online state, not local.
            if (deviceBean == null || taskBean.isDevDelMark()) {
                hasRemove = true;
            } else if (deviceBean.getIsOnline()) {
                hasOk = true;
            } else {
                hasOffline = true;
            }
        }
        if (hasOk) {
            return EXECUTE_OK;
        }
        if (hasOffline) {
            if (hasRemove) {
                return EXECUTE_ILL;
            }
            return EXECUTE_ALL_OFFLINE;
        }
        if (hasRemove) {
            return EXECUTE_ALL_REMOVE;
        }
        return EXECUTE_ILL;
    }

    /**
     * Manual-scene counterpart of gotoEditSmartScene: the cached scene becomes the current edit
     * bean, and the intent carries only the create flag and background.
     */
    private void gotoEditManualScene(Context mContext, SmartSceneBean mScene, boolean isCreate) {
        if (mScene == null) {
            return;
        }
        Intent intent = new Intent();
        SmartSceneBean sceneBeanBySceneId = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(mScene.getId());
        if (null != sceneBeanBySceneId) {
            //需要查最新数据
            SceneDataModelManager.getInstance().setCurEditSmartSceneBean(sceneBeanBySceneId);
        }
        intent.putExtra("extra_isSmartCreate", isCreate);
        intent.putExtra("imageUri", mScene.getBackground());
        if (null != mSceneEditService) {
            mSceneEditService.gotoManulEditActivity((Activity) mContext, intent, 0);
        }
    }

    /**
     * Returns null when no cached automation has this id; analisysSceneCanExecute then gives
     * EXECUTE_DEFAULT.
     */
    private SmartSceneBean getSceneInfo(SceneMenuBean bean) {
        SmartSceneBean info = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        return info;
    }
}
