/*
 * Scene edit presenter that uses SmartSceneModel and starts with an empty task list. initViews
 * checks the edited scene and stops with message 1107 when conditions, actions or a delay check
 * fail. Otherwise it builds a SmartSceneBean from the model and the view. If the scene was
 * executed and contains ZigBee sub-device actions, it stores the bean as pendingScene and asks the
 * model to replace those tasks first. A later task-type 20 event then commits the pending bean. In
 * any other case the bean is committed at once.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneEditPresenter2 extends SceneEditPresenter implements ZigbeeValidateEvent {

    /**
     * The scene bean held back while ZigBee tasks are being replaced. onEvent type 20 commits it.
     */
    public SmartSceneBean pendingScene;

    public SceneEditPresenter2(Activity context, ISceneEditView mSceneEditView) {
        super(context, mSceneEditView);
    }

    @Override
    public IBaseSceneModel createSceneModel() {
        return new SmartSceneModel(mContext, mHandler);
    }

    @Override
    public boolean isEditMode() {
        // True when any of the executed, status-changed or renamed flags from the base presenter
        // is set.
        return mSmartExecuted || mStatusChanged || mRename;
    }

    @Override
    public void initScene() {
        super.initScene();
        mSceneEditView.showTasks(new ArrayList<>());
    }

    @Override
    public void initViews() {
        if (validateForSave()) {
            SmartSceneBean sceneBean = new SmartSceneBean();
            List<SceneCondition> conditions = mSceneModel.getEnabledConditions();
            List<SceneTask> actions = mSceneModel.getAddedTasks();

            // The rule that conditions must not be empty is applied only when the host screen is
            // SmartAddActivity. The rule that actions must not be empty applies everywhere.
            if (mContext instanceof SmartAddActivity && (conditions == null || conditions.size() == 0)) {
                Message message = mHandler.obtainMessage(1107);
                Result result = new Result("100001", mContext.getString(R.string.conditions_not_empty));
                message.obj = result;
                mHandler.sendMessage(message);
                return;
            }

            if (actions == null || actions.size() == 0) {
                Message message = mHandler.obtainMessage(1107);
                Result result = new Result("100002", mContext.getString(R.string.actions_not_empty));
                message.obj = result;
                mHandler.sendMessage(message);
                return;
            }

            // A non-empty hint from SceneDisplayUtil about the delays stops the save, and the hint
            // itself is sent as the message text.
            String delayHint = SceneDisplayUtil.getDelayHint(actions);
            if (!TextUtils.isEmpty(delayHint)) {
                Message message = mHandler.obtainMessage(1107);
                Result result = new Result("100003", delayHint);
                message.obj = result;
                mHandler.sendMessage(message);
                return;
            }

            sceneBean.setPreConditions(mSceneModel.getSceneBean().getPreConditions());
            sceneBean.setName(mSceneEditView.getSceneNameText());
            sceneBean.setConditions(conditions);
            sceneBean.setActions(actions);
            sceneBean.setBackground(mSceneEditView.getSceneDesc());
            sceneBean.setCoverIcon(mSceneEditView.getSceneId());
            sceneBean.setCoverColor(mSceneEditView.getLocation());
            sceneBean.setTop(mSceneEditView.isEditMode());
            int selectedIndex = mSceneModel.getSelectedIndex();
            // A selected index of 0 is stored as match type 1, and any other index is stored
            // unchanged. For example, 0 becomes 1 and 2 stays 2.
            sceneBean.setMatchType(selectedIndex == 0 ? 1 : mSceneModel.getSelectedIndex());

            List<SceneTask> zigbeeTasks = new ArrayList<>();
            // Collects the actions whose device is a ZigBee sub-device in the local data cache.
            // Actions with no known device are skipped.
            for (SceneTask sceneTask : sceneBean.getActions()) {
                DeviceBean mDeviceBean = (DeviceBean) TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
                if (mDeviceBean != null && mDeviceBean.isZigBeeSubDev()) {
                    zigbeeTasks.add(sceneTask);
                }
            }
            List<SceneCondition> tempCondition = sceneBean.getConditions();
            // 点击手动执行
            if (tempCondition != null && !tempCondition.isEmpty() && tempCondition.get(0).getEntityType() != 99) {
                if (isValidForType(1)) {
                    mSceneEditView.setSwitchOn(false);
                    return;
                }
            } else {
                if (isValidForType(0)) {
                    mSceneEditView.setSwitchOn(true);
                    return;
                }
            }

            if (mSmartExecuted && !zigbeeTasks.isEmpty()) {
                pendingScene = sceneBean;
                mSceneEditView.dismissDialog();
                // The tasks are replaced with an empty second list. Committing the scene waits for
                // the task-type 20 event.
                mSceneModel.replaceTasks(zigbeeTasks, new ArrayList<SceneTask>());
            } else {
                mSceneModel.initSceneBean(sceneBean);
            }
        }
    }

    @Override
    public void onEvent(SceneTaskBundle sceneTaskBundle) {
        // Type 20 commits the pending scene if there is one. Type 40 closes the dialog and sets
        // the model's selected index to 40 itself. Other types are ignored.
        if (sceneTaskBundle.getTaskType() == 20) {
            if (pendingScene != null)
                mSceneModel.initSceneBean(pendingScene);
        } else if (sceneTaskBundle.getTaskType() == 40) {
            mSceneEditView.dismissDialog();
            mSceneModel.setSelectedIndex(sceneTaskBundle.getTaskType());
        }
    }
}
