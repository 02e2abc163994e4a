/*
 * Edits the action list of the scene held by SceneCacheHelper and classifies executor names. Each
 * edit first checks that the cached current scene exists and has the given id; if not, the call
 * does nothing. Added or replaced dpIssue tasks for ZigBee sub-devices receive gateway ids from
 * the cache's scene-id map. replaceActionsByType swaps one group of notice or rule actions for new
 * ones. The executor tables back the is...Executor checks, and one shared instance is reached
 * through getInstance.
 */
package unnamed;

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

public class SceneActionHelper {

    /**
     * The instance is created when Holder is first loaded and is then reused on every call.
     */
    public static SceneActionHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * Every name isKnownExecutor accepts; each of the three smaller tables below is a subset of
     * it.
     */
    public final static String[] allExecutors = {"ruleTrigger",
            "ruleEnable", "ruleDisable",
            "appPushTrigger", "mobileVoiceSend",
            "smsSend", "deviceGroupDpIssue",
            "irIssue", "dpIssue",
            "delay", "irIssueVii"};

    public final static String[] ruleExecutors = {"ruleTrigger",
            "ruleEnable",
            "ruleDisable",
            "appPushTrigger",
            "mobileVoiceSend",
            "smsSend",
            "delay",
            "irIssue"};

    /**
     * irIssueVii counts as dp here, while irIssue appears only in the rule table and the dp-and-IR
     * table.
     */
    public final static String[] dpExecutors = {"dpIssue",
            "deviceGroupDpIssue", "irIssueVii"};

    public final static String[] dpAndIrExecutors = {"dpIssue",
            "deviceGroupDpIssue", "irIssueVii", "irIssue"};

    public void removeAction(String sceneId, int position) {
        SmartSceneBean scene = SceneCacheHelper.getInstance().getCurrentScene();
        if (scene != null && TextUtils.equals(sceneId, scene.getId())) {
            List<SceneTask> sceneTasks = scene.getActions();
            // Positions at or beyond the list size are ignored.
            if (sceneTasks != null && position < sceneTasks.size()) {
                sceneTasks.remove(position);
            }
        }
    }

    public void replaceActionsByType(String sceneId, List<SceneTask> sceneTasks, int type) {
        SmartSceneBean scene = SceneCacheHelper.getInstance().getCurrentScene();
        if (scene != null && TextUtils.equals(sceneId, scene.getId())) {
            List<SceneTask> toRemoveTasks = new ArrayList<>();
            List<SceneTask> allTasks = scene.getActions();
            if (allTasks != null) {
                // Matches are gathered first and removed after the loop, so removals do not
                // disturb the index walk.
                for (int i = 0, size = allTasks.size(); i < size; i++) {
                    SceneTask item = allTasks.get(i);

                    // Types other than 1, 2 and 3 match nothing, so the new tasks are only
                    // appended.
                    switch (type) {
                        // rule enable / disable actions
                        case 3:
                            if (TextUtils.equals(item.getActionExecutor(),
                                    "ruleEnable") || TextUtils.equals(item.getActionExecutor(),
                                    "ruleDisable")) {
                                toRemoveTasks.add(item);
                            }
                            break;
                        // rule trigger actions
                        case 2:
                            if (TextUtils.equals(item.getActionExecutor(),
                                    ("ruleTrigger"))) {
                                toRemoveTasks.add(item);
                            }
                            break;
                        // notice actions
                        case 1:
                            if (TextUtils.equals(item.getActionExecutor(),
                                    ("appPushTrigger")) || TextUtils.equals(item.getActionExecutor(),
                                    "mobileVoiceSend") || TextUtils.equals(item.getActionExecutor(),
                                    "smsSend")) {
                                toRemoveTasks.add(item);
                            }
                            break;
                    }
                }
                // removeAll drops every element equal to a collected one. New tasks go to the end,
                // not to the old positions. Example: [dpIssue, smsSend, delay] with type 1 and
                // [appPushTrigger] becomes [dpIssue, delay, appPushTrigger].
                allTasks.removeAll(toRemoveTasks);
                allTasks.addAll(sceneTasks);
            } else {
                // The list is copied, so the scene does not share the caller's list object.
                allTasks = new ArrayList<>(sceneTasks);
                scene.setActions(allTasks);
            }
        }
    }

    public void addAction(String sceneId, SceneTask sceneTask) {
        SmartSceneBean scene = SceneCacheHelper.getInstance().getCurrentScene();
        if (scene != null && TextUtils.equals(sceneId, scene.getId())) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(sceneTask.getEntityId());
            // Only dpIssue needs a known device; tasks with other executors are added even when no
            // device matches the entity id.
            if (TextUtils.equals("dpIssue", sceneTask.getActionExecutor()) && deviceBean == null) {
                ToastUtil.showToast(MicroContext.getApplication(), R.string.scene_action_device_maybe_removed);
                return;
            }

            List<SceneTask> sceneTasks = scene.getActions();
            // Runs before the task is stored, so the task is added already carrying its gateway
            // ids.
            attachGatewayInfo(sceneTask);
            if (sceneTasks != null) {
                sceneTasks.add(sceneTask);
            } else {
                sceneTasks = new ArrayList<>();
                sceneTasks.add(sceneTask);
                scene.setActions(sceneTasks);
            }
        }
    }

    public void replaceAction(String sceneId, SceneTask task, int position) {
        SmartSceneBean scene = SceneCacheHelper.getInstance().getCurrentScene();
        if (scene != null && TextUtils.equals(sceneId, scene.getId())) {
            List<SceneTask> sceneTasks = scene.getActions();
            // Positions at or beyond the size leave the list unchanged. Removing and then adding
            // at the same index keeps the other actions in their order.
            if (sceneTasks != null && sceneTasks.size() > position) {
                attachGatewayInfo(task);
                scene.getActions().remove(position);
                scene.getActions().add(position, task);
            }
        }
    }

    /**
     * A null executor matches no table entry, so it returns false here and in the three checks
     * below.
     */
    public boolean isKnownExecutor(String executor) {
        for (String task : allExecutors) {
            if (TextUtils.equals(executor, task)) {
                return true;
            }
        }
        return false;
    }

    public boolean isRuleExecutor(String executor) {
        boolean result = false;
        for (String task : ruleExecutors) {
            if (TextUtils.equals(task, executor)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isDpExecutor(String executor) {
        boolean result = false;
        for (String task : dpExecutors) {
            if (TextUtils.equals(task, executor)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean isDpOrIrExecutor(String executor) {
        boolean result = false;
        for (String task : dpAndIrExecutors) {
            if (TextUtils.equals(task, executor)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static class Holder {
        public static final SceneActionHelper INSTANCE = new SceneActionHelper();

        public static SceneActionHelper getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 为 zigbee 子设备绑定网关meshiId
     *
     * @param task dpIssue
     */
    public final void attachGatewayInfo(SceneTask task) {
        // Only dpIssue tasks are changed, and nothing happens unless the cache's scene-id map has
        // entries.
        if (!TextUtils.equals("dpIssue", task.getActionExecutor())) {
            return;
        }

        if (SceneCacheHelper.getInstance().getSceneIdMap().isEmpty()) {
            return;
        }

        String entityId = task.getEntityId();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
        if (deviceBean == null) {
            return;
        }
        // Devices that are not ZigBee sub-devices, and mesh ids missing from the map, leave the
        // task unchanged.
        if (deviceBean.isZigBeeSubDev()) {
            SceneIdBean sceneIdBean = SceneCacheHelper.getInstance().getSceneIdMap().get(deviceBean.getMeshId());
            if (sceneIdBean != null) {
                Map<String, Object> actionExecutorProperty = task.getExtraProperty();
                if (actionExecutorProperty == null) {
                    actionExecutorProperty = new HashMap<>();
                    task.setExtraProperty(actionExecutorProperty);
                }
                // Any existing gwId, gid and sid entries are overwritten, and other entries in the
                // extra property are kept.
                actionExecutorProperty.put("gwId", sceneIdBean.getGwId());
                actionExecutorProperty.put("gid", sceneIdBean.getGid());
                actionExecutorProperty.put("sid", sceneIdBean.getSid());
            }
        }
    }
}
