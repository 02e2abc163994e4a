/*
 * String constants naming scene router targets: adding an action, creating or editing manual and
 * smart scenes, creating automations plainly or from chosen conditions, creating device action
 * tasks, listing manual and automated scenes affected by a device, and the scene home page.
 */
package com.tuya.smart.scene;

public class SceneRouter {

    public static final String TARGET_ACTION_SCENE = "sceneAction";//添加动作

    public static final String TARGET_CREATE_SCENE = "createScene";//创建手动场景

    public static final String TARGET_CREATE_SCENE_ALL_DEVICES = "createScene_allDevices";//创建手动场景

    public static final String TARGET_EDIT_SCENE = "editScene";//编辑手动场景

    // 编辑智能化场景
    public static final String TARGET_EDIT_SMART_SCENE = "editSmartScene";

    // 创建智能化场景
    public static final String TARGET_CREATE_SMART_SCENE = "createSmartScene";

    public static final String TARGET_CREATE_AUTO = "createAuto";//创建自动化

    public static final String TARGET_CREAT_AUTO_CONDITION = "createAutoWithCondition";//选中的条件构建自动化

    public static final String TARGET_CREATE_RN_SCENE_TASK = "createRNSceneTask";//创建设置设备动作

    public static final String TARGET_DEV_MANUAL_AND_SMART = "devManualAndSmart";//查看选中设备影响的手动和自动化

    public static final String TARGET_HOUSE_SCENE_ACTIVITY = "houseScene";//首页
}
