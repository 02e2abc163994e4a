/*
 * Loads every scene condition type for the current home from the Tuya scene SDK and hands them to
 * the handler as display wrappers. getConditionList asks for the home's conditions, converts the
 * returned beans through OperatorGenerateDataManager, and reports code 5001 on success or 5002 on
 * error. The model holds no state of its own, so onDestroy has nothing to release.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartCreataModel extends BaseModel implements ISmartCreateModel {

    public SmartCreataModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getConditionList() {
        // The Fahrenheit flag comes from the current temperature setting, and an empty string is
        // passed as the third argument.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(SceneUtil.getHomeId(), TemperatureUtils.isFahrenheit(), "", new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> result) {
                // The cast needs the SDK to return an ArrayList, since the conversion helper takes
                // that type.
                List<ConditionBeanWrapper> resultWrapList = OperatorGenerateDataManager.getActionContionWrappList((ArrayList<ConditionListBean>) result);
                resultSuccess(5001, resultWrapList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(5002, errorCode, errorMessage);
            }
        });
    }
}
