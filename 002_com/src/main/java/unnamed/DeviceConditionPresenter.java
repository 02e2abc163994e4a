/*
 * Turns the function a user picked for one device into a scene condition and stores it in the
 * shared scene cache. loadConditions asks the inherited model for the functions of the inherited
 * deviceId. onConditionsChanged reads the choice through the inherited buildConditionInfo. It
 * builds a device condition carrying the device icon, the chosen values as expression, the entity
 * type and the display name, then adds it to the scene and posts an event.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceConditionPresenter extends AbstractConditionPresenter {
    public DeviceConditionPresenter(Activity activity, IFuncListView iFuncView) {
        super(activity, iFuncView);
    }

    @Override
    public void loadConditions() {
        conditionModel.loadFunctions(deviceId);
    }

    @Override
    public void onConditionsChanged() {
        final ConditionInfo conditionInfo = buildConditionInfo();
        SceneCondition condition;
        String iconUrl;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);

        // The rule is built from the second dp id with an empty value, and the chosen values are
        // then given to the condition through setExpr.
        condition = SceneCondition.createDevCondition(deviceBean,conditionInfo.getDpId2(),
                EnumRule.newInstance(conditionInfo.getDpId2(),""));
        iconUrl = deviceBean.getIconUrl();
        condition.setIconUrl(iconUrl);
        condition.setExpr(conditionInfo.getValues());


        condition.setEntityType(conditionInfo.getEntityType());

        // Extra info and condition type are copied only when the info holds them, so a null leaves
        // whatever the condition was created with.
        if (conditionInfo.getExtraInfo() != null) {
            condition.setExtraInfo(conditionInfo.getExtraInfo());

        }

        if (conditionInfo.getValueType() != null) {
            condition.setCondType(conditionInfo.getValueType());
        }
        condition.setExprDisplay(conditionInfo.getName2());
        SceneCacheHelper.getInstance().addCondition(sceneId, condition,-1);
        SceneEvents.postCodeEvent(-1);
    }
}
