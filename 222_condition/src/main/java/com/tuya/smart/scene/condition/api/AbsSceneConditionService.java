/*
 * Declares, as an abstract MicroService, the calls that open the condition-related screens. Every
 * method takes the calling Activity first and returns void, so any result has to come back through
 * that Activity. Several methods are overloaded, and the longer forms add a tag, request code,
 * condition id or display text.
 */
package com.tuya.smart.scene.condition.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

public abstract class AbsSceneConditionService extends MicroService {

    public abstract void openConditionDevActionActivity(Activity activity, String deviceId, String title, String
            conditionId);

    /**
     * This is the only open method here that takes both a request code and a scene id.
     */
    public abstract void openConditionActivity(Activity activity, int type, String devId, int reqCode,String sceneId);

    public abstract void openConditionTimerOptionActivity(Activity activity, String currentValue, int requestCode);

    public abstract void openConditionOperateListActivity(Activity activity, int source, String entityId, String title, boolean isEditMode);

    /**
     * This overload takes a type, a scene id and three flags. The earlier overload takes a source,
     * an entity id and one flag, so the argument order decides which one is called.
     */
    public abstract void openConditionOperateListActivity(Activity activity, int type,String sceneId, String id,String title, boolean isAddTask, boolean isEditCondition, boolean isFirst);
    public abstract void openPlaceChooseActivity(Activity activity);

    public abstract void openConditionValueOperatorActivity(Activity activity, int type, String devId, String conditionId, boolean isLocalScene);

    /**
     * Same as the five-argument form, with a trailing tag string added.
     */
    public abstract void openConditionValueOperatorActivity(Activity activity, int type, String devId, String conditionId, boolean isLocalScene, String tag);

    public abstract void openConditionTimerActivity(Activity activity, int type, String aliasName, SceneCondition sceneCondition);

    public abstract void openFaceDetectActivity(Activity activity, String devId, String name);

    public abstract void openFaceDetectActivity(Activity activity, String devId, String name, String actionDisplay);

    public abstract void openDoorRecoginitionActivity(Activity activity, String devId, String name);

    /**
     * Only this overload takes a request code and a condition id; the three-argument form has
     * neither.
     */
    public abstract void openDoorRecoginitionActivity(Activity activity, String devId, String name, int requestCode, String conditionId);

    public abstract void openGeofenceSelectActivity(Activity activity, int requestCode, String devId, String name);
}
