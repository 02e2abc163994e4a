/*
 * Launches the screens used to build a scene condition. Each open method builds an explicit Intent
 * for one activity and puts its arguments under string keys. It then starts the activity through
 * ActivityUtils.startActivity. The timer-option screen is the exception: it uses
 * startActivityForResult with request code 1001. openConditionActivity dispatches on a condition
 * type code: some codes are forwarded to the action service's device chooser, and the rest start a
 * condition screen directly. The statistics and action services are looked up lazily from
 * MicroContext's service manager and cached in fields for later calls.
 */
package com.tuya.smart.scene.condition;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.api.AbsSceneConditionService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionServiceImpl extends AbsSceneConditionService {
    /**
     * Cached statistics service. It stays null if the lookup failed, which is why every event call
     * below checks it first.
     */
    private StatService mStatService;
    /**
     * Resolved on the first openConditionActivity call and reused afterwards. It receives the
     * intents for condition types that go through the device chooser.
     */
    private AbsSceneActionService mSceneActionService;

    public void openGeofenceSelectActivity(Activity activity, int conditionTempId, String sceneId, String operateData) {
        Intent intent = new Intent(activity, GeofenceSelectActivity.class);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_operate_data", operateData);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * The caller supplies the serialized conditions here, whereas the two-argument overload below
     * builds them from the scene currently being edited.
     */
    public void openFaceDetectActivity(Activity activity, String devId, String sceneId, String conditionsData) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_condtions_data", conditionsData);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    /**
     * The existing timer condition bean travels whole under extra_timer_condition, next to the
     * template id and scene id.
     */
    public void openConditionTimerActivity(Activity activity, int conditionTempId, String sceneId, SceneCondition bean) {
        Intent intent = new Intent(activity, ConditionTimerActivity.class);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_timer_condition", bean);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void openConditionValueOperatorActivity(Activity activity, int conditionTempId, String sceneId, String operateData, boolean isEdit) {
        Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_operate_data", operateData);
        intent.putExtra("extra_is_edit", isEdit);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Same as the overload above, plus the device id under "devId". The order of putExtra calls
     * does not matter because each key is independent.
     */
    public void openConditionValueOperatorActivity(Activity activity, int conditionTempId, String sceneId, String operateData, boolean isEdit, String devId) {
        Intent intent = new Intent(activity, ConditionValueOperatorActivity.class);
        intent.putExtra("extra_is_edit", isEdit);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_operate_data", operateData);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void openConditionOperateListActivity(Activity activity, int conditionTempId, String sceneId, String taskData, boolean isEidt) {
        Intent intent = new Intent(activity, ConditionOperateListActivity.class);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_task_data", taskData);
        intent.putExtra("extra_is_edit", isEidt);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * This overload carries a device id and three display flags but no extra_is_edit. The target
     * therefore sees whatever default it uses for that missing key.
     */
    public void openConditionOperateListActivity(Activity activity, int conditionTempId, String sceneId, String taskData, String devId, boolean operatePercent, boolean operatePercent1, boolean operateSecondToHour) {
        Intent intent = new Intent(activity, ConditionOperateListActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("extra_task_data", taskData);
        intent.putExtra("extra_operate_percent", operatePercent);
        intent.putExtra("extra_operate_percent_1", operatePercent1);
        intent.putExtra("extra_operate_second_to_hour", operateSecondToHour);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * entitySubId is copied from the intent that started the calling activity. If the caller was
     * launched without it, a null value is forwarded.
     */
    public void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId) {
        Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("entitySubId", activity.getIntent().getStringExtra("entitySubId"));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    /**
     * Unlike the overload above, this one does not forward entitySubId. It adds the condition
     * template id and condition data instead.
     */
    public void openDoorRecoginitionActivity(Activity activity, String devId, String sceneId , int conditionTempId, String condtionData)  {
        Intent intent = new Intent(activity, DoorRecoginitionActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_condition_temp_id", conditionTempId);
        intent.putExtra("extra_condtion_data", condtionData);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void openFaceDetectActivity(Activity activity, String devId, String sceneId) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("extra_scene_id", sceneId);

        // Requires a scene to be in edit in SceneDataModelManager, because the conditions are read
        // from that scene bean.
        List<SceneCondition> conditions = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions();
        List<SceneCondition> cons = new ArrayList<SceneCondition>();
        if(null != conditions) {
            for(SceneCondition condition : conditions) {
                if(null == condition) {
                    continue;
                }
                // Keeps only conditions whose entity id matches the device. For example, with
                // entity ids A, B, A and devId A, two conditions are serialized.
                if(condition.getEntityId().equals(devId)) {
                    cons.add(condition);
                }
            }
        }
        // The extra is put only when at least one condition matched, so the target gets no extra
        // rather than an empty JSON array.
        if(!cons.isEmpty()) {
            intent.putExtra("extra_condtions_data", JSONObject.toJSONString(cons));
        }

        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void openConditionDevActionActivity(Activity activity, String devId, String roomName, String sceneId) {
        Intent intent = new Intent(activity, DevConditionCreateListActivity.class);
        // The device is looked up in the SDK's data cache. For an unknown id nothing is launched
        // and the call silently does nothing.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != dev) {
            intent.putExtra("devId", devId);
            intent.putExtra("extra_room_name", roomName);
            intent.putExtra("extra_scene_id", sceneId);
            ActivityUtils.startActivity(activity, intent, 0, false);
        }
    }

    public void openPlaceChooseActivity(Activity activity) {
        Intent intent = new Intent(activity, PlaceChooseActivity.class);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void openConditionTimerOptionActivity(Activity context, String option, int typeEffectivePeriod) {
        Intent intent = new Intent(context, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", option);
        intent.putExtra("extra_type_effective_period", typeEffectivePeriod);
        // Request code 1001 routes the chosen option back to the calling activity's
        // onActivityResult.
        ActivityUtils.startActivityForResult(context, intent, 1001, 0, false);
    }

    /**
     * Dispatcher for creating a condition of the given type. It resolves the services, fills the
     * common extras, then picks the target: the device chooser for the action-style codes, or a
     * concrete activity otherwise.
     */
    public void openConditionActivity(Activity context, int conditionType, String id, int entityType,
                                      String entitySubId) {
        if (mStatService == null) {
            // statistical
            try {
                mStatService = MicroContext.getServiceManager()
                        .findServiceByInterface(StatService.class.getName());
            } catch (Error e) {
            }
        }
        if (mSceneActionService == null) {
            mSceneActionService = MicroContext.getServiceManager().findServiceByInterface(AbsSceneActionService.class.getName());
        }

        boolean isAction = false;
        Intent intent = new Intent();
        // The type goes in first. Case 11 may overwrite it with entityType below.
        intent.putExtra("type", conditionType);
        // The scene id extra is added only when the id is non-empty, so a new scene passes no id
        // at all.
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra("extra_scene_id", id);
        }
        // Codes 1, 11 and 9 set isAction and leave the intent without a class, for the chooser to
        // handle. Codes 3, 6 and 10 bind the intent to a concrete activity. Codes 1 and 6 also log
        // a statistics event.
        switch (conditionType) {
            case 1:
                isAction = true;
                if (null != mStatService) {
                    mStatService.event("4yEto3s8j3KNE65tp1nJF");
                }
                break;
            case 11:
                isAction = true;
                // Both the entity type and a non-empty sub id are needed. For example, entityType
                // 2 with sub id "x" replaces the type extra 11 with 2 and adds entitySubId.
                if (entityType != -1
                        && !TextUtils.isEmpty(entitySubId)) {
                    intent.putExtra("type", entityType);
                    intent.putExtra("entitySubId", entitySubId);
                }
                break;
            case 9:
                isAction = true;
                break;
            case 3:
                intent.setClass(context, ConditionCreateListActivity.class);
                break;
            case 6:
                intent.setClass(context, ConditionTimerActivity.class);
                if(null != mStatService) {
                    mStatService.event("45JQaYU93B1DdciCMDbMg");
                }
                break;
            case 10:
                intent.setClass(context, GeofenceSelectActivity.class);
                break;
            default:
                break;
        }

        // The chooser receives the same intent, with all the extras filled above.
        if (isAction) {
            mSceneActionService.gotoDeviceChooseActivity(context, intent);
        } else {
            ActivityUtils.startActivity(context, intent, 0, false);
        }
    }
}
