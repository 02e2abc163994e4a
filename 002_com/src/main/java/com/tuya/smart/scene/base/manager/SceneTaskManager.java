/*
 * Keeps the action list of the scene being edited, held by SceneDataModelManager, in step with
 * add, replace, bulk-replace and delete requests, and sorts action executor strings by fixed
 * tables. Every edit first checks that the given scene id equals the id of the scene under edit,
 * and does nothing otherwise. In create and update, the task first goes through localSceneJudge,
 * which copies gateway ids from the current gateway map into the task's extra properties. The
 * singleton holds no state of its own; every edit lands on the bean the data model manager
 * returns.
 */
package com.tuya.smart.scene.base.manager;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneTaskManager {
    /**
     * Action executor values a SceneTask can carry; the arrays below group them, and the lookup
     * methods compare against them with TextUtils.equals.
     */
    public static final String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    public static final String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    public static final String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    public static final String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    public static final String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    public static final String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";
    public static final String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    public static final String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";
    public static final String ACTIONEXECUTOR_DEVICE = "dpIssue";
    public static final String ACTIONEXECUTOR_DELAY = "delay";
    public static final String ACTIONEXECUTOR_IRISSUEVII = "irIssueVii";
    public static final String ACTIONEXECUTOR_TOGGLE = "toggle";
    public static final String ACTIONEXECUTOR_DP_STEP = "dpStep";

    /**
     * Keys that localSceneJudge writes into a task's extra property map, filled from the gateway
     * entry found for a Zigbee sub-device.
     */
    public static final String EXTRA_PROPERTY_GID = "gid";
    public static final String EXTRA_PROPERTY_SID = "sid";
    public static final String EXTRA_PROPERTY_GWID = "gwId";

    /**
     * All thirteen executors known here; taskTypeIsKnown returns true only for these.
     */
    public static final String[] ACTIONEXECUTORS = {
            ACTIONEXECUTOR_MANUAL,
            ACTIONEXECUTOR_SMART_ENABLE,
            ACTIONEXECUTOR_SMART_DISEABLE,
            ACTIONEXECUTOR_PUSH_MESSAGE,
            ACTIONEXECUTOR_PHONE_NOTICE,
            ACTIONEXECUTOR_SMS_NOTICE,
            ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
            ACTIONEXECUTOR_DEVICE_HONG_WAI,
            ACTIONEXECUTOR_DEVICE,
            ACTIONEXECUTOR_DELAY,
            ACTIONEXECUTOR_IRISSUEVII,
            ACTIONEXECUTOR_TOGGLE,
            ACTIONEXECUTOR_DP_STEP,

    };

    /**
     * Eight executors checked by taskIsSpecialType: the rule, notification and delay actions plus
     * irIssue.
     */
    public static final String[] ACTIONEXECUTORS_SPECIAL_TYPE = {
            ACTIONEXECUTOR_MANUAL,
            ACTIONEXECUTOR_SMART_ENABLE,
            ACTIONEXECUTOR_SMART_DISEABLE,
            ACTIONEXECUTOR_PUSH_MESSAGE,
            ACTIONEXECUTOR_PHONE_NOTICE,
            ACTIONEXECUTOR_SMS_NOTICE,
            ACTIONEXECUTOR_DELAY,
            ACTIONEXECUTOR_DEVICE_HONG_WAI,
    };

    /**
     * Executors for which taskIsCanLocalExecute returns true; irIssue is a device executor but is
     * not listed here.
     */
    public static final String[] ACTIONEXECITORS_DEVICES_CAN_LOCAL = {
            ACTIONEXECUTOR_DEVICE,
            ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
            ACTIONEXECUTOR_IRISSUEVII,
    };

    public static final String[] ACTIONEXCUTOR_IS_DEVICES = {
            ACTIONEXECUTOR_DEVICE,
            ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
            ACTIONEXECUTOR_IRISSUEVII,
            ACTIONEXECUTOR_DEVICE_HONG_WAI,
            ACTIONEXECUTOR_TOGGLE,
            ACTIONEXECUTOR_DP_STEP,
    };

    /**
     * Category selectors for multiTaskUpdate; each picks which executors are cleared before the
     * new tasks are appended, and any other value clears nothing.
     */
    public static final int MULTI_TASK_TYPE_MESSAGE = 1;
    public static final int MULTI_TASK_TYPE_MANUAL = 2;
    public static final int MULTI_TASK_TYPE_SAMRT = 3;

    /**
     * Holder class: INSTANCE is built once, when getInstance first touches the holder, with no
     * explicit locking.
     */
    private static class SingleInstance {
        private static final SceneTaskManager INSTANCE = new SceneTaskManager();
    }

    public static SceneTaskManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Replaces the action at index and keeps its position; a scene id mismatch, a null list, or an
     * index not below the list size leaves everything unchanged.
     */
    public void sceneTaskUpdate(String sceneId, SceneTask sceneTask, int index) {
        // 获取当前编缉的场景

        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (null != actions && actions.size() > index) {
                localSceneJudge(sceneTask);
                // Removing and inserting at the same index keeps the other actions in order: for
                // [A, B, C] and index 1 the result is [A, sceneTask, C].
                smartSceneBeanBySceneId.getActions().remove(index);
                smartSceneBeanBySceneId.getActions().add(index, sceneTask);
            }
        }


    }

    /**
     * Changes only a dpIssue task whose device is a Zigbee sub-device and whose mesh id has an
     * entry in the non-empty current gateway map; that entry supplies gwId, gid and sid. Any other
     * task, an unknown device or a missing entry leaves the task as it was.
     */
    private void localSceneJudge(SceneTask sceneTask) {
        if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, sceneTask.getActionExecutor()) && !SceneDataModelManager.getInstance().getCurrentGwIdBean().isEmpty()) {
            String entityId = sceneTask.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (null != deviceBean && deviceBean.isZigBeeSubDev()) {
                Map<String, SceneIdBean> currentGwIdBean = SceneDataModelManager.getInstance().getCurrentGwIdBean();
                SceneIdBean bean = currentGwIdBean.get(deviceBean.getMeshId());
                if (null != bean) {
                    Map<String, Object> extraProperty = sceneTask.getExtraProperty();
                    // A task with no extra property map gets a new one attached first; existing
                    // keys with the same names are overwritten.
                    if (extraProperty == null) {
                        extraProperty = new HashMap<>();
                        sceneTask.setExtraProperty(extraProperty);
                    }
                    extraProperty.put(EXTRA_PROPERTY_GWID, bean.getGwId());
                    extraProperty.put(EXTRA_PROPERTY_GID, bean.getGid());
                    extraProperty.put(EXTRA_PROPERTY_SID, bean.getSid());
                }
            }
        }
    }


    /**
     * Appends sceneTask to the end of the matching scene's actions, and creates the list when the
     * scene has none.
     */
    public void sceneTaskCreate(String sceneId, SceneTask sceneTask) {

        // 获取当前编缉的场景
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            DeviceBean addDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());

            // 不能添加已删除的设备
            if (TextUtils.equals(ACTIONEXECUTOR_DEVICE, sceneTask.getActionExecutor()) && null == addDeviceBean) {
                ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
                return;
            }

            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            localSceneJudge(sceneTask);
            if (null != actions) {
                actions.add(sceneTask);
            } else {
                actions = new ArrayList<>();
                actions.add(sceneTask);
                smartSceneBeanBySceneId.setActions(actions);
            }
        }
    }

    /**
     * Swaps a whole category: tasks in the category picked by type are removed, then addTasks is
     * appended after the rest. For example, MULTI_TASK_TYPE_MESSAGE on [dpIssue, smsSend,
     * appPushTrigger] leaves [dpIssue] before adding. No gateway properties are filled in here.
     */
    public void multiTaskUpdate(String sceneId, List<SceneTask> addTasks, int type) {
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            // Matches are collected first and removed after the loop, so the list is not changed
            // while it is walked by index.
            List<SceneTask> deleteList = new ArrayList<>();
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (null != actions) {
                int len = actions.size();
                for (int i = 0; i < len; i++) {
                    SceneTask bean = actions.get(i);
                    switch (type) {
                        case MULTI_TASK_TYPE_MANUAL:
                            if (TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_MANUAL)) {
                                deleteList.add(bean);
                            }
                            break;
                        case MULTI_TASK_TYPE_MESSAGE:
                            if (TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_PUSH_MESSAGE) || TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_PHONE_NOTICE) || TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_SMS_NOTICE)) {
                                deleteList.add(bean);
                            }
                            break;
                        case MULTI_TASK_TYPE_SAMRT:
                            if (TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_SMART_ENABLE) || TextUtils.equals(bean.getActionExecutor(), SceneTaskManager.ACTIONEXECUTOR_SMART_DISEABLE)) {
                                deleteList.add(bean);
                            }
                            break;
                        default:
                            break;
                    }
                }
                actions.removeAll(deleteList);
                actions.addAll(addTasks);
            } else {
                // With no list yet, the scene gets a new list copied from addTasks, so later edits
                // do not touch the caller's list.
                actions = new ArrayList<>(addTasks);
                smartSceneBeanBySceneId.setActions(actions);
            }
        }
    }

    /**
     * Removes the action at index only when it is below the list size.
     */
    public void sceneTaskDelete(String sceneId, int index) {
        // 获取当前编缉的场景
        SmartSceneBean smartSceneBeanBySceneId = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (null != smartSceneBeanBySceneId && TextUtils.equals(sceneId, smartSceneBeanBySceneId.getId())) {
            List<SceneTask> actions = smartSceneBeanBySceneId.getActions();
            if (null != actions && index < actions.size()) {
                actions.remove(index);
            }
        }
    }

    /**
     * Linear scan; a null or unlisted executor gives false because no table entry is null. The
     * three lookups below work the same way, each over its own table.
     */
    public boolean taskTypeIsKnown(String actionExcutor) {
        for (String action : ACTIONEXECUTORS) {
            if (TextUtils.equals(actionExcutor, action)) {
                return true;
            }
        }
        return false;
    }

    public boolean taskIsSpecialType(String actionExecutor) {
        for (String action : ACTIONEXECUTORS_SPECIAL_TYPE) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    public boolean taskIsCanLocalExecute(String actionExecutor) {
        for (String action : ACTIONEXECITORS_DEVICES_CAN_LOCAL) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }

    public boolean taskIsDevice(String actionExecutor) {
        for (String action : ACTIONEXCUTOR_IS_DEVICES) {
            if (TextUtils.equals(action, actionExecutor)) {
                return true;
            }
        }
        return false;
    }
}
