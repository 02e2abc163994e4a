/*
 * Each value is the literal name under which an extra is put. EXTRA_DEV_ID is the same string,
 * "devId", as Constants.DEV_ID, so either constant reads the same entry.
 */
package com.tuya.smart.scene.base.global;

/**
 * description: intent 或者 bundle的键key
 */
public class ExtraKey {

    /**共用**/
    public final static  String EXTRA_TEMP_ID = "extra_temp_id";
    public final static  String EXTRA_SCENE_ID = "extra_scene_id";
    public final static  String EXTRA_TASK_DATA = "extra_task_data";
    public final static  String EXTRA_DEV_ID = "devId";
    public final static  String EXTRA_OPERATE_DATA = "extra_operate_data";

    /**检测状态页**/
    public final static  String EXTRA_IS_EIDT = "extra_is_edit";


    /**检测设备页面**/
    public final static  String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public final static  String EXTRA_CONDITION_ID = "extra_condition_id";
    public final static  String EXTRA_CONDITION_ENTITY_ID = "extra_condition_entity_id";

    /**通用选择页面**/
    public final static  String EXTRA_IS_SMART_CREATE = "extra_isSmartCreate";
    /**
     * SceneActivityManager always puts the action executor under this key, but puts EXTRA_SCENE_ID
     * only when the scene id is not empty.
     */
    public static final String EXTRA_ACTIONEXECUTOR = "extra_actionExecutor";

    public static final String EXTRA_EXIST_FACEDETECT = "extra_exist_faceDetect";
    public static final String EXTRA_EXIST_DOORRECONITION = "extra_exist_doorreconition";


}
