/*
 * Turns the device function the user picked into a new scene condition. initList asks the
 * inherited model for the device's condition list by device id. On a task click, onTaskClick reads
 * the chosen values from getConditionData, builds a SceneCondition, stores it in the scene data
 * model and fires an update event.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DevConditionCreateListPresenter extends DevConditionListPresenter {

    public DevConditionCreateListPresenter(Activity context, IFuncListView view) {
        super(context, view);
    }

    @Override
    public void initList() {
        mModel.getConditionActionList(mDevId);
    }

    @Override
    protected void onTaskClick() {
        // Supplies the sub-ids, expression, entity type, optional extra info, condition type and
        // subtitle copied below.
        SceneConditionTemp conditionData = getConditionData();

        // 新建 操作场景条件
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // The rule uses the same sub-ids with an empty value; the expression itself is set from
        // the temp data afterwards.
        SceneCondition sceneCondition =
                SceneCondition.createDevCondition(dev, conditionData.getEntitySubIds(), EnumRule.newInstance(conditionData.getEntitySubIds(), ""));
        sceneCondition.setIconUrl(dev.getIconUrl());
        sceneCondition.setExpr(conditionData.getExpr());
        sceneCondition.setEntityType(conditionData.getEntityType());
        // Copied only when present, so a null leaves whatever createDevCondition set.
        if (null != conditionData.getExtraInfo()) {
            ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
            sceneCondition.setExtraInfo(extraInfo);
        }

        if (null != conditionData.getCondType()) {
            sceneCondition.setCondType(conditionData.getCondType());
        }
        // The display text reuses the subtitle shown in the task list.
        sceneCondition.setExprDisplay(conditionData.getSubTitleForTaskList());
        // -1: append as a new condition
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, sceneCondition, -1);
        // Sends the same -1 index used for the store.
        SceneEventSender.updateSceneCondition(-1);
    }
}
