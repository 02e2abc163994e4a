/*
 * Drives the scene edit screen: it fills the view from the model and, on save, builds a
 * SmartSceneBean from the model's lists and the view's fields. A scene whose current edit bean has
 * no id is created, and one with an id is updated. When Zigbee sub-device actions need checking,
 * the built bean is cached in mCacheScene and the model is asked to validate the added and removed
 * tasks. The outcome then arrives in onEvent, which saves the cached bean, retries, deletes the
 * scene or closes the screen. Check failures are posted to the shared handler as message 1107
 * carrying a Result with a code and text.
 */
package com.tuya.smart.scene.edit.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.base.event.model.EventSceneZigbeeModel;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneEditModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneEditPresenter extends BaseScenePresenter implements ZigbeeValidateEvent {
    /**
     * Tasks on online Zigbee sub-devices that editScene found new or changed; cleared and refilled
     * on each such save and passed to zigbeeValidate as the additions.
     */
    private List<SceneTask> mAddTask = new ArrayList<>();
    /**
     * Old tasks on online Zigbee sub-devices with no matching new task; filled and cleared
     * together with mAddTask and passed as the deletions.
     */
    private List<SceneTask> mDeleteTask = new ArrayList<>();
    /**
     * Bean built by the last save that took a Zigbee path; onEvent saves it on TYPE_EDIT, and when
     * it is still null onEvent only closes the screen.
     */
    private SmartSceneBean mCacheScene;
    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
        // The scene counts as manual when the bean being edited has a null or empty condition
        // list; this is read once, at construction.
        isMaunalCondition = (null == SceneDataModelManager.getInstance().getCurEditSmartSceneBean().conditions || SceneDataModelManager.getInstance().getCurEditSmartSceneBean().conditions.isEmpty());

    }

    @Override
    protected IBaseSceneModel getDataModel() {
        // Each call builds a new SceneEditModel sharing this presenter's context and handler, so
        // model results come back through that handler.
        return new SceneEditModel(mContext, mHandler);
    }

    @Override
    public boolean isMaunalCondition() {
        // Also true whenever isRnZigbee is set, whatever the conditions are.
        return isMaunalCondition||isRnZigbee;
    }

    @Override
    public void initView() {
        mView.isRecommend(mModel.isRecommended());
        super.initView();
        boolean isSmartCreate = mContext.getIntent().getBooleanExtra("extra_isSmartCreate", false);//判断是否是智能推荐场景
        if (isSmartCreate && !mModel.isRecommended()) {//智能推荐场景根据第一个条件和第一个动作生成默认名字
            // No name is shown at all when the smart-created bean lacks either a condition or an
            // action.
            SmartSceneBean curEditSmartSceneBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
            if (null!=curEditSmartSceneBean.getConditions()&&curEditSmartSceneBean.getConditions().size()>0 &&null!=curEditSmartSceneBean.getActions()&&!curEditSmartSceneBean.getActions().isEmpty()){
                mView.showSceneName(SceneUtil.titleGeneral(mContext,curEditSmartSceneBean.getConditions().get(0),curEditSmartSceneBean.getActions().get(0)));
            }
        } else {
            mView.showSceneName(mModel.getSceneName());
        }
        // Smart-created scenes are always shown as pinned; otherwise the model's stick-top value
        // decides.
        mView.isTop(isSmartCreate || mModel.getStickTop());
        mView.updateTaskList(mModel.getTaskMenuList());
        mView.updateConditionList(mModel.getConditionMenuList());
        mView.updateConditionType(mModel.getConditionType());
        mView.needShowUpdateTips(mModel.isNeedShowUpdate());
        mView.updateEffectivePeriod();
    }

    @Override
    public void saveScene() {
        // checkSceneIsOk gates both paths; an empty or null id on the current edit bean means the
        // scene was never created, so createScene runs instead of editScene.
        if (checkSceneIsOk()) {
            if (TextUtils.isEmpty(SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getId())) {
                createScene();
            } else {
                editScene();
            }
        }
    }

    /**
     * Builds a brand-new scene and runs three checks in order: no conditions (code 100001), then
     * no tasks (100002), then any non-empty text returned by SceneUtil.delayLogic (100003). The
     * first check that fails is posted and nothing is created.
     */
    private void createScene() {
        SmartSceneBean sceneDetailBean = new SmartSceneBean();

        List<SceneCondition> allSceneConditionList = mModel.getAllSceneConditionList();
        List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();

        if (null == allSceneConditionList || allSceneConditionList.size() == 0) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
        } else if (null == allSceneTaskList || allSceneTaskList.size() == 0) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
            mHandler.sendMessage(message);
        } else {
            String delayLogic = SceneUtil.delayLogic(allSceneTaskList);
            if (!TextUtils.isEmpty(delayLogic)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003", delayLogic);
                mHandler.sendMessage(message);
                return;
            }
            // Only the pre-conditions come from the model's scene bean; the name, cover,
            // background and pin flag come from the view.
            sceneDetailBean.setPreConditions(mModel.getSceneBean().getPreConditions());
            sceneDetailBean.setName(mView.getSceneName());
            sceneDetailBean.setConditions(allSceneConditionList);
            sceneDetailBean.setActions(allSceneTaskList);
            sceneDetailBean.setBackground(mView.getBgUrl());
            sceneDetailBean.setCoverIcon(mView.getCoverIcon());
            sceneDetailBean.setCoverColor(mView.getCoverColor());
            sceneDetailBean.setTop(mView.getSwitchTop());
            // New scenes are always created disabled.
            sceneDetailBean.setEnabled(false);
            // Condition type 0 is stored as match type 1, and any other value passes through
            // unchanged, e.g. 2 stays 2.
            sceneDetailBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());

            // Collects actions on Zigbee sub-devices, skipping actions whose executor SceneUtil
            // marks as server-only and actions whose device is not found in the local data.
            List<SceneTask> zigbees = new ArrayList<>();
            for (SceneTask task : sceneDetailBean.getActions()) {
                if (SceneUtil.isOnlyServerExecute(task.getActionExecutor())) {
                    continue;
                }
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                    zigbees.add(task);
                }
            }
            // A Zigbee action defers creation only when isRnZigbee is set: the bean is cached and
            // validation starts with those tasks as additions and an empty deletion list, and
            // onEvent later finishes the save.
            if (isRnZigbee && !zigbees.isEmpty()) {
                mCacheScene = sceneDetailBean;
                mView.showZigbeeValidateView();
                mModel.zigbeeValidate(zigbees, new ArrayList<SceneTask>());
                return;
            }

            mModel.createScene(sceneDetailBean);
        }
    }


    /**
     * Rebuilds an existing scene from the current lists, keeping the id, enabled state,
     * local-linkage and panel flags of the model's bean. It runs the same three checks as
     * createScene, then decides whether Zigbee task validation must come before the update.
     * Otherwise a recommended scene goes through saveRecommendScene and any other scene through
     * updateScene.
     */
    private void editScene() {
        SmartSceneBean sceneDetailBean = new SmartSceneBean();
        sceneDetailBean.setName(mView.getSceneName());

        List<SceneCondition> allSceneConditionList = mModel.getAllSceneConditionList();

        if (null == allSceneConditionList || allSceneConditionList.isEmpty()) {
            Message message = mHandler.obtainMessage(1107);
            message.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
            mHandler.sendMessage(message);
        } else {
            List<SceneTask> allSceneTaskList = mModel.getAllSceneTaskList();
            List<SceneTask> oldSceneTaskList = mModel.getOldSceneTaskList();
            if (null == allSceneTaskList || allSceneTaskList.isEmpty()) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
            } else {
                String delayLogic = SceneUtil.delayLogic(allSceneTaskList);
                if (!TextUtils.isEmpty(delayLogic)) {
                    Message message = mHandler.obtainMessage(1107);
                    message.obj = new Result("100003", delayLogic);
                    mHandler.sendMessage(message);
                    return;
                }
                boolean hasZigbee = false;
                // Zigbee detection runs only for scenes without local linkage whose stored
                // conditions are null, empty, or a single condition of entity type 99; for any
                // other scene hasZigbee stays false and validation is skipped.
                if (!mModel.getSceneBean().isLocalLinkage() && (null == mModel.getSceneBean().getConditions() || mModel.getSceneBean().getConditions().isEmpty() || (mModel.getSceneBean().getConditions().size() == 1 && mModel.getSceneBean().getConditions().get(0).getEntityType() == 99))) {
                    for (SceneTask task : allSceneTaskList) {
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                        if (null != dev && dev.isZigBeeSubDev()) {
                            hasZigbee = true;
                            break;
                        }
                    }
                    // Old tasks are also scanned, so a save that removes the last Zigbee action
                    // still counts as involving Zigbee.
                    if (!hasZigbee) {
                        for (SceneTask task : oldSceneTaskList) {
                            DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                            if (null != dev && dev.isZigBeeSubDev()) {
                                hasZigbee = true;
                                break;
                            }
                        }
                    }
                }


                sceneDetailBean.setPreConditions(mModel.getSceneBean().getPreConditions());
                sceneDetailBean.setBoundForPanel(mModel.getSceneBean().isBoundForPanel());
                sceneDetailBean.setConditions(allSceneConditionList);
                sceneDetailBean.setActions(allSceneTaskList);
                sceneDetailBean.setBackground(mView.getBgUrl());
                // A null cover color or icon from the view falls back to the stored scene's value.
                sceneDetailBean.setCoverColor(null != mView.getCoverColor() ? mView.getCoverColor() : mModel.getSceneBean().getCoverColor());
                sceneDetailBean.setCoverIcon(null != mView.getCoverIcon() ? mView.getCoverIcon() : mModel.getSceneBean().getCoverIcon());
                // Unlike createScene, the pin flag here comes from the model rather than the
                // view's switch.
                sceneDetailBean.setTop(mModel.getStickTop());
                sceneDetailBean.setId(mModel.getSceneBean().getId());
                sceneDetailBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());
                sceneDetailBean.setNewLocalScene(mModel.getSceneBean().isNewLocalScene());
                sceneDetailBean.setLocalLinkage(mModel.getSceneBean().isLocalLinkage());
                sceneDetailBean.setEnabled(mModel.getSceneBean().isEnabled());

                // The scene counts as tied to a panel when it is bound to one or when the manager
                // holds a gateway id bean for the scene being edited.
                boolean isRelatedPanel = isBoundedPanel()||SceneDataModelManager.getInstance().hasGwIdBeanForCurrentEditScene();

                // Validation is considered only when all three hold: some task is on a Zigbee
                // sub-device, the scene is panel-related, and the model reports that the actions
                // were updated.
                if (hasZigbee && isRelatedPanel && mModel.isUpdateAction()) {
                    List<String> deleteDev = new ArrayList<>();
                    List<String> addDev = new ArrayList<>();
                    mDeleteTask.clear();
                    mAddTask.clear();
                    // Server-only tasks are left out of both lists, so they never end up in
                    // mAddTask or mDeleteTask.
                    List<SceneTask> oldSceneTasksWithoutOnlyServerExecute = SceneUtil.getTasksWithoutOnlyServerExecute(oldSceneTaskList);
                    List<SceneTask> newSceneTasksWithoutOnlyServerExecute = SceneUtil.getTasksWithoutOnlyServerExecute(allSceneTaskList);
                    // An old task on an online Zigbee sub-device is marked for deletion unless a
                    // new task for the same device has a property map of the same size with every
                    // key and value equal.
                    for (int i = 0; i < oldSceneTasksWithoutOnlyServerExecute.size(); i++) {
                        SceneTask oldTask = oldSceneTasksWithoutOnlyServerExecute.get(i);
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(oldTask.getEntityId());
                        if (null != dev && dev.getIsOnline() && dev.isZigBeeSubDev()) {
                            boolean isDelete = true;
                            for (SceneTask task : newSceneTasksWithoutOnlyServerExecute) {
                                if (!TextUtils.equals(task.getEntityId(), oldTask.getEntityId())) {
                                    continue;
                                }
                                Map<String, Object> oldAction = oldTask.getExecutorProperty();
                                Map<String, Object> newAction = task.getExecutorProperty();
                                if (oldAction.size() != newAction.size()) {
                                    continue;
                                }
                                boolean exist = true;
                                for (Map.Entry<String, Object> entry : oldAction.entrySet()) {
                                    Object oldkey = entry.getKey();
                                    if (!newAction.containsKey(oldkey) || !entry.getValue().equals(newAction.get(oldkey))) {
                                        exist = false;
                                    }
                                }
                                if (exist) {
                                    isDelete = false;
                                    break;
                                }
                            }
                            if (isDelete) {
                                mDeleteTask.add(oldTask);
                                deleteDev.add(oldTask.getEntityId());
                            }
                        }
                    }
                    // Any device already listed in deleteDev always has its new tasks added.
                    // Example: replacing old {switch:true} with new {switch:false} gives one
                    // delete and one add for that device.
                    for (int i = 0; i < newSceneTasksWithoutOnlyServerExecute.size(); i++) {
                        SceneTask newTask = newSceneTasksWithoutOnlyServerExecute.get(i);
                        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(newTask.getEntityId());

                        if (null != dev && dev.getIsOnline() && dev.isZigBeeSubDev()) {
                            boolean isNeedAdd = true;
                            if (!deleteDev.contains(newTask.getEntityId())) {
                                for (SceneTask old : oldSceneTasksWithoutOnlyServerExecute) {
                                    if (old.getEntityId().equals(newTask.getEntityId())) {
                                        boolean isSame = true;
                                        for (Map.Entry<String, Object> entry : old.getExecutorProperty().entrySet()) {
                                            // A key missing from the new task, or mapped to null
                                            // there, counts as a difference.
                                            Object newExe = newTask.getExecutorProperty().get(entry.getKey());
                                            if (null == newExe || !newExe.equals(entry.getValue())) {
                                                isSame = false;
                                            }
                                        }
                                        if (isSame) {
                                            isNeedAdd = false;
                                        }
                                    }
                                }
                            }
                            if (isNeedAdd) {
                                mAddTask.add(newTask);
                                addDev.add(newTask.getEntityId());
                            }
                        }

                    }
                    /**
                     * 之前删除过的的设备再次添加，只要有更新为这个设备变更
                     */
                    for (SceneTask newTask : newSceneTasksWithoutOnlyServerExecute) {
                        if (addDev.contains(newTask.getEntityId()) && !mAddTask.contains(newTask)) {
                            mAddTask.add(newTask);
                        }
                    }
                    mCacheScene = sceneDetailBean;

                    // With nothing to add or delete, the update goes straight through; otherwise
                    // the validation view opens and onEvent completes the save from mCacheScene.
                    if (mAddTask.isEmpty() && mDeleteTask.isEmpty()) {
                        mModel.updateScene(sceneDetailBean);
                    } else {
                        mView.showZigbeeValidateView();
                        mModel.zigbeeValidate(mAddTask, mDeleteTask);
                    }
                } else {
                    if (mModel.getSceneBean().isRecommended()) {
                        mModel.saveRecommendScene(sceneDetailBean);
                    } else {
                        mModel.updateScene(sceneDetailBean);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the validation outcome. TYPE_EDIT saves mCacheScene when it has actions; with no
     * cached scene, or an empty action list, it closes the screen after 100 ms. The two retry
     * types reopen the validation view and pass their type to zigbeeRetry, TYPE_DELETE deletes the
     * scene through the model, and other types are ignored.
     */
    public void onEvent(EventSceneZigbeeModel model) {
        if (model.getType() == EventSceneZigbeeModel.TYPE_EDIT) {
            if(null==mCacheScene){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.finishActivity();
                    }
                },100);

                return;
            }
            // An empty cached action list is never sent to updateScene; the screen just closes.
            if (!mCacheScene.getActions().isEmpty()) {
                mModel.updateScene(mCacheScene);
            }else{
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.finishActivity();
                    }
                },100);
            }

        } else if (model.getType() == EventSceneZigbeeModel.TYPE_RETRY || model.getType() == EventSceneZigbeeModel.TYPE_DELETE_RETRY) {
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(model.getType());
        } else if (model.getType() == EventSceneZigbeeModel.TYPE_DELETE) {
            mModel.deleteScene();
        }
    }

}
