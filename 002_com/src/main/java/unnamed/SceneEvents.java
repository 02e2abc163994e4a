/*
 * Each static post method forwards to exactly one SceneEventSender call, passing its arguments
 * unchanged. The post names do not match the sender names, so the sender call shows which event is
 * actually sent.
 */
package unnamed;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;

/**
 * Static helpers that post scene events, through SceneEventSender's event models.
 */
public class SceneEvents {

    public static void postDefaultEvent() {
        // postDefaultEvent sends the close-before-activity event, not a generic default.
        SceneEventSender.closeBeforeActivity();
    }

    public static void postAlternateEvent() {
        SceneEventSender.closeCreateActivity();
    }

    public static void postStatusEvent(boolean isSceneValid, int sceneCount) {
        // Both the validity flag and the scene count go to sendPhoneByResult unchanged.
        SceneEventSender.sendPhoneByResult(isSceneValid, sceneCount);
    }


    public static void postResetEvent() {
        SceneEventSender.updateSceneEffectivePeriod();
    }

    public static void postIndexEvent(int index) {
        // The index and, below, the code are passed through as given, with no range check here.
        SceneEventSender.updateSceneTask(index);
    }

    public static void postCodeEvent(int code) {
        SceneEventSender.updateSceneCondition(code);
    }

    public static void postFunctionListEvent(FunctionListBeanWrapper functionListBeanWrapper) {
        SceneEventSender.modifySceneTaskFunction(functionListBeanWrapper);
    }

    /**
     * postDisableEvent and postEnableEvent post FragmentUpdateDataEventModel. postToggleEvent posts
     * the separate SceneTabSwitchModel type.
     */
    public static void postDisableEvent() {
        SceneEventSender.sendFragmentUpdata();
    }

    public static void postEnableEvent() {
        SceneEventSender.sendFragmentUpdataRecommend();
    }

    public static void postToggleEvent(boolean isEnable) {
        SceneEventSender.sendSceneTabSwitch(isEnable);
    }

    public static void postUpdateEvent() {
        // postUpdateEvent and postRefreshEvent send the add-from-recommendation and
        // delete-recommendation events, respectively.
        SceneEventSender.sendAddSceneFromRecommand();
    }

    public static void postRefreshEvent() {
        SceneEventSender.sendDeleteRecommand();
    }

}
