/*
 * Singleton that opens condition and action screens through two services, looked up once from the
 * MicroContext service manager. Condition calls go straight to the condition service. Action calls
 * funnel into the eight-argument gotoActionActivity, which fills an intent with extras chosen by
 * the executor string and hands it to the matching action-service method; executors it does not
 * list open nothing. For rule executors it splits the given tasks into manual and smart lists, and
 * for push it reads the scene being edited from SceneDataModelManager.
 */
package com.tuya.smart.scene.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.global.Constants;
import com.tuya.smart.scene.base.global.ExtraKey;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SceneActivityManager {

    /**
     * Both services are resolved once, in the private constructor, and every later call reuses
     * them.
     */
    private AbsSceneConditionService mSceneConditionService;

    private AbsSceneActionService mSceneActionService;

    /**
     * The JVM initialises the holder class on the first getInstance call, so the instance is built
     * lazily and only once, even across threads.
     */
    private static class SingleInstance {
        private static final SceneActivityManager INSTANCE = new SceneActivityManager();
    }

    public static SceneActivityManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    private SceneActivityManager() {
        mSceneConditionService = (AbsSceneConditionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneConditionService.class.getName());
        mSceneActionService = (AbsSceneActionService) MicroContext.getServiceManager().findServiceByInterface(AbsSceneActionService.class.getName());
    }

    /**
     * Passes -1 and null for entity type and sub id, the same as the wrapper overload given a null
     * wrapper.
     */
    public void gotoConditionActivity(Activity context, int requestFrom, String id) {
        mSceneConditionService.openConditionActivity(context, requestFrom, id, -1, null);
    }

    public void gotoConditionActivity(Activity context, int requestFrom, String id, ConditionBeanWrapper wrapper) {
        mSceneConditionService.openConditionActivity(context, requestFrom, id, wrapper != null ? wrapper.getEntityType() : -1, wrapper != null ? wrapper.getEntitySubId() : null);
    }

    public void gotoActionActivity(Activity ac, String actionExecutor, String sceneId, boolean isSmartCreate) {
        gotoActionActivity(ac, actionExecutor, sceneId, isSmartCreate, null);
    }

    /**
     * Fills in defaults: an empty source type, panel type 1 and boundedPanel false. Only the
     * dpIssue branch reads them.
     */
    public void gotoActionActivity(Activity ac, String actionExecutor, String sceneId, boolean isSmartCreate, List<SceneTask> tasks) {
        gotoActionActivity(ac, actionExecutor, sceneId, isSmartCreate, tasks, "", 1, false);
    }

    public void gotoActionActivity(Activity ac, String actionExecutor, String sceneId, boolean isSmartCreate, List<SceneTask> tasks, String createSceneSourceType, int panelType, boolean boundedPanel) {
        Intent intent = new Intent();
        intent.putExtra(ExtraKey.EXTRA_ACTIONEXECUTOR, actionExecutor);
        // A null or empty scene id leaves the extra out instead of putting an empty string.
        if (!TextUtils.isEmpty(sceneId)) {
            intent.putExtra(ExtraKey.EXTRA_SCENE_ID, sceneId);
        }
        // A switch on a String throws NullPointerException for null, so actionExecutor must not be
        // null.
        switch (actionExecutor) {
            case "dpIssue":
                intent.putExtra("type", Constants.CONDITION_CREATE_ONLY_WEATHER);
                intent.putExtra(Constants.CREATE_SCENE_SOURCE_TYPE, createSceneSourceType);
                intent.putExtra(Constants.PANEL_TYPE, panelType); //开关类型,默认是1
                intent.putExtra(Constants.BOUNDED_PANEL, boundedPanel);//表示开关是否牵引
                mSceneActionService.gotoDeviceChooseActivity(ac, intent);
                break;
            case "delay":
                mSceneActionService.gotoDelayActivity(ac, intent);
                break;
            case "ruleTrigger":
            case "ruleEnable":
                // Keeps only executors that start with "rule": "ruleTrigger" goes to manualTask
                // and any other rule executor to smartTask. For example, tasks [ruleTrigger A,
                // ruleEnable B, delay C] give manualTask [A] and smartTask [B], and C is dropped.
                List<SceneTask> smartTask = new ArrayList<>();
                List<SceneTask> manualTask = new ArrayList<>();
                if (tasks != null) {
                    for (SceneTask task : tasks) {
                        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
                            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                                manualTask.add(task);
                            } else {
                                smartTask.add(task);
                            }
                        }
                    }
                }
                // The casts pick the Serializable putExtra overload. Both lists are always put,
                // and both are empty when tasks is null.
                intent.putExtra("manualTask", (Serializable) manualTask);
                intent.putExtra("smartTask", (Serializable) smartTask);
                mSceneActionService.gotoActionChooseActivity(ac, intent);
                break;
            case "appPushTrigger":
                // Each action in the edited scene may set one flag. For actions [smsSend,
                // appPushTrigger] the intent gets MESSAGE_TYPE_IS_SMS and MESSAGE_TYPE_IS_PUSH as
                // true and no phone key.
                List<SceneTask> actions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions();
                if (null != actions && !actions.isEmpty()) {
                    for (SceneTask task : actions) {
                        if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PHONE, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_PUSH, true);
                        } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                            intent.putExtra(Constants.MESSAGE_TYPE_IS_SMS, true);
                        }
                    }
                }
                intent.putExtra("isCreate", isSmartCreate);
                mSceneActionService.gotoPushOperatorActivity(ac, intent);
            // With no break, the push case falls into default, which only breaks, so nothing more
            // happens.
            default:
                break;

        }
    }
}
