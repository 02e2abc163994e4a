/*
 * Fetches the full scene condition list for the current home from the SDK, drops conditions whose
 * entity type is 9 or 11, and converts the rest into ConditionBeanWrapper objects stored in the
 * inherited mDataList. The outcome goes to the handler under the inherited success or failure
 * message codes, and callers then read the list through getConditionBeanList. The temperature unit
 * of the request follows TemperatureUtils.isFahrenheit().
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionListModel extends DevConditionListModel implements IConditionListModel {

    public ConditionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void getConditionList() {
        // The method returns at once; the list arrives later on the callback below.
        TuyaHomeSdk.getSceneManagerInstance().getConditionListAll(
                SceneUtil.getHomeId(),
                TemperatureUtils.isFahrenheit(),
                "",
                new ITuyaResultCallback<List<ConditionListBean>>() {
                    @Override
                    public void onSuccess(List<ConditionListBean> condListBeans) {
                        // 过滤实体类型为 9 和 11 的条件
                        List<ConditionListBean> listBeans = new ArrayList<>();
                        // Matches are collected first and removed afterwards, because removing
                        // from condListBeans inside this for-each loop would throw
                        // ConcurrentModificationException.
                        for (ConditionListBean conditionListBean : condListBeans) {
                            if (conditionListBean.getEntityType() == 9 || conditionListBean.getEntityType() == 11) {
                                listBeans.add(conditionListBean);
                            }
                        }
                        condListBeans.removeAll(listBeans);
                        //Data转换为条件Warpper
                        List<ConditionBeanWrapper> condactWrapColl =
                                OperatorGenerateDataManager.getActionContionWrappList((ArrayList<ConditionListBean>) condListBeans);
                        // Clears mDataList before appending, like getConditionActionList.
                        mDataList.clear();
                        mDataList.addAll(condactWrapColl);
                        // The payload is null; listeners fetch the new list from the model.
                        resultSuccess(WHAT_GET_CONDITION_ACTION_LIST_SUCCESS, null);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // On failure mDataList keeps its previous contents.
                        resultError(WHAT_GET_CONDITION_ACTION_LIST_FAILURE, errorCode, error);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
