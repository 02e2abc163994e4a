/*
 * Lets the user add a new condition from the full condition list. initList asks the model for
 * every condition. onTaskClick turns the chosen entry into a SceneCondition and passes it to the
 * scene data manager with template id -1, then sends an update event. Entity type 16 builds a
 * plain condition; any other type is built as a weather condition for a city.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.model.ConditionListModel;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.List;

public class ConditionCreateListPresenter extends ConditionListPresenter {


    public ConditionCreateListPresenter(Activity context, IConditionListView view) {
        super(context, view);
    }

    @Override
    public void initList() {
        ((ConditionListModel) mModel).getConditionList();
    }

    @Override
    protected void onTaskClick() {
        SceneConditionTemp conditionData = getConditionData();
        // Nothing is saved when no entry has a chosen value.
        if (conditionData == null) return;

        PlaceFacadeBean bean = new PlaceFacadeBean();
        // entity type 16: sunrise / sunset condition
        if (conditionData.getEntityType() != 16) {
            // For types other than 16 the entity id must be a numeric string, because it is parsed
            // as a long city id.
            bean.setCityId(Long.parseLong(conditionData.getEntityId()));
        }
        bean.setCity(conditionData.getEntityName());
        SceneCondition condition = null;
        if (conditionData.getEntityType() == 16) {
            condition = new SceneCondition();
            condition.setEntityName(bean.getCity());
            condition.setEntitySubIds(conditionData.getEntitySubIds());
            condition.setEntityId(conditionData.getEntityId());
            condition.setEntityType(conditionData.getEntityType());
        } else {
            // The enum rule's value is the third element of the first expression entry, so an expr
            // of [["$x","==","v"]] gives "v".
            condition = SceneCondition.createWeatherCondition(bean, conditionData.getEntitySubIds(), EnumRule.newInstance(conditionData.getEntitySubIds(), String.valueOf(((List) conditionData.getExpr().get(0)).get(2))));
        }
        // Both branches end up with the stored expression, icon, extra info and subtitle, whatever
        // the factory set before.
        condition.setExpr(conditionData.getExpr());
        condition.setIconUrl(conditionData.getIconUrl());
        ConditionExtraInfoBean extraInfo = conditionData.getExtraInfo();
        condition.setExtraInfo(extraInfo);
        condition.setExprDisplay(conditionData.getSubTitleForTaskList());
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, -1);
        SceneEventSender.updateSceneCondition(-1);
    }
}
