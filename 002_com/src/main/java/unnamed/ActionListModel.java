/*
 * Holds the list of selectable actions for one device or device group and serves copies and
 * filtered views of it to a presenter. updateSceneTask asks the home SDK for the entity's function
 * list. On success it rebuilds actionWrappers and signals the shared handler with 1201; on failure
 * it reports 1202 through resultError. getActionList, getActionsByType and checkActionValid all
 * read actionWrappers, so until that 1201 message arrives they see the previous contents, which
 * are empty at first. groupMode is fixed at construction and chooses the group request or the
 * single-device request.
 */
package unnamed;

import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.model.IActionListModel;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {

    /**
     * Created with the model and released in onDestroy.
     */
    public SceneApi business;

    /**
     * Iterated below as ActionBeanWrapper, so FunctionListBeanWrapper must be assignable to that
     * type; cleared and refilled on each successful fetch.
     */
    public List<FunctionListBeanWrapper> actionWrappers = new ArrayList<>();
    public boolean groupMode;

    public ActionListModel(Context context, SafeHandler handler, boolean groupMode) {
        super(context, handler);
        business = new SceneApi();
        this.groupMode = groupMode;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    @Override
    public void updateSceneTask(String entityId, final SceneTask sceneTask) {
        // An empty or null id returns without sending any message, so a caller waiting for 1201 or
        // 1202 gets neither.
        if (TextUtils.isEmpty(entityId)) {
            return;
        }
        if (groupMode) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(entityId,
                    new ITuyaResultCallback<List<FunctionListBean>>() {
                        @Override
                        public void onSuccess(List<FunctionListBean> functionList) {
                            actionWrappers.clear();
                            List<SceneTask> sceneTasks = new ArrayList<>();
                            if (null != sceneTask) {
                                sceneTasks.add(sceneTask);
                                actionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList,sceneTasks));
                            }else {
                                actionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList));
                            }
                            // Sent only after actionWrappers has been refilled, so readers
                            // reacting to 1201 see the new list.
                            mHandler.sendEmptyMessage(1201);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            resultError(1202, errorCode, errorMessage);
                        }
                    });
        } else {
            // Same success and error handling as the group branch; only the SDK request differs.
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(entityId,
                    new ITuyaResultCallback<List<FunctionListBean>>() {
                        @Override
                        public void onSuccess(List<FunctionListBean> functionList) {
                            actionWrappers.clear();
                            List<SceneTask> sceneTasks = new ArrayList<>();
                            if (null != sceneTask) {
                                sceneTasks.add(sceneTask);
                                actionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList,sceneTasks));
                            }else {
                                actionWrappers.addAll(OperatorGenerateDataManager.changeFunctionBean(functionList));
                            }
                            mHandler.sendEmptyMessage(1201);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            resultError(1202, errorCode, errorMessage);
                        }
                    });
        }
    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // A new list on each call, so callers can add or remove entries without touching
        // actionWrappers, though the wrapper objects themselves are shared.
        List actionList = new ArrayList<>();
        actionList.addAll(actionWrappers);
        return actionList;
    }

    @Override
    public List<ActionBeanWrapper> getActionsByType(int dpDisplayType) {
        List actionsList = new ArrayList<>();
        for (ActionBeanWrapper actionBeanWrapper : actionWrappers) {
            // Compares the argument with each wrapper's id, so a value of 3 returns every wrapper
            // whose id is 3; no match gives an empty list.
            if (dpDisplayType == actionBeanWrapper.getId()) {
                actionsList.add(actionBeanWrapper);
            }
        }
        return actionsList;
    }

    @Override
    public boolean checkActionValid(ActionBeanWrapper actionBean) {
        for (ActionBeanWrapper bean : actionWrappers) {
            // The first stored wrapper with the same id takes the caller's choose key, so the
            // selection persists in actionWrappers; when no id matches it returns false and
            // changes nothing.
            if (actionBean.getId() == bean.getId()) {
                bean.setChooseKey(actionBean.getChooseKey());
                return true;
            }
        }
        return false;
    }
}
