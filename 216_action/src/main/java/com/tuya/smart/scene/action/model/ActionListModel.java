/*
 * Loads the functions (actions) that a scene can run on one device or device group, and keeps them
 * as wrappers that callers can read and edit. requestActionList fills the shared mDataList
 * asynchronously and signals the handler with 1201, or reports 1202 on error. getActionList,
 * getActionBeanWrapper and updateActionWrapper all work on that list, so they see an empty or
 * older list until a request has succeeded. The constructor flag fixes whether the group or the
 * device endpoint is used.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {

    /**
     * Refilled only from the SDK success callbacks, and emptied just before each refill.
     */
    private List<FunctionListBeanWrapper> mDataList;

    private SceneBusiness mBusiness=new SceneBusiness();

    /**
     * Selects getDeviceTaskFunctionListByGoup instead of getDeviceTaskFunctionList for the whole
     * life of the model.
     */
    private boolean isGroup;

    final static public int FUNCTION_TYPE_COMMON=0;
    final static public int FUNCTION_TYPE_LIGHT=1;

    //params code for light device start

    final static public String LIGHT_COLOR_OLD = "color1";
    final static public String LIGHT_COLOR_NEW = "color2";

    final static public String LIGHT_BRIGHT = "bright";

    final static public String LIGHT_TEMP = "light_temp";
    //params code for light device end

    public ActionListModel(Context ctx, SafeHandler handler, boolean isGroup) {
        super(ctx, handler);
        mDataList=new ArrayList<>();
        this.isGroup=isGroup;
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void requestActionList(String deviceId, final SceneTask task) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if(isGroup) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    // Cleared only once the response arrives, so the previous contents stay
                    // readable until then.
                    mDataList.clear();
                    List<SceneTask> taskList=new ArrayList<SceneTask>();
                    if(task!=null){
                        taskList.add(task);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result,taskList));
                    }else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
                    }
                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1202, errorCode, errorMessage);
                }
            });
        }else {

            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(deviceId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> result) {
                    mDataList.clear();
                    List<SceneTask> taskList=new ArrayList<SceneTask>();
                    if(task!=null){
                        taskList.add(task);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result,taskList));
                    }else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(result));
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
        // A new list is returned, so callers can add or remove entries without changing mDataList.
        // The wrapper objects inside are still shared.
        List<ActionBeanWrapper> actionBeanWrappers=new ArrayList<>();
        actionBeanWrappers.addAll(mDataList);
        return actionBeanWrappers;
    }

    @Override
    public List<ActionBeanWrapper> getActionBeanWrapper(int type) {
        // Keeps every wrapper whose id equals type. No match gives an empty list.
        List<ActionBeanWrapper> beanWrappers=new ArrayList<>();
        for(ActionBeanWrapper wrapper:mDataList){
            if(type==wrapper.getId()){
                beanWrappers.add(wrapper);
            }
        }

        return beanWrappers;
    }

    @Override
    public boolean updateActionWrapper(ActionBeanWrapper newWrapper) {
        boolean isSuc=false;
        for (ActionBeanWrapper actionBeanWrapper:mDataList){
            if(newWrapper.getId()==actionBeanWrapper.getId()){
                actionBeanWrapper.setChooseKey(newWrapper.getChooseKey());
                isSuc=true;
                break;
            }
        }
        return isSuc;
    }
}
