/*
 * String keys and values shared by the scene screens, used as intent extra names or as stored
 * values. Changing a string changes what is written and looked up under it, so senders and readers
 * must keep using the same constant.
 */
package com.tuya.smart.scene.base.global;

/**
 * description: 常量
 */
public class Constants {
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS ="address";
    public static final String COUNTRY ="country";
    public static final String PROVINCE ="province";
    public static final String CITY ="city";

    /**发送消息任务相关**/
    public static final String MESSAGE_TYPE_IS_PUSH = "isChoosePush";
    /**
     * SceneActivityManager sets each of these three keys to true when the edited scene holds a
     * matching action. It never puts any of these keys with false.
     */
    public static final String MESSAGE_TYPE_IS_PHONE = "isChoosePhone";
    public static final String MESSAGE_TYPE_IS_SMS = "isChooseSms";

    public static final String HW_EXECUTOR_PROPERTY = "executorProperty";
    public static final String HW_TASK_POSITION = "taskPosition";
    public static final String HW_ANDROID_ONLINE_URL = "android_online";
    public static final String HW_ID = "id";



    public static final String GEOFENCE_ENTER ="enter";
    public static final String GEOFENCE_EXIT ="exit";

    public static final String DEV_ID  ="devId";

    public static final String GROUP_ID = "groupId";



    public static final String CREATE_SCENE_IS_ALL_DEVICES = "create_scene_is_all_devices";


    /**
     * Used as a value, not a key, under the extra "type" in the dpIssue branch of
     * SceneActivityManager.
     */
    public static final String CONDITION_CREATE_ONLY_WEATHER = "onlyWeather";

    // 牵引键值
    public static final String BOUND_FOR_PANEL = "boundForPanel";
    /**
     * On the device-choose intent, BOUNDED_PANEL holds a boolean and PANEL_TYPE an int.
     */
    public static final String BOUNDED_PANEL = "boundedPanel";
    public static final String PANEL_TYPE = "panelType";
    public static final String CREATE_SCENE_SOURCE_TYPE = "createSceneSourceType";

}
