/*
 * Turns the condition assembled by the base presenter into a SceneCondition and adds it to the
 * cached scene identified by sceneId. onConditionsChanged branches on entity type 16: that type
 * gets a plain condition keyed by the display text, and any other type gets a weather condition
 * whose enum rule comes from the expression list. Both branches then receive the same expression,
 * icon, extra info and display text.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.condition.view.IConditionListView;

import java.util.List;

/**
 * 构建条件并保存到 SceneCacheHelper 中
 */
public class ConditionSavePresenter  extends BaseConditionPresenter {
    public ConditionSavePresenter(Activity activity, IConditionListView view) {
        super(activity, view);
    }

    @Override
    public void loadConditions() {
        ((ConditionListModel) conditionModel).loadConditions();
    }

    @Override
    public void onConditionsChanged() {
        // Without built info nothing is saved and no event is posted.
        ConditionInfo conditionInfo = buildConditionInfo();
        if (conditionInfo == null) {
            return;
        }
        PlaceFacadeBean placeFacadeBean = new PlaceFacadeBean();
        // For any other type the display text must parse as a long city id, or
        // NumberFormatException escapes this method.
        if (conditionInfo.getEntityType() != 16) {
            placeFacadeBean.setCityId(Long.parseLong(conditionInfo.getDisplayText()));
        }
        placeFacadeBean.setCity(conditionInfo.getExtraText());

        SceneCondition condition;
        if (conditionInfo.getEntityType() == 16) {
            condition = new SceneCondition();
            condition.setEntityName(placeFacadeBean.getCity());
            condition.setEntitySubIds(conditionInfo.getDpId2());
            condition.setEntityId(conditionInfo.getDisplayText());
            condition.setEntityType(conditionInfo.getEntityType());
        } else {
            List<?> exprlist = conditionInfo.getValues();
            // Requires getValues() to start with a list of at least three items; the third,
            // stringified, becomes the rule value, e.g. [[a, b, 3]] gives "3".
            String exprString = String.valueOf(((List<?>) exprlist.get(0)).get(2));
            condition = SceneCondition.createWeatherCondition(placeFacadeBean, conditionInfo.getDpId2(), EnumRule.newInstance(conditionInfo.getDpId2(), exprString));
        }
        condition.setExpr(conditionInfo.getValues());
        condition.setIconUrl(conditionInfo.getIconUrl());
        condition.setExtraInfo(conditionInfo.getExtraInfo());
        condition.setExprDisplay(conditionInfo.getName2());
        SceneCacheHelper.getInstance().addCondition(sceneId, condition, -1);
        // Posted after the cache update, so handlers of this event find the condition already
        // stored.
        SceneEvents.postCodeEvent(-1);
    }

}
