/*
 * Central launcher for the scene screens, reached through a lazily created singleton.
 * startSceneTypeActivity maps an integer type to a device, timer, condition-list or geofence
 * chooser. startActionActivity maps an action executor string to its screen, and both put the
 * scene id in the intent when one is given. The send methods post "panelAction" bundles through
 * UrlRouter to report scene creation and automation events. Statistics are recorded only when a
 * StatService could be found when the instance was built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.statapi.StatService;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * 负责具体跳转
 */
public class SceneNavigator {
    /**
     * The lookup is wrapped in a catch of Error, so a failed lookup leaves statService null. Every
     * use checks it first.
     */
    public SceneNavigator() {
        try {
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        } catch (Error e) {

        }
    }
    public static SceneNavigator getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * The holder class is first loaded on the first getInstance call, so INSTANCE is built then.
     */
    public static class SingletonHolder {
        public static final SceneNavigator INSTANCE = new SceneNavigator();
        public static SceneNavigator getInstance() {
            return INSTANCE;
        }
    }

    public StatService statService;

    public void startSceneTypeActivity(Activity activity, int actionType, String currentId) {
        startSceneTypeActivity(activity, actionType, currentId, null);
    }

    /**
     * The "type" extra always holds actionType, except in case 11 with a condition, where it is
     * replaced. The target class depends on the type, and types 1, 9 and 11 share
     * DeviceChooseActivity.
     */
    public void startSceneTypeActivity(Activity activity, int actionType, String currentId, ConditionBeanWrapper conditionBean) {
        Intent intent = new Intent();
        intent.putExtra("type", actionType);
        if (!TextUtils.isEmpty(currentId)) {
            intent.putExtra("extra_scene_id", currentId);
        }

        switch (actionType) {
            case 1:
                // Type 1 and type 6 also record a statistics event when a StatService is
                // available.
                if (statService != null) {
                    statService.event("4yEto3s8j3KNE65tp1nJF");
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case 9:
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case 6:
                if (statService != null) {
                    statService.event("45JQaYU93B1DdciCMDbMg");
                }
                intent.setClass(activity, ConditionTimerActivity.class);
                break;
            case 3:
                intent.setClass(activity, ConditionCreateListActivity.class);
                break;
            case 10:
                intent.setClass(activity, GeofenceSelectActivity.class);
                break;
            case 11:
                // Type 11 passes on the entity type and sub-id of the condition being edited.
                // Without a condition, the plain type 11 is kept.
                if (null != conditionBean) {
                    intent.putExtra("type", conditionBean.getEntityType());
                    intent.putExtra("entitySubId", conditionBean.getEntitySubId());
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            default:
                break;
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Both "ruleTrigger" and "ruleEnable" open the action chooser. "dpIssue" opens the device
     * chooser limited to weather. "appPushTrigger" opens the push screen, and "delay" opens the
     * delay screen.
     */
    public void startActionActivity(Activity activity, String actionExecutor, String currentId, boolean isCreate) {
        Intent intent = new Intent();
        intent.putExtra("extra_actionExecutor", actionExecutor);
        if (!TextUtils.isEmpty(currentId)) {
            intent.putExtra("extra_scene_id", currentId);
        }
        switch (actionExecutor) {
            case "ruleTrigger":
            case "ruleEnable":
                intent.setClass(activity, ActionChooseActivity.class);
                break;
            case "dpIssue":
                intent.putExtra("type", "onlyWeather");
                intent.setClass(activity, DeviceChooseActivity.class);
                break;
            case "appPushTrigger":
                intent.setClass(activity, PushOperatorActivity.class);
                // Marks which notification kinds (phone voice, app push, SMS) the current scene
                // already has. A kind is flagged by setting its extra to true, and kinds not
                // present leave their extra unset.
                List<SceneTask> listTask = SceneCacheHelper.getInstance().getCurrentScene().getActions();
                if (listTask != null && !listTask.isEmpty()) {
                    for (SceneTask task : listTask) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra("isChoosePhone", true);
                        } else if(TextUtils.equals(task.getActionExecutor(), "appPushTrigger"))  {
                            intent.putExtra("isChoosePush",true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra("isChooseSms",true);
                        }
                    }
                }
                intent.putExtra("isCreate",isCreate);
                break;
            case "delay":
                intent.setClass(activity, DelayActivity.class);
                break;
            default:
                break;
        }
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * The result of scene creation is reported as the "createScene" action with its "suc" flag.
     */
    public void sendCreateSceneAction(Context context, boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "createScene");
        bundle.putBoolean("suc", success);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    /**
     * The three autoEvent senders differ only in the autoType value (0, 1 or 2) sent with the
     * scene id.
     */
    public void sendAutoEventType0(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", 0);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventType2(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", 2);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }

    public void sendAutoEventType1(Context context, String sceneId) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "autoEvent");
        bundle.putString("sceneId", sceneId);
        bundle.putInt("autoType", 1);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
