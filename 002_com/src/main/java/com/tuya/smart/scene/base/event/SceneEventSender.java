/*
 * Static helpers that each wrap their arguments in one event model and post it on the SDK event
 * bus, so a receiver needs only the event type and not a reference to the sender. No state is
 * kept: every method is a single post, with no checks on its arguments. Some pairs differ only in
 * the value they carry, such as the close codes or the recommend flag, so receivers must read that
 * value to tell them apart.
 */
package com.tuya.smart.scene.base.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.EnabelDisableSamrtModel;
import com.tuya.smart.scene.base.event.model.FragmentUpdateDataEventModel;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;
import com.tuya.smart.scene.base.event.model.SceneConditionRefreshModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsGetModel;
import com.tuya.smart.scene.base.event.model.SceneFaceConditionsSendModel;
import com.tuya.smart.scene.base.event.model.SceneModifyFunctionEventModel;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.event.model.SceneTaskRefreshModel;
import com.tuya.smart.scene.base.event.model.UpdateEffectivePeriodModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class SceneEventSender {


    /**
     * Posts through TuyaSdk's event bus, as closeCreateActivity does, while the other methods here
     * post through TuyaSmartSdk's. The code 999 is the only thing that sets this close apart from
     * closeCreateActivity's 1999.
     */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new ScenePageCloseModel(999));
    }

    public static void closeCreateActivity(){

        TuyaSdk.getEventBus().post(new ScenePageCloseModel(1999));
    }


    public static void sendPhoneByResult(boolean isSuc, int type) {
        TuyaSmartSdk.getEventBus().post(new PhoneBuyResultModel(isSuc, type));
    }


    /**
     * Carries no caller data; the model is always built with the fixed value 1.
     */
    public static void updateSceneEffectivePeriod() {

        TuyaSmartSdk.getEventBus().post(new UpdateEffectivePeriodModel(1));
    }


    /**
     * The position is passed through unchanged, with no range check, and comes back from
     * SceneTaskRefreshModel.getIndex.
     */
    public static void updateSceneTask(int position) {

        TuyaSmartSdk.getEventBus().post(new SceneTaskRefreshModel(position));
    }

    public static void updateSceneCondition(int position) {

        TuyaSmartSdk.getEventBus().post(new SceneConditionRefreshModel(position));
    }

    public static void modifySceneTaskFunction(FunctionListBeanWrapper bean) {
        TuyaSmartSdk.getEventBus().post(new SceneModifyFunctionEventModel(bean));
    }

    /**
     * Posts the flag false; sendFragmentUpdataRecommend posts the same model type with true.
     */
    public static void sendFragmentUpdata() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(false));

    }

    public static void sendFragmentUpdataRecommend() {
        TuyaSmartSdk.getEventBus().post(new FragmentUpdateDataEventModel(true));

    }


    /**
     * Posts an event holding only the device id; sendFaceCondtionsData posts the conditions list
     * as a separate event type.
     */
    public static void getFaceCondtionsData(String devId) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsGetModel(devId));
    }

    public static void sendFaceCondtionsData(List<SceneCondition> conditions) {
        TuyaSmartSdk.getEventBus().post(new SceneFaceConditionsSendModel(conditions));
    }

    public static void sendSceneTabSwitch(boolean isManual) {
        TuyaSmartSdk.getEventBus().post(new SceneTabSwitchModel(isManual));
    }

    public static void sendAddSceneFromRecommand() {
        TuyaSmartSdk.getEventBus().post(new AddSceneFromRecommandModel());

    }

    public static void sendDeleteRecommand() {
        TuyaSmartSdk.getEventBus().post(new DeleteRecommandModel());

    }

    public static void sendEnableOrDisableSmart(String sceneId, boolean isAutoType) {
        TuyaSmartSdk.getEventBus().post(new EnabelDisableSamrtModel(sceneId, isAutoType));

    }




}
