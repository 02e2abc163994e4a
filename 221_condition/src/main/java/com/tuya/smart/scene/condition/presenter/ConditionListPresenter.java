/*
 * Collects the user's choice from the condition list model into a SceneConditionTemp for
 * subclasses to save. getConditionData walks every wrapper and takes its fields from those with a
 * chosen key. Entity type 16 becomes a sunrise or sunset timer entry, and any other type a device
 * condition built by the operator helper. onDestroy releases the model after the base presenter.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class ConditionListPresenter extends DevConditionListPresenter {


    public ConditionListPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    protected IConditionListModel getModel() {
        // The model is stored in mModel as well as returned, and the other methods read it from
        // that field.
        return mModel = new ConditionListModel(mContext, mHandler);
    }

    @Override
    protected SceneConditionTemp getConditionData() {
        boolean mIsChooseNothing = true;
        String entitySubIds = null;
        String entityId = "";
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        String showValue = "";
        List<Object> expr = new ArrayList<>();
        String entityName = null;
        String iconUrl = "";
        // entity type 3: device condition, 16: sunrise / sunset condition
        int entityType = 3;

        List<ConditionBeanWrapper> conditionBeanList = mModel.getConditionBeanList();
        // Each wrapper with a chosen key overwrites the fields set before it, so when several are
        // chosen the last one sets most of the result. Entries of type 16 append their map to
        // expr, while device entries replace the whole list.
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            if (choose != null) {
                mIsChooseNothing = false;

                if (16 == wrapper.getEntityType()) {
                    entityType = 16;
                    entitySubIds = "sunsetriseTimer";
                    entityId = "sunsetriseTimer";
                    // The chosen key doubles as a map key: a choice of "sunrise" with 30 minutes
                    // gives {cityId: id, "sunrise": 30, type: "sunrise"}.
                    Map<String, Object> map = new HashMap<>();
                    map.put("cityId", wrapper.getEntityId());
                    map.put(choose + "", wrapper.getMinutes());
                    map.put("type", choose);
                    expr.add(map);
                    showValue = wrapper.getName() + ":" + wrapper.getShowValue();
                } else {
                    entityType = 3;

                    // Both percent flags are looked up by the wrapper id as a string and are
                    // passed on as they are, even when null.
                    Boolean isPercent = mIsPercentMap.get(String.valueOf(wrapper.getId()));
                    Boolean isPercentOther = mIsPercent1Map.get(String.valueOf(wrapper.getId()));
                    entitySubIds = wrapper.getEntitySubId();
                    entityId = wrapper.getEntityId();
                    extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(wrapper, isPercent, isPercentOther, choose, entitySubIds);
                    showValue = wrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(wrapper, isPercent, isPercentOther);
                    expr = OperatorGenerateDataManager.generateDeviceConditionExpr(wrapper, choose, "$", entitySubIds);
                }
                entityName = wrapper.getEntityName();
                iconUrl = wrapper.getIconUrl();
            }
        }

        // Returns null when no wrapper had a chosen key; onTaskClick checks for this and stops.
        if (mIsChooseNothing) {
            return null;
        } else {
            SceneConditionTemp taskTemp = new SceneConditionTemp();
            taskTemp.setEntityType(entityType);
            taskTemp.setEntitySubIds(entitySubIds);
            taskTemp.setEntityId(entityId);
            taskTemp.setExtraInfo(extraInfoBean);
            taskTemp.setSubTitleForTaskList(showValue);
            taskTemp.setExpr(expr);
            taskTemp.setEntityName(entityName);
            taskTemp.setIconUrl(iconUrl);
            return taskTemp;
        }
    }


    @Override
    public void onDestroy() {
        // The base presenter is destroyed first, then the model, and the field is cleared
        // afterwards.
        super.onDestroy();
        ((ConditionListModel) mModel).onDestroy();
        mModel = null;
    }

}
