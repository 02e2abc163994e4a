/*
 * Presenter for the scene edit screen: it builds a SmartSceneBean from the model and the view and
 * hands it to the model to create or update. Failed checks (no conditions, no actions, a delay
 * hint from SceneDisplayUtil) are posted to the handler as message 1107 carrying a Result with
 * codes 100001 to 100003. In its zigbee branches, createScene and updateScene put the built scene
 * into pendingScene and pass task lists to the model instead of saving at once; onEvent, on task
 * type 30, later saves pendingScene or closes the screen. tasksToAdd and tasksToRemove are filled
 * only by updateScene.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneEditPresenter3 extends SceneEditPresenter implements ZigbeeValidateEvent {
    /**
     * Scene waiting for the zigbee step; onEvent saves it on task type 30, and a null value there
     * makes the screen close instead.
     */
    public SmartSceneBean pendingScene;
    public List<SceneTask> tasksToAdd = new ArrayList<>();
    public List<SceneTask> tasksToRemove = new ArrayList<>();

    public SceneEditPresenter3(Activity activity, ISceneEditView v) {
        super(activity, v);
        // ruleTriggerOnly is true when the cached current scene has no conditions; that scene is
        // read without a null check, so the cache must already hold one when this presenter is
        // built.
        super.ruleTriggerOnly = (SceneCacheHelper.getInstance().getCurrentScene().conditions == null || SceneCacheHelper.getInstance().getCurrentScene().conditions.isEmpty());
    }

    @Override
    public IBaseSceneModel createSceneModel() {
        // The model shares this presenter's handler.
        return new SceneEditModel2(activity, mHandler);
    }

    @Override
    public boolean isEditMode() {
        // Either flag is enough to make this true.
        return ruleTriggerOnly || zigbeeSubDev;
    }

    @Override
    public void initScene() {
        view.a(model.k());
        super.initScene();
        // With extra_isSmartCreate set and model.k() false, the description is built from the
        // first condition and first action of the cached scene, and only when both lists are
        // non-empty; in every other case it comes from model.a().
        boolean isCreateMs = activity.getIntent().getBooleanExtra("extra_isSmartCreate", false);
        if (isCreateMs && !model.k()) {
            SmartSceneBean sceneBean = SceneCacheHelper.getInstance().getCurrentScene();
            if (sceneBean.getConditions() != null && sceneBean.getConditions().size() > 0 && sceneBean.getActions() != null && !sceneBean.getActions().isEmpty()) {
                view.c(SceneDisplayUtil.describeScene(activity, sceneBean.getConditions().get(0), sceneBean.getActions().get(0)));
            }
        } else {
            view.c(model.a());
        }
        view.e(isCreateMs || model.u());
        view.d(model.p());
        view.b(model.i());
        view.c(model.s());
        view.f(model.j());
        view.g();
    }

    @Override
    public void initViews() {
        // Saves the scene: after validateForSave passes, a scene with an empty id is created and
        // any other one is updated.
        if (validateForSave()) {
            if (TextUtils.isEmpty(SceneCacheHelper.getInstance().getCurrentScene().getId())) {
                createScene();
            } else {
                updateScene();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SceneTaskBundle event) {
        // Task type 30 ends the zigbee step; 40 and 60 hand the type to the model, 50 calls
        // model.t(), and any other type is ignored.
        if (event.getTaskType() == 30) {
            if (pendingScene == null) {
                // With nothing pending, the screen is closed 100 ms later through the handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((IView) view).finishActivity();
                    }
                }, 100L);
                return;
            }
            // A pending scene with actions is saved; one without actions closes the screen after
            // the same 100 ms delay.
            if (!pendingScene.getActions().isEmpty()) {
                model.c(pendingScene);
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((IView) view).finishActivity();
                    }
                }, 100L);
            }
        } else if (event.getTaskType() == 40 || event.getTaskType() == 60) {
            view.o();
            model.a(event.getTaskType());
        } else if (event.getTaskType() == 50) {
            model.t();
        }
    }

    public final void createScene() {
        SmartSceneBean sceneBean = new SmartSceneBean();
        List<SceneCondition> sceneConditions = model.g();
        List<SceneTask> tasks = model.o();
        // Checks run in order (conditions, then actions, then the delay hint), and the first
        // failure posts its message and stops.
        if (sceneConditions == null || sceneConditions.size() == 0) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(msg);
            return;
        }
        if (tasks == null || tasks.size() == 0) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(msg);
            return;
        }
        String taskHint = SceneDisplayUtil.getDelayHint(tasks);
        if (!TextUtils.isEmpty(taskHint)) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100003", taskHint);
            mHandler.sendMessage(msg);
            return;
        }
        sceneBean.setPreConditions(model.r().getPreConditions());
        sceneBean.setName(view.a());
        sceneBean.setConditions(sceneConditions);
        sceneBean.setActions(tasks);
        sceneBean.setBackground(view.w());
        sceneBean.setCoverIcon(view.c());
        sceneBean.setCoverColor(view.d());
        sceneBean.setTop(view.q());
        // New scenes are always created disabled.
        sceneBean.setEnabled(false);
        // A match type of 0 is stored as 1; any other value is kept.
        sceneBean.setMatchType(model.s() == 0 ? 1 : model.s());

        //收集zigbee子设备任务
        List<SceneTask> invalidTasks = new ArrayList<>();
        // Finds actions whose entity id resolves to a zigbee sub-device in the SDK's device data;
        // ids that resolve to no device are skipped.
        for (SceneTask task : sceneBean.getActions()) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (device != null && device.isZigBeeSubDev()) {
                invalidTasks.add(task);
            }
        }
        // Only with the zigbeeSubDev flag set and at least one such task is the scene parked and
        // those tasks handed to the model with an empty second list; otherwise it is saved at
        // once.
        if (zigbeeSubDev && !invalidTasks.isEmpty()) {
            this.pendingScene = sceneBean;
            view.o();
            model.a(invalidTasks, new ArrayList<>());
        } else {
            model.b(sceneBean);
        }
    }

    public final void updateScene() {
        SmartSceneBean sceneBean = new SmartSceneBean();
        sceneBean.setName(view.a());
        List<SceneCondition> sceneConditions = model.g();
        if (sceneConditions == null || sceneConditions.isEmpty()) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(msg);
            return;
        }
        List<SceneTask> tasks = model.o();
        List<SceneTask> removedTasks = model.q();
        if (tasks == null || tasks.isEmpty()) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
            mHandler.sendMessage(msg);
            return;
        }
        String taskHint = SceneDisplayUtil.getDelayHint(tasks);
        if (!TextUtils.isEmpty(taskHint)) {
            Message msg = mHandler.obtainMessage(1107);
            msg.obj = new Result("100003", taskHint);
            mHandler.sendMessage(msg);
            return;
        }
        boolean zigbee = false;
        // The zigbee check runs only for scenes that are not local linkages and whose stored
        // conditions count as none (null, empty, or a single type 99). It sets zigbee if any
        // current or removed task is a valid task on a zigbee sub-device.
        if (!model.r().isLocalLinkage() && (model.r().getConditions() == null || model.r().getConditions().isEmpty() || (model.r().getConditions().size() == 1 && model.r().getConditions().get(0).getEntityType() == 99))) {
            for (SceneTask task : tasks) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null && deviceBean.isZigBeeSubDev() && SceneDisplayUtil.isValidDeviceTask(task)) {
                    zigbee = true;
                    break;
                }
            }
            // The removed tasks are scanned only when the current tasks found nothing.
            if (!zigbee) {
                for (SceneTask task : removedTasks) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (deviceBean != null && deviceBean.isZigBeeSubDev() && SceneDisplayUtil.isValidDeviceTask(task)) {
                        zigbee = true;
                        break;
                    }
                }
            }
        }
        sceneBean.setPreConditions(model.r().getPreConditions());
        sceneBean.setBoundForPanel(model.r().isBoundForPanel());
        sceneBean.setConditions(sceneConditions);
        sceneBean.setActions(tasks);
        sceneBean.setBackground(view.w());
        // Cover colour and icon fall back to the stored scene's values when the view returns null.
        sceneBean.setCoverColor(view.d() != null ? view.d() : model.r().getCoverColor());
        sceneBean.setCoverIcon(view.c() != null ? view.c() : model.r().getCoverIcon());
        sceneBean.setTop(model.u());
        sceneBean.setId(model.r().getId());
        sceneBean.setMatchType(model.s() == 0 ? 1 : model.s());
        sceneBean.setNewLocalScene(model.r().isNewLocalScene());
        sceneBean.setLocalLinkage(model.r().isLocalLinkage());
        // Unlike createScene, the stored enabled state is kept.
        sceneBean.setEnabled(model.r().isEnabled());
        //处理zigbee任务
        if (zigbee && model.m()) {
            List<String> tempTasksToAdd = new ArrayList<>();
            List<String> addedIds = new ArrayList<>();
            // Cleared first so a repeated save does not carry tasks over from the last attempt.
            tasksToRemove.clear();
            tasksToAdd.clear();
            // A removed task on an online zigbee sub-device goes into tasksToRemove unless a
            // current task with the same entity id has an equal property map. Example: removed
            // {switch: true} against current {switch: true} is skipped, while against {switch:
            // false} it is queued and its id is noted in addedIds.
            for (SceneTask task : removedTasks) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                    boolean add = true;
                    for (SceneTask updateTask : tasks) {
                        if (TextUtils.equals(updateTask.getEntityId(), task.getEntityId())) {
                            Map<String, Object> all = task.getExecutorProperty();
                            Map<String, Object> remoteAll = updateTask.getExecutorProperty();
                            // Maps of different size can never be equal, so that candidate is
                            // skipped and the next current task is checked.
                            if (all.size() != remoteAll.size()) {
                                continue;
                            }
                            // isAllSame stays true only when every key/value pair is equal.
                            // Property values must be non-null.
                            boolean isAllSame = true;
                            for (Map.Entry<String, Object> entry : all.entrySet()) {
                                if (!remoteAll.containsKey(entry.getKey()) || !entry.getValue().equals(remoteAll.get(entry.getKey()))) {
                                    isAllSame = false;
                                }
                            }
                            if (isAllSame) {
                                add = false;
                                break;
                            }
                        }
                    }
                    if (add) {
                        tasksToRemove.add(task);
                        addedIds.add(task.getEntityId());
                    }
                }
            }
            // A current task on an online zigbee sub-device is queued to add unless its id is not
            // in addedIds and some removed task with the same id has every property matched in it.
            // The current task may have extra keys. An id already in addedIds is always queued.
            for (SceneTask task : tasks) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean != null && deviceBean.getIsOnline() && deviceBean.isZigBeeSubDev()) {
                    boolean ignore = true;
                    if (!addedIds.contains(task.getEntityId())) {
                        for (SceneTask deleteTask : removedTasks) {
                            if (deleteTask.getEntityId().equals(task.getEntityId())) {
                                boolean ignoreUpdate = true;
                                Map<String, Object> all = deleteTask.getExecutorProperty();
                                for (Map.Entry<String, Object> entry : all.entrySet()) {
                                    Object object = task.getExecutorProperty().get(entry.getKey());
                                    if (object == null || !object.equals(entry.getValue())) {
                                        ignoreUpdate = false;
                                    }
                                }
                                if (ignoreUpdate) {
                                    ignore = false;
                                }
                            }
                        }
                    }
                    if (ignore) {
                        tasksToAdd.add(task);
                        tempTasksToAdd.add(task.getEntityId());
                    }
                }
            }
            // Also queues current tasks for devices already queued above that the last loop
            // skipped, so a device's tasks go together; contains relies on SceneTask equality.
            for (SceneTask t : tasks) {
                if (tempTasksToAdd.contains(t.getEntityId()) && !tasksToAdd.contains(t)) {
                    tasksToAdd.add(t);
                }
            }
            this.pendingScene = sceneBean;
            // With nothing to add or remove the scene is saved through model.c; otherwise it stays
            // in pendingScene while both lists go to the model.
            if (tasksToAdd.isEmpty() && tasksToRemove.isEmpty()) {
                model.c(sceneBean);
            } else {
                view.o();
                model.a(tasksToAdd, tasksToRemove);
            }
        } else {
            // Outside the zigbee branch, recommended scenes go to model.a and every other scene
            // goes to model.c.
            if (model.r().isRecommended()) {
                model.a(sceneBean);
            } else {
                model.c(sceneBean);
            }
        }
    }
}
