/*
 * Drives a screen that lists the scenes tied to one device or group, whose id is entityId.
 * loadScenes fills smartScenes and manualScenes from SceneCacheHelper and posts message 22222,
 * which handleMessage renders through the view. Item clicks either open an edit screen or run a
 * scene. Editing first makes sure the scene detail is cached, stores it as SceneCacheHelper's
 * current scene, then starts the editor with request code 909. Running prunes the scene's actions
 * and splits them into local, mesh and cloud paths, then restores the list. getDeviceName sets
 * deviceNotFound, which loadScenes checks, and methods that index the two lists need loadScenes to
 * have succeeded first.
 */
package unnamed;

import com.tuya.smart.scene.base.utils.SceneLocalExecuteUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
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
import java.util.Timer;
import java.util.TimerTask;

public class ManualAndSmartPresenter extends BasePresenter {
    public Activity activity;
    public IManualAndSmartView view;
    /**
     * Built with this presenter's mHandler, so messages it posts there reach handleMessage.
     */
    public SceneListModelImpl sceneActionHelper;

    /**
     * Null until the success callback of loadScenes assigns it; manualScenes gets the second list
     * of that callback, smartScenes the first.
     */
    public List<SmartSceneBean> manualScenes;
    public List<SmartSceneBean> smartScenes;
    public String entityId;
    //是否是群组
    public boolean isGroup;
    /**
     * A single Timer thread runs the staggered mesh commands queued by executeTasks. It is
     * cancelled in onDestroy, after which Timer.schedule throws IllegalStateException.
     */
    public Timer timer;
    /**
     * Set by getDeviceName when the entity lookup fails; loadScenes then shows the empty view
     * without requesting scenes.
     */
    public boolean deviceNotFound = false;

    public ManualAndSmartPresenter(Activity activity, IManualAndSmartView view, boolean isGroup, String entityId) {
        this.activity = activity;
        this.view = view;
        this.entityId = entityId;
        sceneActionHelper = new SceneListModelImpl(activity, mHandler);
        this.isGroup = isGroup;
        timer = new Timer();
    }

    public String getDeviceName() {
        // Stays empty when the device or group is not found, after a toast and setting
        // deviceNotFound.
        String name = "";
        if (!isGroup) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (deviceBean != null) {
                name = deviceBean.getName();
            } else {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                deviceNotFound = true;
            }
        } else {
            // Group ids are kept as numeric strings; a non-numeric entityId makes parseLong throw
            // NumberFormatException.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(entityId));
            if (groupBean != null) {
                name = groupBean.getName();
            } else {
                ToastUtil.shortToast(activity, R.string.scene_not_find_dev_info);
                deviceNotFound = true;
            }

        }
        return name;
    }

    public boolean isCurrentHomeAdmin() {
        HomeBean currenHome = null;
        // A current home id of 0 means no home is selected, so the result is false.
        if (SceneDisplayUtil.getCurrentHomeId() != 0L) {
            currenHome = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        }
        return (currenHome != null && currenHome.isAdmin());
    }

    public void onSceneItemClick(int index, int type) {
        // Type 2 edits the entry at index in manualScenes; any other type runs the entry at index
        // in smartScenes.
        if (type == 2) {
            // 编辑
            openSmartEdit((SceneMenuBean) manualScenes.get(index));
        } else {
            // 执行
            final SmartSceneBean item = smartScenes.get(index);
            // A scene whose detail is already cached runs at once; otherwise the detail is fetched
            // behind a full-page loader, which is hidden in both callbacks.
            if (item.isCached()) {
                runScene(item, isCurrentHomeAdmin());
            } else {
                ProgressUtils.showLoadingViewFullPage(activity);
                SceneCacheHelper.getInstance().requestSceneDetail(item.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuc(SmartSceneBean sceneBean) {
                        ProgressUtils.hideLoadingViewFullPage();
                        runScene(sceneBean, isCurrentHomeAdmin());
                    }

                    @Override
                    public void onError(String code, String bizMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(activity, bizMsg);
                    }
                });
            }
        }
    }

    public void editSmartScene(int index) {
        // 手动编辑
        final SmartSceneBean item = smartScenes.get(index);
        openManualEdit(item);
    }

    public void toggleSceneEnabled(int index) {
        SmartSceneBean item = manualScenes.get(index);
        // The flag is flipped on the list's own bean, synced through the helper, and the row
        // refreshed with code 100; a null entry is ignored.
        if (item == null) return;

        if (item.isEnabled()) {
            item.setEnabled(false);
        } else {
            item.setEnabled(true);
        }

        manualScenes.set(index, item);

        sceneActionHelper.syncSceneEnabled(item);
        view.updateSceneItem(index, manualScenes.get(index), 100);
    }

    public void showEmptyViewIfNeeded() {
        // Both lists must already be loaded, or this throws NullPointerException.
        if (smartScenes.size() + manualScenes.size() == 0) {
            view.showEmptyView();
        }
    }

    public void loadScenes() {
        if (deviceNotFound) {
            view.showEmptyView();
            return;
        }
        // The lists are assigned in the callback, but drawing is deferred to handleMessage through
        // mHandler. On error only a toast is shown and the lists keep their earlier values.
        SceneCacheHelper.getInstance().requestScenesByHome(entityId, new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> list, List<SmartSceneBean> list2) {
                smartScenes = list;
                manualScenes = list2;
                mHandler.sendEmptyMessage(22222);
            }

            @Override
            public void onError(String code, String bizMsg) {
                ToastUtil.shortToast(activity, bizMsg);
            }
        });
    }

    public void handleSceneResult(Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        // The result carries an int "type" and a serialized SmartSceneBean. Only types 2 and 3
        // update anything, and a missing bean ends the method.
        Bundle extras = data.getExtras();
        int type = extras.getInt("type");
        SmartSceneBean bean = (SmartSceneBean) extras.getSerializable("SmartSceneBean");
        if (bean == null) {
            return;
        }

        int updatePosition = -1;
        // The first smartScenes entry with the same id is refreshed with code 101 for type 2 or
        // 102 for type 3.
        for (int i = 0; i < smartScenes.size(); i++) {
            if (smartScenes.get(i).getId().equals(bean.getId())) {
                updatePosition = i;
                break;
            }
        }
        if (updatePosition >= 0 && type == 2) {
            view.updateSceneItem(updatePosition, bean, 101);
        } else if (updatePosition >= 0 && type == 3) {
            view.updateSceneItem(updatePosition, bean, 102);

        }

        // The search runs again over manualScenes with codes 104 and 103, so a scene present in
        // both lists updates both rows.
        updatePosition = -1;
        for (int i = 0; i < manualScenes.size(); i++) {
            if (manualScenes.get(i).getId().equals(bean.getId())) {
                updatePosition = i;
                break;
            }
        }

        if (updatePosition >= 0 && type == 2) {
            view.updateSceneItem(updatePosition, bean, 104);
        } else if (updatePosition >= 0 && type == 3) {
            view.updateSceneItem(updatePosition, bean, 103);
        }
    }

    public boolean containsEntity(SmartSceneBean item) {
        // The entity counts as used when any condition or any action references it.
        if (item.getConditions() != null) {
            for (SceneCondition condition : item.getConditions()) {
                if (condition.getEntityId().equals(entityId)) {
                    return true;
                }
            }
        }
        String groupId;
        if (item.getActions() != null) {
            for (SceneTask task : item.getActions()) {
                // A group action counts only when entityId resolves to a device and that device is
                // a member of the group. If entityId is not a device, for example a group id,
                // group actions fall to the direct id comparison below.
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor()) && TuyaHomeSdk.getDataInstance().getDeviceBean(entityId) != null) {
                    groupId = task.getEntityId();
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
                    if (groupBean != null) {
                        List<DeviceBean> devices = groupBean.getDeviceBeans();
                        for (DeviceBean dev : devices) {
                            if (TextUtils.equals(dev.getDevId(), entityId)) {
                                return true;
                            }
                        }
                    }
                } else {
                    if (task.getEntityId().equals(entityId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 22222 draws the smart list with code 1 and the manual list with code 2, or the
        // empty view when both are empty. Message 20003 toasts its String payload. Every message,
        // including unknown ones, is reported as handled.
        switch (msg.what) {
            case 22222:
                if (smartScenes.size() + manualScenes.size() == 0) {
                    view.showEmptyView();
                } else {
                    view.showSmartScenes(smartScenes, 1);
                    view.showSmartScenes(manualScenes, 2);
                }
                break;
            case 20003:
                if (msg.obj != null) {
                    String info = (String) msg.obj;
                    ToastUtil.shortToast(activity, info);
                }
                break;
        }
        return true;
    }

    public void openManualEdit(SmartSceneBean item) {
        if (item == null) {
            return;
        }
        // Edits work on the copy held by SceneCacheHelper, not on the passed bean; a scene missing
        // from the cache opens nothing.
        SmartSceneBean cache = SceneCacheHelper.getInstance().getSceneById(item.getId());

        if (cache == null) return;

        if (cache.isCached()) {
            // A scene with no conditions gets a single placeholder condition of entity type 99
            // before it is handed to the editor.
            if (cache.conditions == null || cache.conditions.isEmpty()) {
                List<SceneCondition> conditions = new ArrayList<>();
                SceneCondition condition = new SceneCondition();
                condition.setEntityType(99);
                conditions.add(condition);
                cache.setConditions(conditions);
            }
            // The scene travels through SceneCacheHelper's current scene; only the background
            // image uri goes in the intent, and the result comes back under request code 909.
            SceneCacheHelper.getInstance().setCurrentScene(cache);
            Intent intent = new Intent(activity, ManualEditActivity.class);

            intent.putExtra("imageUri", item.getBackground());
            ActivityCompat.startActivityForResult(activity, intent, 909, null);
        } else {
            ProgressUtils.showLoadingViewFullPage(activity);

            // Same steps as the cached branch, applied to the freshly fetched detail once it
            // arrives.
            SceneCacheHelper.getInstance().requestSceneDetail(cache.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuc(SmartSceneBean item) {
                    ProgressUtils.hideLoadingViewFullPage();
                    if (item.conditions == null || item.conditions.isEmpty()) {
                        List<SceneCondition> conditions = new ArrayList<>();
                        SceneCondition condition = new SceneCondition();
                        condition.setEntityType(99);
                        conditions.add(condition);
                        item.setConditions(conditions);
                    }
                    SceneCacheHelper.getInstance().setCurrentScene(item);
                    Intent intent = new Intent(activity, ManualEditActivity.class);
                    intent.putExtra("imageUri", item.getBackground());
                    ActivityCompat.startActivityForResult(activity, intent, 909, null);
                }

                @Override
                public void onError(String code, String bizMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    ToastUtil.shortToast(activity, bizMsg);
                }
            });
        }
    }

    public void runScene(SmartSceneBean item, boolean isAdmin) {
        // A scene with an empty id but a non-empty code is not run.
        if (TextUtils.isEmpty(item.getId()) && !TextUtils.isEmpty(item.getCode())) return;
        int toastRes = -1;
        // Status -1 or 2 sends admins to the editor and shows loading for others, 0 executes, 1
        // and 3 pick a toast, and any other status does nothing. toastRes doubles as the decision:
        // 0 means execute, -1 means nothing to show.
        switch (sceneActionHelper.getSceneStatus((SceneMenuBean) item)) {
            case -1:
            case 2:
                if (isAdmin) {
                    openManualEdit(item);
                } else {
                    view.showLoading();
                }
                break;
            case 0:
                toastRes = 0;
                break;
            case 1:
                toastRes = com.syteno.stencil.R.string.ty_smart_scene_all_device_offline;
                break;
            case 3:
                toastRes = com.syteno.stencil.R.string.ty_smart_scene_all_device_abnor;
                break;

        }
        if (toastRes == 0) {
            // A recommended scene goes to the execute screen whole and is reported through
            // recommendSceneTrigger2, with no local dispatch.
            if (item.isRecommended()) {
                startSceneExecute(item);
                // 场景触发接口 上报
                sceneActionHelper.recommendSceneTrigger2(item);
            } else {
                List<SceneTask> actionTasks = item.getActions();
                // Snapshot of the full action list: the live list is pruned in place below, and
                // this copy puts it back at the end.
                List<SceneTask> originalTask = new ArrayList<>();
                originalTask.addAll(actionTasks);

                // 移除推送、语音和短信动作
                List<SceneTask> removedTasks = new ArrayList<>();

                // Push, voice and SMS actions are taken out of the live list, so startSceneExecute
                // and the dispatch after it see the scene without them.
                for (SceneTask task : actionTasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger") ||
                            TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend") ||
                            TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                        removedTasks.add(task);
                    }
                }
                item.getActions().removeAll(removedTasks);
                if (item.getActions() != null) {
                    item.getActions().removeAll(removedTasks);
                }

                startSceneExecute(item);

                // 执行本地
                List<SceneTask> localTasks = new ArrayList<>();
                boolean hasLocal = false;
                boolean hasRule = false;
                boolean allIsLocalOline = true;

                // Walks the snapshot, so the removed notification actions are examined too. A task
                // is local when its entity is a Zigbee sub-device that is locally online and the
                // task passes isValidDeviceTask.
                for (SceneTask task : originalTask) {
                    String deviceId = task.getEntityId();
                    DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                    if (device != null
                            && device.isZigBeeSubDev()
                            && device.getIsLocalOnline()
                            && SceneDisplayUtil.isValidDeviceTask(task)) {
                        hasLocal = true;
                        localTasks.add(task);
                    }

                    if (SceneActionHelper.getInstance().isRuleExecutor(task.getActionExecutor())) {
                        hasRule = true;
                    }

                    // For a group action, any member that is not locally online clears
                    // allIsLocalOline, while a missing or empty group leaves it unchanged.
                    // do/while(false) only gives the checks a block to break out of.
                    if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                        do {
                            if (groupBean == null) {
                                break;
                            }
                            List<DeviceBean> devices = groupBean.getDeviceBeans();
                            if (devices == null || devices.isEmpty()) {
                                break;
                            }
                            for (DeviceBean deviceBean : devices) {
                                if (!deviceBean.getIsLocalOnline()) {
                                    allIsLocalOline = false;
                                    break;
                                }
                            }
                        } while (false);

                    } else {
                        if (device != null) {
                            if (!device.getIsLocalOnline()) {
                                allIsLocalOline = false;
                            }
                        }
                    }
                }
                // What stays in the live list now is what the other paths still have to run.
                item.getActions().removeAll(localTasks);

                // For a new local scene, the scene is triggered once by id. The device comes from
                // the first dpIssue action left in the list, or from the local tasks when nothing
                // is left.
                if (item.isNewLocalScene()) {
                    if (item.getActions().isEmpty()) {
                        for (SceneTask task : localTasks) {
                            if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                                dispatchMeshTask(task, item.getId());
                                break;
                            }
                        }
                    } else {
                        for (SceneTask task : item.getActions()) {
                            if (TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                                dispatchMeshTask(task, item.getId());
                                break;
                            }
                        }
                    }
                } else {
                    // For other scenes, local tasks go to executeLocalScene2. Then, if any action
                    // uses a rule executor, the whole scene goes to executeScene2; otherwise the
                    // remaining actions are sent locally unless some device is not locally online
                    // and the network is up. Example: two local Zigbee tasks plus one Wi-Fi device
                    // that is not locally online, with the network up: the two run locally and the
                    // rest goes to executeScene2.
                    if (hasLocal) {
                        sceneActionHelper.executeLocalScene2(localTasks);
                    }
                    // 如果有规则类
                    if (hasRule) {
                        sceneActionHelper.executeScene2((SceneMenuBean)item);
                    } else {
                        // 存在本地不在线的设备
                        if (!allIsLocalOline) {
                            boolean netWorkConnected = !item.getActions().isEmpty() && NetworkUtils.isNetworkAvailable(activity);
                            // 无剩余动作或无网络时本地执行
                            if (!netWorkConnected) {
                                executeTasks(item.getActions());
                            } else {
                                sceneActionHelper.executeScene2((SceneMenuBean)item);
                            }
                            // 全部本地在线设备
                        } else {
                            executeTasks(item.getActions());
                        }
                    }
                }
                // Puts back the snapshot, so the bean keeps its notification and local actions
                // after the run.
                item.setActions(originalTask);
            }
        } else if (toastRes != -1) {
            // Only statuses 1 and 3 reach this toast.
            ToastUtil.showToast(activity, toastRes);
        }
    }

    public final void dispatchMeshTask(SceneTask task, String sceneId) {
        // SIG mesh and Bluetooth devices are reached through their parent device, and only when
        // that parent is known. Other devices use their own mesh id. An unknown device or an empty
        // mesh id sends nothing.
        String meshId="";
        String deviceId = task.getEntityId();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        if (device != null) {
            if (device.isSigMesh() || device.isBluetooth()) {
                meshId = device.getParentId();
                if (TuyaHomeSdk.getDataInstance().getDeviceBean(meshId) == null) {
                    // 父设备不存在时不执行
                    meshId = "";
                }
            } else {
                meshId = device.getMeshId();
            }
            if (!TextUtils.isEmpty(meshId)) {
                // A locally online device triggers the scene through executeNewLocalScene2, any
                // other through executeSceneOnline2.
                if (device.getIsLocalOnline()) {
                    sceneActionHelper.executeNewLocalScene2(meshId, sceneId);
                } else {
                    sceneActionHelper.executeSceneOnline2( meshId, sceneId);
                }
            }
        }
    }

    public final void executeTasks(List<SceneTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            final SceneTask task = tasks.get(i);
            if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                // Group actions send the executor properties as JSON. A group with a mesh id and
                // type 1 goes through the SIG mesh path when a SIG mesh bean exists for that id,
                // and the plain mesh path otherwise. Every other group uses groupExecute, and an
                // unknown group is skipped.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (groupBean == null) {
                    continue;
                }
                final JSONObject dps = new JSONObject(task.getExecutorProperty());
                if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                        SceneLocalExecuteUtils.sigMeshGoupExecute(groupBean, dps.toJSONString());
                    } else {
                        SceneLocalExecuteUtils.meshGoupExecute(groupBean, dps.toJSONString());
                    }
                } else {
                    SceneLocalExecuteUtils.groupExecute(groupBean, dps.toJSONString());
                }

            } else {
                // Device actions run only for DP executors and known devices.
                if (SceneActionHelper.getInstance().isDpExecutor(task.getActionExecutor())) {
                    final DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (device != null) {
                        final JSONObject dps = new JSONObject(task.getExecutorProperty());
                        // A BLE mesh device that is neither blue mesh nor SIG mesh gets no task
                        // and is skipped.
                        if (device.isBleMesh()) {
                            final TimerTask timerTask;
                            if (device.isBlueMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.meshDeviceExecute(device, dps.toJSONString());
                                    }
                                };
                            } else if (device.isSigMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        SceneLocalExecuteUtils.sigMeshDeviceExecute(device, dps.toJSONString());
                                    }
                                };
                            } else {
                                timerTask = null;
                            }

                            if (timerTask != null) {
                                //蓝牙Mesh链下执行本地情景是下发dp，需要延时才能顺序执行
                                timer.schedule(timerTask, i * 350);
                            }

                        } else {
                            // IR actions copy their properties into a map and pass it through
                            // decodeRaw for this device before sending; other devices send the
                            // properties unchanged.
                            if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                                HashMap<String, Object> mapdps = new HashMap<>();
                                mapdps.putAll(task.getExecutorProperty());
                                SceneLocalExecuteUtils.decodeRaw(device.devId, mapdps);
                                SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, new JSONObject(mapdps).toJSONString());
                            } else {
                                SceneLocalExecuteUtils.wifiDeviceExecute(device.devId, dps.toJSONString());
                            }
                        }
                    }
                }
            }
        }
    }

    public void startSceneExecute(SmartSceneBean item) {
        try {
            // Uses the execute screen named by SceneMainService when it gives a class name,
            // passing the scene as JSON under "extra_execute_scene". A missing service, an empty
            // name or a class that cannot be loaded falls back to startMatrixExecute.
            SceneMainService sceneMainService = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
            if (sceneMainService != null && !TextUtils.isEmpty(sceneMainService.getSceneExecuteActivity())) {
                Class clazz = Class.forName(sceneMainService.getSceneExecuteActivity());
                Intent intent = new Intent(activity, clazz);
                intent.putExtra("extra_execute_scene", com.alibaba.fastjson.JSONObject.toJSONString(item));
                ActivityUtils.startActivity(activity, intent, 5, false);
            } else {
                startMatrixExecute(item);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            startMatrixExecute(item);
        }
    }

    public final void startMatrixExecute(SmartSceneBean item) {
        // Fallback execute screen, given the same JSON extra as startSceneExecute.
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(item));
        ActivityUtils.startActivity(activity, intent, 5, false);
    }

    public void showMemberNoPermissionDialog() {
        // Confirm dialog with title, message and button text from resources and no click listener.
        FamilyDialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.ty_member_not_operate), activity.getResources().getString(R.string.ty_contact_manager), activity.getResources().getString(R.string.got_it), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the helper and cancels the timer, dropping any mesh commands still pending from
        // executeTasks.
        sceneActionHelper.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    // 打开编辑页
    public void openSmartEdit(SceneMenuBean item) {
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, SmartEditActivity.class);
        // Works on the SceneCacheHelper copy; a scene missing from the cache opens nothing. The
        // editor reads the scene from the current scene and returns its result under request code
        // 909.
        SmartSceneBean cache = SceneCacheHelper.getInstance().getSceneById(item.getId());

        if (cache != null) {
            if (cache.isCached()) {
                SceneCacheHelper.getInstance().setCurrentScene(cache);
                ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);
            } else {
                // An uncached scene is fetched first, and the editor opens only after the detail
                // arrives.
                SceneCacheHelper.getInstance().requestSceneDetail(cache.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                    @Override
                    public void onSuc(SmartSceneBean item) {
                        ProgressUtils.hideLoadingViewFullPage();
                        SceneCacheHelper.getInstance().setCurrentScene(item);
                        Intent intent = new Intent(activity, SmartEditActivity.class);
                        ActivityUtils.startActivityForResult(activity, intent, 909, 3, false);
                    }

                    @Override
                    public void onError(String code, String bizMsg) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(activity, bizMsg);
                    }
                });
            }
        }
    }
}
