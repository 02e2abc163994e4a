/*
 * Tracks which actions of one scene run have taken effect on their devices. Construction registers
 * a DP listener for each distinct device the actions touch, whether plain, Blue mesh or SIG mesh.
 * getSceneTaskExecuteList builds the wrapper list once and splits out the delayed actions. When a
 * listener sees a non-empty DP report for a listed device, it marks the matching wrappers
 * successful and posts MSG_ITEM_STATUS_CHANGE to the handler. resetTimeOut flags actions that are
 * still unconfirmed, and onDestroy removes the listeners.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneExecuteModel extends BaseModel implements ISceneExecuteModel {

    /**
     * Handler what-code; each message also carries the index of the changed wrapper in mDataList.
     */
    public static final int MSG_ITEM_STATUS_CHANGE = 909;

    private SmartSceneBean mSceneBean;

    /**
     * Filled lazily by getSceneTaskExecuteList. The listeners are registered in the constructor,
     * but until this list is filled they find nothing to mark.
     */
    private List<SceneTaskWrapper> mDataList;

    /**
     * Mesh device handles, both Blue and SIG, kept so unRegisterDev can detach their listeners.
     */
    private List<ITuyaBlueMeshDevice> mBleList = new ArrayList<>();

    /**
     * Plain device handles, kept for the same detaching in unRegisterDev.
     */
    private List<ITuyaDevice> mList = new ArrayList<>();

    /**
     * Parallel to mDelayDataList: both are appended together, so entry i is the delay in seconds
     * for the wrapper at index i there.
     */
    private List<Integer> mDelayTimes = new ArrayList<>();

    private List<SceneTaskWrapper> mDelayDataList = new ArrayList<>();

    public SceneExecuteModel(Context context, SafeHandler handler, SmartSceneBean sceneBean) {
        super(context, handler);
        mSceneBean = sceneBean;
        mDataList = new ArrayList<>();
        registerDev();
    }

    /**
     * Registers one listener per distinct entity id, using exclu to skip repeats. Device group
     * actions are skipped because their entity id names a group, not a device.
     */
    private void registerDev() {
        List<SceneTask> list = mSceneBean.getActions();
        List<String> exclu = new ArrayList<>();
        if (null != list) {
            for (SceneTask bean : list) {
                String entityId = bean.getEntityId();
                if (TextUtils.equals("deviceGroupDpIssue", bean.getActionExecutor())) {
                    continue;
                }
                // A null or empty entity id is looked up as "". An id with no cached DeviceBean
                // gets no listener and is not added to exclu.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(TextUtils.isEmpty(entityId) ? "" : entityId);
                if (deviceBean != null && !exclu.contains(entityId)) {
                    // Mesh devices listen on their mesh id. Because exclu holds entity ids rather
                    // than mesh ids, two devices in one mesh each register their own mesh
                    // listener.
                    if (deviceBean.isBleMesh()) {
                        if (deviceBean.isBlueMesh()) {
                            meshListener(deviceBean.getMeshId());
                        } else if (deviceBean.isSigMesh()) {
                            sigMeshListener(deviceBean.getMeshId());
                        }
                    } else {
                        deviceListener(entityId);
                    }
                    exclu.add(entityId);
                }
            }
        }
    }

    private void deviceListener(String devId) {
        final ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        tuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                L.e("DPUPDATE", "devId：" + devId + ":" + dpStr);
                // Every wrapper with this entity id is marked, since one device can appear in
                // several actions. An empty DP string leaves them unchanged.
                for (SceneTaskWrapper wrapper : mDataList) {
                    if (wrapper.getEntityId().equals(devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            wrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                        }
                    }
                }
            }

            @Override
            public void onRemoved(String devId) {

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
        });
        mList.add(tuyaDevice);
    }

    private void meshListener(String meshId) {
        final ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(meshId);
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean fromBroadcast) {
                L.e("DPUPDATE_MESH", "devId：" + devId + ":" + dpStr + ":" + fromBroadcast);
                // The callback's devId is compared with each wrapper device's node id rather than
                // its entity id, so every wrapper's DeviceBean is looked up on each report.
                for (SceneTaskWrapper wrapper : mDataList) {
                    String entityId = wrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                    if (null != deviceBean && TextUtils.equals(deviceBean.getNodeId(), devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            wrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onlineDevIds, List<String> offlineDevIds, String fromRelayId) {

            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        mBleList.add(iTuyaBlueMeshDevice);
    }

    private void sigMeshListener(String meshId) {
        final ITuyaBlueMeshDevice iTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(meshId);
        iTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr, boolean fromBroadcast) {
                L.e("DPUPDATE_SIGMESH", "devId：" + devId + ":" + dpStr + ":" + fromBroadcast);
                // Same node-id matching as the Blue mesh listener, applied to SIG mesh devices.
                for (SceneTaskWrapper wrapper : mDataList) {
                    String entityId = wrapper.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
                    if (null != deviceBean && TextUtils.equals(deviceBean.getNodeId(), devId)) {
                        if (!TextUtils.isEmpty(dpStr)) {
                            wrapper.setExecuteSuccess(true);
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_ITEM_STATUS_CHANGE, mDataList.indexOf(wrapper)));
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> onlineDevIds, List<String> offlineDevIds, String fromRelayId) {

            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {

            }

            @Override
            public void onRawDataUpdate(byte[] rawData) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {

            }

            @Override
            public void onRemoved(String devId) {

            }
        });
        mBleList.add(iTuyaBlueMeshDevice);
    }

    /**
     * Detaches every listener that registerDev added; the handle lists themselves are not cleared.
     */
    private void unRegisterDev() {
        if (!mList.isEmpty()) {
            for (ITuyaDevice tuyaDevice : mList) {
                tuyaDevice.unRegisterDevListener();
            }
        }
        if (!mBleList.isEmpty()) {
            for (ITuyaBlueMeshDevice iTuyaBlueMeshDevice : mBleList) {
                iTuyaBlueMeshDevice.unRegisterMeshDevListener();
            }
        }
    }

    @Override
    public List<Integer> getDelayTimes() {
        return mDelayTimes;
    }

    @Override
    public List<SceneTaskWrapper> getDelayDatas() {
        return mDelayDataList;
    }

    @Override
    public List<SceneTaskWrapper> getSceneTaskExecuteList() {
        // Builds the list only while it is empty, so later calls return the same wrappers with
        // their updated flags.
        if (mDataList.isEmpty()) {
            List<SceneTask> actList = mSceneBean.getActions();
            if (actList != null) {
                String delayShowTime = null;
                int delayTime = 0;
                boolean hasDelay = false;
                // A delay action produces no wrapper. Instead it sets delayShowTime and delayTime
                // for the action that follows it.
                for (SceneTask taskBean : actList) {
                    if (TextUtils.equals(taskBean.getActionExecutor(), "delay")) {
                        hasDelay = true;
                        String minutes = (String) taskBean.getExecutorProperty().get("minutes");
                        String seconds = (String) taskBean.getExecutorProperty().get("seconds");
                        if (!TextUtils.isEmpty(minutes) && !TextUtils.equals(minutes, "0"))
                            delayShowTime = minutes + mContext.getString(R.string.scene_time_unit_minute);
                        if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0"))
                            delayShowTime = (TextUtils.isEmpty(minutes) || TextUtils.equals(minutes, "0") ? "" : delayShowTime) + seconds + mContext.getString(R.string.scene_time_unit_second);
                        // Total delay in seconds: minutes "1" and seconds "30" give 1*60+30 = 90.
                        // Non-numeric text makes parseInt throw NumberFormatException.
                        delayTime = (TextUtils.isEmpty(minutes) ? 0 : Integer.parseInt(minutes)) * 60 + (TextUtils.isEmpty(seconds) ? 0 : Integer.parseInt(seconds));
                    } else {
                        SceneTaskWrapper wrapper = new SceneTaskWrapper(taskBean);
                        wrapper.setExecuteSuccess(false);
                        wrapper.setExtraProperty(taskBean.getExtraProperty());
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                        if (deviceBean != null) {
                            wrapper.setDevIconUrl(deviceBean.getIconUrl());
                            if (TextUtils.isEmpty(wrapper.getEntityName())) {
                                wrapper.setEntityName(deviceBean.getName());
                            }
                            // For mesh devices, online means the Wi-Fi side is online. Such
                            // actions count as executed at once, without waiting for a DP report.
                            if (deviceBean.isBleMesh()) {
                                boolean wifiIsOnline = MeshDeviceStatusUtil.isMeshDevWifiOnline(deviceBean);
                                wrapper.setOnline(wifiIsOnline);
                                if (wifiIsOnline) {
                                    wrapper.setExecuteSuccess(true);
                                }
                            } else {
                                wrapper.setOnline(deviceBean.getIsOnline());
                            }
                        } else {
                            wrapper.setDevIconUrl("");
                        }
                        if (TextUtils.equals(wrapper.getActionExecutor(), "deviceGroupDpIssue")) {
                            // Group actions carry a numeric group id as their entity id, and the
                            // group's icon, when present, replaces any device icon.
                            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(taskBean.getEntityId()));
                            if (null != groupBean && groupBean.getIconUrl() != null) {
                                wrapper.setDevIconUrl(groupBean.getIconUrl());
                            }
                        }
                        // The delay lists take the wrapper before the known-type check below runs,
                        // so a task of unknown type can still appear in them.
                        if (hasDelay && !taskBean.isDevDelMark()) {
                            wrapper.setDelay(true);
                            wrapper.setDeleyTime(delayShowTime);
                            mDelayTimes.add(delayTime);
                            mDelayDataList.add(wrapper);
                        }
                        // Cleared after each action, so a delay's label and seconds attach only to
                        // the first action after it.
                        delayShowTime = null;
                        delayTime = 0;
                        // Only task types known to SceneTaskManager, whose device is not marked
                        // deleted, are shown and tracked.
                        if (SceneTaskManager.getInstance().taskTypeIsKnown(wrapper.getActionExecutor()) && !taskBean.isDevDelMark()) {
                            mDataList.add(wrapper);
                        }
                    }
                }
            }
        }
        return mDataList;
    }

    @Override
    public List<SceneTaskWrapper> getErrorSceneTaskList() {
        return null;
    }

    @Override
    public boolean resetTimeOut() {
        // Flags as timed out each action whose device is cached and online but has not confirmed;
        // offline or unknown devices are left alone. It uses getIsOnline for mesh devices too. For
        // example, two online unconfirmed actions are both flagged and the method returns true.
        boolean isNeedUpdate = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                if (deviceBean != null && deviceBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                    isNeedUpdate = true;
                    wrapper.setTimeOut(true);
                }
            }
        }
        return isNeedUpdate;
    }

    @Override
    public boolean executeStatus() {
        return false;
    }

    @Override
    public boolean getSceneStatus() {
        return false;
    }

    @Override
    public boolean resetTaskTimeOut(String devId) {
        // Same check as resetTimeOut, limited to the wrappers whose entity id equals devId.
        boolean isNeedUpdate = false;
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                if (TextUtils.equals(devId, wrapper.getEntityId())) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId());
                    if (deviceBean != null && deviceBean.getIsOnline() && !wrapper.isExecuteSuccess()) {
                        isNeedUpdate = true;
                        wrapper.setTimeOut(true);
                    }
                }
            }
        }
        return isNeedUpdate;
    }

    @Override
    public void setSceneBean(SmartSceneBean bean) {

    }

    @Override
    public void delayFinish(SceneTaskWrapper bean) {
        if (mDataList != null) {
            for (SceneTaskWrapper wrapper : mDataList) {
                // Both entity id and task id must match, since one device can back several
                // actions.
                if (TextUtils.equals(bean.getEntityId(), wrapper.getEntityId()) && TextUtils.equals(bean.getId(), wrapper.getId())) {
                    wrapper.setDelayFinish(true);
                }
            }
        }
    }

    @Override
    public String getSceneName() {
        return mSceneBean.getName();
    }

    @Override
    public void onDestroy() {
        unRegisterDev();
    }
}
