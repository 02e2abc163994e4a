/*
 * Presenter for creating a scene. It validates the user's conditions and actions, builds a new
 * SmartSceneBean from the view and model, and enforces scene count limits. It then creates the
 * scene directly, or runs Zigbee validation first when isRnZigbee is set and Zigbee sub-device
 * actions are present. Validation failures go to the handler as message 1107 carrying a Result
 * with a code and text. After Zigbee validation starts, the built scene waits in mCacheScene until
 * an EventSceneZigbeeModel tells onEvent to create it or to retry.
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
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.model.SceneCreateModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneCreatePresenter extends BaseScenePresenter implements ZigbeeValidateEvent {

    /**
     * Scene built by saveScene and held while Zigbee validation runs; onEvent creates it on
     * TYPE_CREAT.
     */
    private SmartSceneBean mCacheScene;

    public SceneCreatePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel getDataModel() {
        return new SceneCreateModel(mContext, mHandler);
    }

    @Override
    public boolean isMaunalCondition() {
        // Any one of the three flags makes the condition count as manual.
        return isMaunalCondition || isRnZigbee || isAllDevices;
    }

    @Override
    public void initView() {
        super.initView();
        // A new scene starts with no actions shown.
        mView.updateTaskList(new ArrayList<>());
    }

    @Override
    public void saveScene() {
        if (checkSceneIsOk()) {
            SmartSceneBean sceneDetailBean = new SmartSceneBean();
            List<SceneCondition> conditionList = mModel.getAllSceneConditionList();
            List<SceneTask> taskList = mModel.getAllSceneTaskList();

            // Empty conditions block saving only when the host is SmartAddActivity; empty actions
            // block it on every screen.
            if (mContext instanceof SmartAddActivity && (null == conditionList || conditionList.size() == 0)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100001", mContext.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(message);
                return;
            }
            if (null == taskList || taskList.size() == 0) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", mContext.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            }
            // A non-empty string from SceneUtil.delayLogic stops the save and becomes the error
            // text.
            String delayVal = SceneUtil.delayLogic(taskList);
            if (!TextUtils.isEmpty(delayVal)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003", delayVal);
                mHandler.sendMessage(message);
                return;
            }

            sceneDetailBean.setPreConditions(mModel.getSceneBean().getPreConditions());
            sceneDetailBean.setName(mView.getSceneName());
            sceneDetailBean.setConditions(conditionList);
            sceneDetailBean.setActions(taskList);
            sceneDetailBean.setBackground(mView.getBgUrl());
            sceneDetailBean.setCoverIcon(mView.getCoverIcon());
            sceneDetailBean.setCoverColor(mView.getCoverColor());
            sceneDetailBean.setTop(mView.getSwitchTop());
            // A condition type of 0 is saved as match type 1; any other value, e.g. 2, is saved as
            // it is.
            sceneDetailBean.setMatchType(mModel.getConditionType() == 0 ? 1 : mModel.getConditionType());

            // Collects actions aimed at Zigbee sub-devices; server-only executors and devices
            // missing from the local device cache are left out of validation.
            List<SceneTask> zigbees = new ArrayList<>();
            for (SceneTask task : sceneDetailBean.getActions()) {
                boolean isServer = SceneUtil.isOnlyServerExecute(task.getActionExecutor());
                if (isServer) {
                    continue; // 非 dp 指令
                } else {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (null == deviceBean) {
                        continue; // 后台或本地场景不能判断
                    } else {
                        boolean isZigBee = deviceBean.isZigBeeSubDev();
                        if (isZigBee) {
                            zigbees.add(task);
                        }
                    }
                }
            }

            // 场景数量管理
            if (null != conditionList && !conditionList.isEmpty() && conditionList.get(0).getEntityType() != 99) {
                // 普通场景数量统计
                if (checkLimit(1)) {
                    // Reached when the first condition's entity type is not 99 and checkLimit(1)
                    // reports the limit; nothing is created.
                    mView.showNumLimitView(false);
                    return;
                }
            } else {
                // 定时场景数量统计
                if (checkLimit(0)) {
                    // Reached with no conditions, or a first condition of entity type 99, when
                    // checkLimit(0) reports the limit.
                    mView.showNumLimitView(true);
                    return;
                }
            }

            // Zigbee validation runs only with isRnZigbee set and at least one Zigbee action; the
            // scene is cached and created later from onEvent, so createScene is not called here.
            if (isRnZigbee && !zigbees.isEmpty()) {
                mCacheScene = sceneDetailBean;
                mView.showZigbeeValidateView();
                mModel.zigbeeValidate(zigbees, new ArrayList<>());
            } else {
                mModel.createScene(sceneDetailBean);
            }
        }
    }

    /**
     * TYPE_CREAT creates the cached scene if one exists and does nothing otherwise; TYPE_RETRY
     * reopens the validation view and passes the event type on to zigbeeRetry.
     */
    public void onEvent(EventSceneZigbeeModel model) {
        if (model.getType() == EventSceneZigbeeModel.TYPE_CREAT) {
            if (null != mCacheScene) {
                mModel.createScene(mCacheScene);
            }
        } else if (model.getType() == EventSceneZigbeeModel.TYPE_RETRY) {
            mView.showZigbeeValidateView();
            mModel.zigbeeRetry(model.getType());
        }
    }

}
