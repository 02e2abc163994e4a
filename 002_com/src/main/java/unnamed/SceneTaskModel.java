/*
 * Tracks the actions of one scene run. The constructor registers a listener for each distinct
 * device the actions target, skipping group actions. getSceneTaskExecuteList builds a wrapper for
 * each action once and caches the list; delay actions produce no wrapper but tag the actions that
 * follow them. Listener callbacks mark a wrapper as executed and post message 909 with its list
 * index, and resetTimeOut and resetTaskTimeOut flag online devices that have not reported.
 * onDestroy unregisters every listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskModel extends BaseModel implements ISceneExecuteModel {


    /**
     * Registered device instances, kept so unregisterListeners can detach each one.
     */
    public List<ITuyaDevice> devices = new ArrayList<>();
    public List<ITuyaBlueMeshDevice> blueMeshDevices = new ArrayList<>();
    /**
     * Shared between the list builder and the listener callbacks; callbacks iterate it and report
     * indexes into it.
     */
    public List<SceneTaskWrapper> taskWrappers;
    public SmartSceneBean sceneBean;
    /**
     * Parallel to delayTasks: entry i holds the delay in seconds for delayTasks entry i.
     */
    public List<Integer> delayTimes = new ArrayList<>();
    public List<SceneTaskWrapper> delayTasks = new ArrayList<>();

    public SceneTaskModel(Context context, SafeHandler handler, SmartSceneBean iSceneBean) {
        super(context, handler);
        this.sceneBean = iSceneBean;
        taskWrappers = new ArrayList<>();
        registerDeviceListeners();
    }

    @Override
    public List<Integer> getDelayTimes() {
        return delayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getDelayDatas() {
        return delayTasks;
    }



    @Override
    public List<SceneTaskWrapper> getSceneTaskExecuteList() {
        // The list is built only while it is empty. A scene that yields no wrappers, for example
        // one with no known executors, is rebuilt on every call, and each rebuild clears both
        // delay lists first.
        if (taskWrappers.isEmpty()) {
            delayTimes.clear();
            delayTasks.clear();
            List<SceneTask> actions = sceneBean.getActions();
            if (actions != null) {
                boolean isDelay = false;
                String delayStr = null;
                int delayTime = 0;
                for (SceneTask action : actions) {
                    if (TextUtils.equals(action.getActionExecutor(), "delay")) {
                        isDelay = true;
                        String minute = (String) action.getExecutorProperty().get("minutes");
                        String second = (String) action.getExecutorProperty().get("seconds");
                        // Minutes contribute only when non-empty and not "0", and seconds are
                        // appended after them. "2" and "30" give "2" plus the minute unit plus
                        // "30" plus the second unit; "0" and "30" give only the seconds part.
                        if (!TextUtils.isEmpty(minute) && !TextUtils.equals(minute, "0")) {
                            delayStr = minute + super.mContext.getString(R.string.scene_time_unit_minute);
                        }
                        if (!TextUtils.isEmpty(second) && !TextUtils.equals(second, "0")) {
                            delayStr = (!TextUtils.isEmpty(minute) && !TextUtils.equals(minute, "0") ? delayStr : "")
                                    + second + super.mContext.getString(R.string.scene_time_unit_second);
                        }
                        // The delay is in seconds; for example, "2" minutes and "30" seconds give
                        // 150. A missing value counts as 0.
                        delayTime = (TextUtils.isEmpty(minute) ? 0 : Integer.parseInt(minute)) * 60 + (TextUtils.isEmpty(second) ? 0 : Integer.parseInt(second));
                    } else {
                        // Each wrapper starts as not executed; only a listener callback or an
                        // online mesh device sets it executed.
                        SceneTaskWrapper taskWrapper = new SceneTaskWrapper(action);
                        taskWrapper.setExecuteSuccess(false);
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskWrapper.getEntityId());
                        if (null != deviceBean) {
                            taskWrapper.setDevIconUrl(deviceBean.getIconUrl());
                            if (TextUtils.isEmpty(taskWrapper.getEntityName())) {
                                taskWrapper.setEntityName(deviceBean.getName());
                            }
                            // An online mesh device counts as executed at once. Other devices only
                            // record their online flag and wait for a data point update.
                            if (deviceBean.isBleMesh()) {
                                boolean isOnline = DeviceOnlineChecker.isDeviceOnline(deviceBean);
                                taskWrapper.setOnline(isOnline);
                                if (isOnline) {
                                    taskWrapper.setExecuteSuccess(true);
                                }
                            } else {
                                taskWrapper.setOnline(deviceBean.getIsOnline());
                            }
                        } else {
                            taskWrapper.setDevIconUrl("");
                        }
                        // Group actions parse the entity id as a long group id, so a non-numeric
                        // id throws NumberFormatException; a group icon, when present, replaces
                        // the device icon.
                        if (TextUtils.equals(taskWrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(action.getEntityId()));
                            if (groupBean != null && groupBean.getIconUrl() != null) {
                                taskWrapper.setDevIconUrl(groupBean.getIconUrl());
                            }
                        }
                        // Once a delay has been seen, every following action is marked as delayed
                        if (isDelay) {
                            taskWrapper.setDelay(true);
                            taskWrapper.setDeleyTime(delayStr);
                            delayTimes.add(delayTime);
                            delayTasks.add(taskWrapper);
                        }
                        // Resetting here means only the action directly after a delay carries its
                        // text and seconds. With a 30-second delay followed by A and B, A gets the
                        // text and 30, while B is still flagged as delayed but gets null and 0.
                        delayStr = null;
                        delayTime = 0;

                        // Unknown executors are left out of taskWrappers, but if they follow a
                        // delay they have already been added to the delay lists above.
                        if (SceneActionHelper.getInstance().isKnownExecutor(taskWrapper.getActionExecutor())) {
                            taskWrappers.add(taskWrapper);
                        }
                    }
                }
            }
        }
        return taskWrappers;
    }

    @Override
    public boolean resetTimeOut() {
        boolean hasTimeout = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper taskWrapper : taskWrappers) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskWrapper.getEntityId());
                if (null == deviceBean) continue;
                if (deviceBean.getIsOnline() && !taskWrapper.isExecuteSuccess()) {
                    taskWrapper.setTimeOut(true);
                    hasTimeout = true;
                }
            }
        }
        return hasTimeout;
    }

    @Override
    public boolean resetTaskTimeOut(String devId) {
        boolean hasTask = false;
        if (taskWrappers != null) {
            for (SceneTaskWrapper taskWrapper : taskWrappers) {
                if (TextUtils.equals(devId, taskWrapper.getEntityId())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(taskWrapper.getEntityId());
                    if (null == deviceBean) continue;
                    if (deviceBean.getIsOnline() && !taskWrapper.isExecuteSuccess()) {
                        taskWrapper.setTimeOut(true);
                        hasTask = true;
                    }
                }
            }
        }

        return hasTask;
    }

    @Override
    public void onDestroy() {
        unregisterListeners();
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName();
    }


    @Override
    public void delayFinish(SceneTaskWrapper task) {
        if (taskWrappers != null) {
            for (SceneTaskWrapper taskWrapper : taskWrappers) {
                if (TextUtils.equals(task.getEntityId(), taskWrapper.getEntityId()) &&
                        TextUtils.equals(task.getId(), taskWrapper.getId())) {
                    taskWrapper.setDelayFinish(true);
                }
            }
        }
    }

    /**
     * ids keeps each device to one registration. Mesh devices are registered by their mesh id,
     * either blue mesh or sig mesh; every other device is registered by its own id. Actions whose
     * device is not in the cached data get no listener.
     */
    public final void registerDeviceListeners() {
        List<SceneTask> actions = sceneBean.getActions();
        List<String> ids = new ArrayList<>();
        if (actions != null) {
            for (SceneTask task : actions) {
                String devId = task.getEntityId();
                if (TextUtils.equals("deviceGroupDpIssue", task.getActionExecutor())) {
                    continue;
                }
                // A null or empty entity id is looked up as "", which leaves the action without a
                // listener.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(TextUtils.isEmpty(devId) ? "" : devId);
                if (null != deviceBean && !ids.contains(devId)) {
                    if (deviceBean.isBleMesh()) {
                        if (deviceBean.isBlueMesh()) {
                            addBlueMeshListener(deviceBean.getMeshId());
                        } else if (deviceBean.isSigMesh()) {
                            addSigMeshListener(deviceBean.getMeshId());
                        }
                    } else {
                        addDevListener(devId);
                    }
                    ids.add(devId);
                }
            }
        }
    }


    /**
     * The listener marks every wrapper for this device as executed on any non-empty data point
     * update and posts 909 with that wrapper's index, so the handler can refresh that row.
     */
    public final void addDevListener(final String devId) {
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                String msg = "devId：" + devId + ":" + dpStr;
                for (SceneTaskWrapper taskWrapper : taskWrappers) {
                    if (taskWrapper.getEntityId().equals(devId) && !TextUtils.isEmpty(dpStr)) {
                        taskWrapper.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageUtil.getMessage(909, taskWrappers.indexOf(taskWrapper)));
                    }
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        devices.add(device);
    }

    /**
     * Mesh updates arrive by node id, so each wrapper is matched through its device's node id; a
     * wrapper whose device is not cached never matches.
     */
    public final void addBlueMeshListener(final String devId) {
        ITuyaBlueMeshDevice device = TuyaHomeSdk.newBlueMeshDeviceInstance(devId);
        device.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onStatusChanged(List<String> offline, List<String> online, String source) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean invalidDp) {
                String str = "devId：" + nodeId + ":" + dps + ":" + invalidDp;
                for (SceneTaskWrapper taskWrapper : taskWrappers) {
                    String devId = taskWrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null && TextUtils.equals(deviceBean.getNodeId(), nodeId) && !TextUtils.isEmpty(dps)) {
                        taskWrapper.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageUtil.getMessage(909, taskWrappers.indexOf(taskWrapper)));
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        blueMeshDevices.add(device);
    }


    /**
     * Uses the same node-id matching as the blue mesh listener, on a sig mesh instance created
     * from the mesh id.
     */
    public final void addSigMeshListener(final String devId) {
        ITuyaBlueMeshDevice device = TuyaHomeSdk.newSigMeshDeviceInstance(devId);
        device.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onStatusChanged(List<String> offline, List<String> online, String source) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean invalidDp) {
                String str = "devId：" + nodeId + ":" + dps + ":" + invalidDp;
                for (SceneTaskWrapper taskWrapper : taskWrappers) {
                    String devId = taskWrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null && TextUtils.equals(deviceBean.getNodeId(), nodeId) && !TextUtils.isEmpty(dps)) {
                        taskWrapper.setExecuteSuccess(true);
                        mHandler.sendMessage(MessageUtil.getMessage(909, taskWrappers.indexOf(taskWrapper)));
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] data) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        blueMeshDevices.add(device);
    }

    /**
     * Detaches every registered listener; the instance lists themselves are not cleared.
     */
    public final void unregisterListeners() {
        if (!devices.isEmpty()) {
            for (ITuyaDevice device : devices) {
                device.unRegisterDevListener();
            }
        }
        if (!blueMeshDevices.isEmpty()) {
            for (ITuyaBlueMeshDevice device : blueMeshDevices) {
                device.unRegisterMeshDevListener();
            }
        }
    }
}
