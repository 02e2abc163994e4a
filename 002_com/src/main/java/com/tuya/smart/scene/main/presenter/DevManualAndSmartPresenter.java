/*
 * Lists the manual and automatic scenes tied to one device or group, and turns taps on them into
 * running, enabling or editing a scene. getDevData loads both lists through the scene data manager
 * into fields, then posts WHAT_MESSAGE_DATA_SUC so that handleMessage fills the view from the
 * handler. Running a manual scene goes through execute, which checks whether the scene can run,
 * opens the execute screen, and then sends its actions locally to Zigbee sub-devices, through the
 * cloud model, or directly to devices and groups. getDevName should run before getDevData, because
 * it sets the idError flag that getDevData checks. The list fields stay null until a load
 * succeeds, so the click and update methods depend on that first load.
 */
package com.tuya.smart.scene.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.NetUtils;
import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.main.model.SceneListModel;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DevManualAndSmartPresenter extends BasePresenter {

    private Activity context;
    private IManualAndSmartView sceneAndAutoView;
    /**
     * Set by getDevName when the id matches no cached device or group; getDevData then shows the
     * empty page and makes no request.
     */
    private boolean idError = false;

    /**
     * Change kinds passed to IManualAndSmartView.updateList, telling the view which list changed
     * and whether the item was toggled, modified or deleted.
     */
    public final static int TYPE_SMART_CHANGE = 100;
    public final static int TYPE_MANUAL_DELETE = 101;
    public final static int TYPE_MANUAL_MODIFY = 102;
    public final static int TYPE_SMART_MODIFY = 103;
    public final static int TYPE_SMART_DELETE = 104;

    /**
     * Filled only by getDevData's success callback. Click positions from the view index straight
     * into these lists.
     */
    private List<SmartSceneBean> manualList;
    private List<SmartSceneBean> smartList;
    private String deviceId;

    /**
     * The message what value posted by getDevData once both lists are stored.
     */
    public static final int WHAT_MESSAGE_DATA_SUC = 22222;
    private SceneListModel sceneListModel;
    private boolean isGroup;
    /**
     * One timer thread shared by every localExecute call, so delayed mesh commands queue in order;
     * onDestroy cancels it.
     */
    private Timer mCommandTimer;
    /**
     * The model receives this presenter's handler, so messages it posts come back through
     * handleMessage.
     */
    public DevManualAndSmartPresenter(Activity activity, IManualAndSmartView sceneAndAutoView, boolean isGroup, String devId) {
        this.context = activity;
        this.sceneAndAutoView = sceneAndAutoView;
        this.deviceId = devId;
        sceneListModel = new SceneListModel(context, mHandler);
        this.isGroup = isGroup;
        mCommandTimer = new Timer();
    }

    /**
     * For a group, the id is parsed as a long group id, and Long.parseLong throws on a non-numeric
     * id. On a miss, the method shows a toast, sets idError and returns an empty string.
     */
    public String getDevName() {
        String name = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
                return name;
            }
            name = deviceBean.getName();
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(deviceId));
            if (null == groupBean) {
                ToastUtil.shortToast(context, R.string.scene_not_find_dev_info);
                idError = true;
                return name;
            }
            name = groupBean.getName();
        }

        return name;
    }

    /**
     * Only an admin of the current home counts as able to modify; a home id of 0 or a null home
     * bean gives false.
     */
    public boolean canModify() {
        HomeBean homeBean = null;
        if(SceneUtil.getHomeId() != 0) {
            homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        }

        return homeBean == null ? false : homeBean.isAdmin();
    }

    /**
     * Type 2 opens the automation editor for that row. Any other type runs the manual scene, first
     * fetching its detail behind a full-page loader when the row is not cached. Both loader
     * callbacks hide the loader.
     */
    public void clickPage(int position, int type) {
        // type 2: smart scene, otherwise manual scene
        if (type == 2) {
            gotoEditSmartScene(smartList.get(position));
        } else {
            SmartSceneBean smartSceneBean = manualList.get(position);
            if (smartSceneBean.isCached()) {
                execute(manualList.get(position), canModify());
            } else {
                ProgressUtils.showLoadingViewFullPage(context);
                SceneDataModelManager.getInstance().getSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuc(SmartSceneBean bean) {
                        ProgressUtils.hideLoadingViewFullPage();
                        execute(bean, canModify());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(context, errorMsg);
                    }
                });
            }
        }

    }

    /**
     * The option button on a manual row opens the manual scene editor for that row.
     */
    public void clickOption(final int position) {
        gotoEditManualScene(manualList.get(position));
    }

    /**
     * The row's bean is flipped in place and the view is updated at once; sceneListModel sends the
     * new enabled state separately.
     */
    public void clickSwitch(final int position) {
        SmartSceneBean bean = smartList.get(position);
        if (bean == null) {
            return;
        }
        if (bean.isEnabled()) {
            bean.setEnabled(false);
        } else {
            bean.setEnabled(true);
        }
        smartList.set(position, bean);

        sceneListModel.updateSmartEnable(bean);
        sceneAndAutoView.updateList(position, smartList.get(position), TYPE_SMART_CHANGE);

    }

    /**
     * The empty page is shown only when both lists are empty; both must already be loaded.
     */
    public void checkEmpty() {
        if (manualList.size() + smartList.size() == 0) {
            sceneAndAutoView.setNullPage();
        }
    }

    /**
     * When idError is set by getDevName, the view shows the empty page and no request is made.
     */
    public void getDevData() {
        if (idError) {
            sceneAndAutoView.setNullPage();
            return;
        }
        SceneDataModelManager.getInstance().getDevSceneList(deviceId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manualScenes, List<SmartSceneBean> smartScenes) {
                manualList = manualScenes;
                smartList = smartScenes;
                // Rendering is handed to handleMessage through the handler instead of calling the
                // view inside this callback.
                mHandler.sendEmptyMessage(WHAT_MESSAGE_DATA_SUC);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(context, errorMsg);
            }
        });
    }

    /**
     * Reads the editor's result: the bundle's "type" of 2 deletes a row and 3 modifies it. Each
     * list is searched by scene id independently, so a scene found in both lists updates both, and
     * a scene found in neither changes nothing. For example, id matched at manual index 4 with
     * type 3 gives updateList(4, bean, TYPE_MANUAL_MODIFY).
     */
    public void backAndUpdateList(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            int type = bundle.getInt("type");
            SmartSceneBean bean = (SmartSceneBean) bundle.getSerializable("SmartSceneBean");
            if (bean == null) {
                return;
            }
            int manualPosition = -1;
            for (int i = 0; i < manualList.size(); i++) {
                if (manualList.get(i).getId().equals(bean.getId())) {
                    manualPosition = i;
                    break;
                }
            }
            if (manualPosition < 0) {
                //新增
            } else if (type == 2) {
                //删除
                sceneAndAutoView.updateList(manualPosition, bean, TYPE_MANUAL_DELETE);
            } else if (type == 3) {
                //修改
                sceneAndAutoView.updateList(manualPosition, bean, TYPE_MANUAL_MODIFY);
            }

            int smartPosition = -1;
            for (int i = 0; i < smartList.size(); i++) {
                if (smartList.get(i).getId().equals(bean.getId())) {
                    smartPosition = i;
                    break;
                }
            }
            if (smartPosition < 0) {
                //新增
            } else if (type == 2) {
                //删除
                sceneAndAutoView.updateList(smartPosition, bean, TYPE_SMART_DELETE);
            } else if (type == 3) {
                //修改
                sceneAndAutoView.updateList(smartPosition, bean, TYPE_SMART_MODIFY);
            }
        }
    }

    /**
     * Returns true when deviceId is the entity of any condition or action. A group data-point
     * action also counts when deviceId is a device and it belongs to that group. When deviceId is
     * not a cached device, such an action is matched by its entity id alone.
     */
    public boolean checkExist(SmartSceneBean smartSceneBean) {
        if (null != smartSceneBean.getConditions()) {
            for (SceneCondition sceneCondition : smartSceneBean.getConditions()) {
                if (sceneCondition.getEntityId().equals(deviceId)) {
                    return true;
                }
            }
        }

        if (null != smartSceneBean.getActions()) {
            for (SceneTask sceneTask : smartSceneBean.getActions()) {
                // The group lookup parses the action's entity id as a long, so it requires a
                // numeric group id.
                if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor()) && null != TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId)) {
                    String gid = sceneTask.getEntityId();
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(gid));
                    if (null != groupBean) {
                        List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                        for (DeviceBean deviceBean : deviceBeans) {
                            if (TextUtils.equals(deviceBean.getDevId(), deviceId)) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (sceneTask.getEntityId().equals(deviceId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every message is reported as handled by returning true, including unknown what values.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // An empty result shows the null page; otherwise the manual list goes to view slot 1
            // and the automatic list to slot 2.
            case WHAT_MESSAGE_DATA_SUC:
                if (manualList.size() + smartList.size() == 0) {
                    sceneAndAutoView.setNullPage();
                } else {
                    sceneAndAutoView.setRecycler(manualList, 1);
                    sceneAndAutoView.setRecycler(smartList, 2);
                }
                break;

            // Shows the string carried in msg.obj as a toast, and does nothing when obj is null.
            case 20003:
                if (msg.obj != null) {
                    String errorMsg = (String) msg.obj;
                    ToastUtil.shortToast(context, errorMsg);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The editor gets the cached full scene looked up by id, not the bean passed in, and exits
     * early when the cache has no entry. The editor reads that bean from the manager's
     * current-edit slot. Only the background URI is taken from the passed bean, and 909 is the
     * request code.
     */
    public void gotoEditManualScene(final SmartSceneBean bean) {
        if (bean == null) return;
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        if (smartSceneBean == null) return;
        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (null != sceneEditService) {
            Intent intent = new Intent();
            intent.putExtra("imageUri", bean.getBackground());
            sceneEditService.gotoManulEditActivity(context, intent, 909);
        }
    }

    /**
     * Returns at once for a bean with an empty id but a non-empty code.
     */
    public void execute(SmartSceneBean bean, final boolean canModify) {
        if (TextUtils.isEmpty(bean.getId()) && !TextUtils.isEmpty(bean.getCode())) {
            return;
        }
        int res = -1;
        // Results -1 and 2 send admins to the editor and others to the no-permission dialog.
        // Result 0 runs the scene, results 1 and 3 show a toast, and any other value leaves res at
        // -1, so nothing more happens.
        switch (sceneListModel.canSceneExecute(bean)) {
            case -1: {
                if (canModify) {
                    gotoEditManualScene(bean);
                } else {
                    sceneAndAutoView.showNoPermissionDialog();
                }
                break;
            }
            case 0:
                res = 0;
                break;
            case 1:
                res = R.string.ty_smart_scene_all_device_offline;
                break;
            case 2:
                if (canModify) {
                    gotoEditManualScene(bean);
                } else {
                    sceneAndAutoView.showNoPermissionDialog();
                }
                break;
            case 3:
                res = R.string.ty_smart_scene_all_device_abnor;
                break;
            default:
                break;
        }

        if (res == 0) {
            if (bean.isRecommended()) {
                showExecuteActivity(bean);
                sceneListModel.executeRecommend(bean);
            } else {
                List<SceneTask> actions = bean.getActions();
                List<SceneTask> oldAction = new ArrayList<>();
                oldAction.addAll(actions);
                List<SceneTask> pushTask = new ArrayList<>();
                // Push, SMS and voice actions are taken out before the execute screen serialises
                // the bean, so the screen and every send path below see only the remaining
                // actions.
                for (SceneTask task : actions) {
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger") ||
                            TextUtils.equals(task.getActionExecutor(), "smsSend") ||
                            TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                        pushTask.add(task);
                    }
                }
                bean.getActions().removeAll(pushTask);
                if (null != bean.getActions()) {
                    bean.getActions().removeAll(pushTask);
                }

                showExecuteActivity(bean);
                List<SceneTask> zigbeeTask = new ArrayList<>();
                boolean hasZigbeeTask = false;
                boolean hasSpecialTask = false;
                boolean allLocalTask = true;
                // Classifies each original action: locally online Zigbee sub-device tasks that
                // SceneUtil accepts as local go to zigbeeTask, special executor types set
                // hasSpecialTask, and any target not locally online clears allLocalTask. For
                // example, a locally online Zigbee task plus a Wi-Fi device that is not locally
                // online gives one Zigbee task and allLocalTask false.
                for (SceneTask task : oldAction) {
                    String devId = task.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (null != deviceBean) {
                        if (deviceBean.isZigBeeSubDev() && deviceBean.getIsLocalOnline() && SceneUtil.isLocalSceneTask(task)) {
                            zigbeeTask.add(task);
                            hasZigbeeTask = true;
                        }
                    }
                    if (SceneTaskManager.getInstance().taskIsSpecialType(task.getActionExecutor())) {
                        hasSpecialTask = true;
                    }

                    // Group actions judge local reach by each member device; continue skips the
                    // single-device check below.
                    if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                        if (null != groupBean) {
                            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
                            if (null != deviceBeans && !deviceBeans.isEmpty()) {
                                for (DeviceBean deviceBean1 : deviceBeans) {
                                    if (!deviceBean1.getIsLocalOnline()) {
                                        allLocalTask = false;
                                    }
                                }
                            }
                        }
                        continue;
                    }

                    if (null != deviceBean && !deviceBean.getIsLocalOnline()) {
                        allLocalTask = false;
                    }
                }
                // Zigbee tasks are taken off the bean so the cloud or local paths below do not
                // send them a second time.
                bean.getActions().removeAll(zigbeeTask);

                // For a new local scene, the dp, toggle and step tasks are tried in order with the
                // scene id, and the loop stops at the first that succeeds. The Zigbee tasks are
                // used only when no other actions remain. For example, with [toggle that fails,
                // dpIssue that succeeds, dpStep], the dpStep is never tried.
                if (bean.isNewLocalScene()) {
                    List<SceneTask> newLocalSceneTasks = new ArrayList<>();
                    if (!bean.getActions().isEmpty()) {
                        newLocalSceneTasks.addAll(bean.getActions());
                    } else {
                        newLocalSceneTasks.addAll(zigbeeTask);
                    }
                    for (SceneTask task : newLocalSceneTasks) {
                        if (TextUtils.equals(task.getActionExecutor(), "dpIssue") || TextUtils.equals(task.getActionExecutor(), "toggle") || TextUtils.equals(task.getActionExecutor(), "dpStep")) {
                            boolean success = SceneUtil.newLocalSceneExecute(task, bean.getId());
                            if (success) {
                               break;
                            }
                        }
                    }
                } else {
                    // Any special task sends the whole scene through the model. Otherwise, when
                    // some target is not locally online, the cloud is used only if actions remain
                    // and the network is usable, and local sending is used in every other case.
                    if (hasZigbeeTask) {
                        sceneListModel.executeLocalZigbee(zigbeeTask);
                    }

                    if (hasSpecialTask) {
                        sceneListModel.execute(bean);
                    } else if (!allLocalTask) {
                        if (!bean.getActions().isEmpty() && NetUtils.isNetSystemUsable(context)) {
                            sceneListModel.execute(bean);
                        } else {
                            localExecute(bean.getActions());
                        }
                    } else {
                        localExecute(bean.getActions());
                    }
                }
                // Restores the full list, including push and Zigbee tasks, on the bean that may be
                // the shared list row.
                bean.setActions(oldAction);
            }


        } else if (res != -1) {
            // res holds the string resource chosen above for results 1 and 3.
            ToastUtil.showToast(context, res);
        }
    }

    /**
     * Sends each task without the cloud. Group data-point tasks go to the group, and tasks
     * SceneTaskManager marks as locally executable go to their device. Blue mesh and sig mesh
     * device commands are queued on mCommandTimer at index times 350 ms, where the index counts
     * every task in the list. For example, a mesh task at index 3 fires after 1050 ms, and one at
     * index 0 fires immediately. All other sends happen synchronously.
     */
    private void localExecute(final List<SceneTask> actions) {
        for (int i = 0; i < actions.size(); i++) {
            final SceneTask task = actions.get(i);
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (null != groupBean) {
                    // The task's executor property map is wrapped as a fastjson object and sent as
                    // a JSON string.
                    final JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    // A group of type 1 with a mesh id goes through mesh: the sig mesh route when
                    // the SDK has a sig mesh bean for that mesh id, and the other mesh route
                    // otherwise.
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, jsonObject.toJSONString());
                        } else {
                            SceneLocalExecuteUtils.meshGoupExecute(groupBean, jsonObject.toJSONString());
                        }

                    } else {
                        SceneLocalExecuteUtils.groupExecute(groupBean, jsonObject.toJSONString());
                    }
                }
            } else if (SceneTaskManager.getInstance().taskIsCanLocalExecute(task.getActionExecutor())) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (null != deviceBean) {
                    final JSONObject jsonObject = new JSONObject(task.getExecutorProperty());
                    // A BLE-mesh device that is neither blue mesh nor sig mesh leaves timerTask
                    // null and gets no command.
                    if (deviceBean.isBleMesh()) {
                        TimerTask timerTask = null;
                        if (deviceBean.isBlueMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.meshDeviceExecute(deviceBean, jsonObject.toJSONString());

                                }
                            };
                        } else if (deviceBean.isSigMesh()) {
                            timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    SceneLocalExecuteUtils.sigMeshDeviceExecute(deviceBean, jsonObject.toJSONString());

                                }
                            };
                        }
                        if (timerTask != null) {
                            // stagger mesh commands 350 ms apart
                            mCommandTimer.schedule(timerTask, i * 350);

                        }
                    } else if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                        // The property map is copied before decodeRaw receives it, so the task
                        // keeps its own map and only the copy is sent.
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

    /**
     * Opens the execute screen class named by SceneMainService when that service exists and gives
     * a non-empty name. A missing service, an empty name or an unknown class falls back to
     * MatrixSceneExecuteActivity. The scene goes along as a fastjson string under
     * "extra_execute_scene".
     */
    public void showExecuteActivity(SmartSceneBean sceneBean) {
        try {
            SceneMainService serviceByInterface = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (null != serviceByInterface && !TextUtils.isEmpty(serviceByInterface.getSceneExecuteActivity())) {
                Class<?> activityclass = Class.forName(serviceByInterface.getSceneExecuteActivity());
                Intent intent = new Intent(context, activityclass);
                intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
                ActivityUtils.startActivity(context, intent, 5, false);
            } else {
                gotoLocalExcuteActivity(sceneBean);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            gotoLocalExcuteActivity(sceneBean);
        }
    }

    /**
     * Same extra key and start flags as the service path, but with the module's own execute
     * activity.
     */
    private void gotoLocalExcuteActivity(SmartSceneBean sceneBean) {
        Intent intent = new Intent(context, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        ActivityUtils.startActivity(context, intent, 5, false);
    }

    /**
     * Shows a confirm dialog built from the three string resources, with a null listener.
     */
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(context,
                context.getResources().getString(R.string.ty_member_not_operate),
                context.getResources().getString(R.string.ty_contact_manager),
                context.getResources().getString(R.string.got_it),
                null);
    }

    /**
     * Cancelling the timer drops any mesh commands still waiting from localExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        sceneListModel.onDestroy();
        if (mCommandTimer != null) {
            mCommandTimer.cancel();
        }
    }

    /**
     * Does nothing when the scene id is not in the data manager's cache. A cached scene becomes
     * the current edit bean and the editor opens at once; otherwise its detail is fetched first
     * and the fetched bean is stored before the editor opens with request code 909.
     */
    public void gotoEditSmartScene(SceneMenuBean bean) {
        if (bean == null) return;
        SmartSceneBean smartSceneBean = SceneDataModelManager.getInstance().getSmartSceneBeanBySceneId(bean.getId());
        SceneEditService sceneEditService = (SceneEditService) MicroServiceManager.getInstance().findServiceByInterface(SceneEditService.class.getName());
        if (null != smartSceneBean) {
            if (smartSceneBean.isCached()) {
                SceneDataModelManager.getInstance().setCurEditSmartSceneBean(smartSceneBean);
                if (null != sceneEditService) {
                    sceneEditService.gotoSmartEditActivity(context, new Bundle(), 909);
                }
            } else {
                SceneDataModelManager.getInstance().getSceneDetail(smartSceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuc(SmartSceneBean bean) {
                        ProgressUtils.hideLoadingViewFullPage();
                        SceneDataModelManager.getInstance().setCurEditSmartSceneBean(bean);
                            if (null != sceneEditService) {
                                sceneEditService.gotoSmartEditActivity(context, new Bundle(), 909);
                            }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(context, errorMsg);
                    }
                });
            }
        }
    }
}
