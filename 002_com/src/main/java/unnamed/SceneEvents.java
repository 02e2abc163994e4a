package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Static helpers that post scene events. The first two go through TuyaSdk's bus, the rest through
 * TuyaSmartSdk's.
 */
public class SceneEvents {

    public static void postDefaultEvent() {
        // These two requests differ only in the code passed: 999 here and 1999 below.
        TuyaSdk.getEventBus().post(new ScenePageCloseRequest(999));
    }

    public static void postAlternateEvent() {
        TuyaSdk.getEventBus().post(new ScenePageCloseRequest(1999));
    }

    public static void postStatusEvent(boolean isSceneValid, int sceneCount) {
        // Carries the validity flag and the scene count together in one event.
        TuyaSmartSdk.getEventBus().post(new ToggleCountState(isSceneValid, sceneCount));
    }


    public static void postResetEvent() {
        TuyaSmartSdk.getEventBus().post(new ActionRefreshEvent(1));
    }

    public static void postIndexEvent(int index) {
        TuyaSmartSdk.getEventBus().post(new SceneMainThreadEvent(index));
    }

    public static void postCodeEvent(int code) {
        TuyaSmartSdk.getEventBus().post(new SceneConditionRefreshed(code));
    }

    public static void postFunctionListEvent(FunctionListBeanWrapper functionListBeanWrapper) {
        TuyaSmartSdk.getEventBus().post(new FunctionListHolder(functionListBeanWrapper));
    }

    /**
     * postDisableEvent and postEnableEvent post ToggleState. postToggleEvent posts the separate
     * SwitchState type.
     */
    public static void postDisableEvent() {
        TuyaSmartSdk.getEventBus().post(new ToggleState(false));
    }

    public static void postEnableEvent() {
        TuyaSmartSdk.getEventBus().post(new ToggleState(true));
    }

    public static void postToggleEvent(boolean isEnable) {
        TuyaSmartSdk.getEventBus().post(new SwitchState(isEnable));
    }

    public static void postUpdateEvent() {
        TuyaSmartSdk.getEventBus().post(new SceneFragmentEvent());
    }

    public static void postRefreshEvent() {
        TuyaSmartSdk.getEventBus().post(new SceneNotInterestedEvent());
    }

}
