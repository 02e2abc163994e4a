/*
 * Connects a React Native device panel to one SIG mesh device and, when that device is a SIG mesh
 * Wi-Fi gateway, to its sub-devices. The constructor reads the cached device bean and creates a
 * mesh handle for its mesh id and a generic device handle. It registers a mesh listener that
 * forwards this node's dp reports (filtered by schema), online, network, info and removal changes
 * to mManager. It then requests local status, starts an OTA check on the UI thread and, for
 * gateways, registers a sub-device listener. Panel commands go out through send and getDp via the
 * mesh handle, and onDestroy releases both listeners and handles.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.util.DeviceRNWrap;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SigMeshPanelPresenter extends RNPanelPresenter {
    private static final String TAG = "SigMeshPanelPresenter";

    /**
     * Fixed device id; every cache lookup and every listener id comparison uses it.
     */
    private final String mDevId;
    /**
     * Snapshot taken once in the constructor; node id, category, schema and type checks all read
     * it, while getTitle and getDevInfo re-read the cache each time.
     */
    private DeviceBean devBean;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private ITuyaGateway mGateWayDevice;
    private ITuyaDevice iTuyaDevice;
    /**
     * Falls back to an empty string when the bean is missing or has no mesh id, so
     * newSigMeshDeviceInstance never receives null.
     */
    private String mMeshId;
    /**
     * True only after querySubDevStatusByLocal succeeds; cleared on query error and when the node
     * goes offline, so the next online report triggers another query.
     */
    private boolean isAlreadyRequestStatus = false;
    /**
     * Set by onEvent(SelfRemove) and never cleared; while true, removal of this device does not
     * show the "device removed" dialog.
     */
    private boolean isSelfRemove;

    public SigMeshPanelPresenter(Activity activity, String devId) {
        super(activity);
        this.mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }

        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);

        L.d(TAG, "devId:" + mDevId + "  mMeshId:" + mMeshId);

        // Registered once per presenter and unregistered in onDestroy.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean b) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // Only reports for this device's node reach the panel; both branches of b forward
                // the same way.
                if (devBean.getNodeId().equals(nodeId)) {
                    if (b) {
                        publishDpsToPanel(dps);
                    } else {
                        publishDpsToPanel(dps);
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String nodeId) {
                // The bean is re-read here so the online flag reflects the latest cache, not the
                // constructor snapshot.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (bean == null)
                    return;

                if (online != null) {
                    for (String on : online) {
                        if (TextUtils.equals(bean.getNodeId(), on)) {
                            L.d(TAG, "notify panel online:" + bean.getIsOnline());
                            // The online path derives state with ParseMeshUtils.isMeshOnline,
                            // while the offline path below uses the bean's own online flag.
                            mManager.notifyDevOnline(ParseMeshUtils.isMeshOnline(bean));
                            // For example, a node reported online three times after one successful
                            // query triggers only the first query; after an error, each online
                            // report queries again.
                            if (!isAlreadyRequestStatus) {
                                requestDeviceInfo();
                            }
                        }
                    }
                }

                if (offline != null) {
                    for (String off : offline) {
                        if (TextUtils.equals(bean.getNodeId(), off)) {
                            L.d(TAG, "notify panel online:" + bean.getIsOnline());
                            // Reset so that when the node comes back online its status is queried
                            // again.
                            isAlreadyRequestStatus = false;
                            mManager.notifyDevOnline(bean.getIsOnline());
                        }
                    }
                }
            }

            @Override
            public void onNetworkStatusChanged(String meshId, boolean status) {
                // Network changes from other meshes are ignored.
                if (TextUtils.equals(meshId, mMeshId)) {
                    mManager.networkChanged(status);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String removeId) {
                L.e(TAG, "onRemoved currentId:" + mDevId + "  removeId" + removeId);
                // Removal of this device sends the home screen a devRemove dialog unless the user
                // removed it here or the activity is finishing. Any other id is treated as a
                // sub-device and reported as "rm" only when the device is a BLE mesh Wi-Fi
                // gateway.
                if (removeId.equals(mDevId)) {
                    if (!isSelfRemove && !activity.isFinishing()) {
                        UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                        urlBuilder.putString("event_type", "show_dialog");
                        urlBuilder.putString("dialog_id", "devRemove");
                        urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                        UrlRouter.execute(urlBuilder);
                    }
                } else {
                    // 上报删除子设备到 panel
                    if (devBean.isBleMeshWifi()) {
                        L.e(TAG, "publishSubDevAddOrRemove " + removeId);
                        mManager.publishSubDevAddOrRemove(removeId, "rm", null);
                    }

                }
            }
        });

        // Initial online state and status query are sent once here, before any listener event, and
        // only when the bean exists.
        if (devBean != null) {
            L.e(TAG, "requestDeviceInfo  " + devBean.getIsOnline());
            mManager.notifyDevOnline(devBean.getIsOnline());
            requestDeviceInfo();
        }

        // Any throwable from the OTA setup is swallowed so gateway setup below still runs.
        try {
            initUpgrade();
        } catch (Throwable error) {

        }

        // The sub-device listener is set up only for SIG mesh Wi-Fi gateways.
        if (devBean != null && devBean.isSigMeshWifi()) {
            initGateWay();
        }


    }

    private void initUpgrade() {


        // Runs on the UI thread; the bean is read again when the runnable executes, and the check
        // is skipped if the device is gone by then.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (bean == null) return;
                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> upgradeInfoList, OTABaseCheckManager.CheckStatusEnum status) {
                        // An update already in progress opens the OTA screen only for SIG mesh
                        // Wi-Fi devices; a ready update is offered only while the device is
                        // online, and confirming it picks the gateway OTA screen or the mesh OTA
                        // screen by device type.
                        if (status == OTABaseCheckManager.CheckStatusEnum.UPDATING) {
                            if (bean.isSigMeshWifi()) {
                                OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                            }

                        } else if (status == OTABaseCheckManager.CheckStatusEnum.READY && bean.getIsOnline()) {
                            // 去判断版本信息
                            OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, upgradeInfoList, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onError(String errorCode, String errorMsg) {

                                }

                                @Override
                                public void onSuccess(List<UpgradeInfoBean> upgradeInfoList, OTABaseCheckManager.CheckStatusEnum status) {
                                    if (bean.isSigMeshWifi()) {
                                        OTAUpdateActivity.gotoOTAActivity(mContext, mDevId, false);
                                    } else {
                                        MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });

    }


    private void initGateWay() {
        // Gateway handle for this same device id; its listener is released in onDestroy.
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);
        ISubDevListener subListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String cid, String dps) {
                L.d(TAG, "onSubDevDpUpdate() called with: cid = [" + cid + "], dpStr = [" + dps + "]");

                // cid is a node id, resolved to a sub-device under this gateway; node ids with no
                // cached sub-device are dropped.
                DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                if (subDevBean != null) {
                    String subDevId = subDevBean.getDevId();

                    DeviceBean nowBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);

                    // 433 Wi-Fi gateways report sub-device dps through a separate panel event.
                    if (nowBean.is433Wifi()) {
                        mManager.publishWifiSubDevDpDataChange(subDevId, dps);
                    } else {
                        mManager.publishSubDevDps(subDevId, dps);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                L.d(TAG, "onSubDevRemoved() called with: devId = [" + devId + "]");
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // The bean is read from the cache at callback time and passed to getDevInfo as is.
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(bean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                L.d(TAG, "onSubDevAdded() called with: devId = [" + devId + "]");
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(bean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                L.d(TAG, "onSubDevInfoUpdate() called with: devId = [" + devId + "]");
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubInfoUpdate(devId, getDevInfo(bean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineNodeIdList, List<String> offlineNodeIdList) {
                L.d(TAG, "onSubDevStatusChanged() called with: onlineList = [" + onlineNodeIdList + "], offlineList = [" + offlineNodeIdList + "]");
                // Online and offline nodes are handled identically: each known sub-device's
                // refreshed info is republished, and the wrapped bean carries its current state.
                for (String cid : onlineNodeIdList) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                    if (subDevBean != null) {
                        mManager.publishSubInfoUpdate(subDevBean.getDevId(), getDevInfo(subDevBean));
                    }
                }

                for (String cid : offlineNodeIdList) {
                    DeviceBean subDevBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                    if (subDevBean != null) {
                        mManager.publishSubInfoUpdate(subDevBean.getDevId(), getDevInfo(subDevBean));
                    }
                }
            }
        };

        if (mGateWayDevice != null) {
            mGateWayDevice.registerSubDevListener(subListener);
        }
    }

    /**
     * Asks the mesh to query this node's status locally by category and node id; the outcome is
     * recorded only in isAlreadyRequestStatus.
     */
    private void requestDeviceInfo() {
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(devBean.getCategory(), devBean.getNodeId(), new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                isAlreadyRequestStatus = false;
            }

            @Override
            public void onSuccess() {
                isAlreadyRequestStatus = true;
            }
        });
    }

    /**
     * Parses the dp JSON, keeps only ids present in the schema map and republishes them. Example:
     * dps {"1":true,"99":5} with schema ids {"1"} publishes {"1":true}. With no schema map nothing
     * is published, and the HashMap does not keep the input order.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> map = devBean.getSchemaMap();

        if (map != null) {
            LinkedHashMap<String, Object> data = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendData = new HashMap<>();

            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (map.containsKey(entry.getKey())) {
                    sendData.put(entry.getKey(), entry.getValue());
                }
            }

            JSONObject jsonObject = new JSONObject(sendData);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }


    @Override
    public void gotoMoreActivity() {
        // The final argument is passed as -1L.
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public void getDp(String dp, IResultCallback callback) {
        L.d(TAG, "rn sendCommand:");
        // A null value requests the dp; WriteMapNullValue keeps the null key in the JSON, so dp
        // "1" serializes as {"1":null} instead of {}.
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        data.put(dp, null);
        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), JSONObject.toJSONString(data, SerializerFeature.WriteMapNullValue), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                // Error code "13002" also marks the panel offline; other errors only reach the
                // callback.
                if (code.equals("13002")) {
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    @Override
    public void send(String commandString, IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + commandString + "  nodeId" + devBean.getNodeId());
        // Virtual devices send nothing over the mesh: the command is echoed to the panel as a dp
        // report and reported as success.
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mManager.publishDps(commandString);
            callback.onSuccess();
            return;
        }
        LinkedHashMap<String, Object> data = JSONObject.parseObject(commandString, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Map<String, SchemaBean> schemaMap = devBean.getSchemaMap();
        // Only the first key whose schema code is work_mode is checked. If its value equals the
        // cached dp, it is echoed to the panel and dropped from the command. Example:
        // {"2":"white","3":50} with dp 2 as work_mode cached "white" publishes {"2":"white"} to
        // the panel and sends {"3":50}. The break right after the removal also ends iteration over
        // the now-modified map.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // 如果工作模式一样就不下发了，上报到 panel
            String key = entry.getKey();
            SchemaBean schemaBean = schemaMap.get(key);
            if (TextUtils.equals("work_mode", schemaBean.getCode())) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                // Both the command value and the cached dp are cast to String before comparison.
                if (bean != null && TextUtils.equals((String) entry.getValue(), (String) bean.getDps().get(key))) {
                    LinkedHashMap<String, Object> reportData = new LinkedHashMap<>();
                    reportData.put(key, entry.getValue());
                    mManager.publishDps(new JSONObject(reportData).toJSONString());
                    data.remove(key);
                }
                break;
            }
        }

        // When the work_mode key was the only entry, nothing is sent and the callback still
        // succeeds.
        if (data.size() == 0) {
            L.d(TAG, "no effective data send");
            callback.onSuccess();
            return;
        }

        // The command is re-serialized from the possibly reduced map, keeping null values as in
        // getDp.
        commandString = JSONObject.toJSONString(data, SerializerFeature.WriteMapNullValue);

        mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), commandString, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
                if (code.equals("13002")) {
                    mManager.notifyDevOnline(false);
                }
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "rn send onSuccess ");
                callback.onSuccess();
            }
        });
    }

    /**
     * Republishes the whole command unchanged to the panel as a dp report, without the schema
     * filtering of publishDpsToPanel.
     */
    private void updateCache(String command) {
        // 此处 rn 直接把 交互数据上报到 panel
        LinkedHashMap<String, Object> dps = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        JSONObject jsonObject = new JSONObject(dps);
        mManager.publishDps(jsonObject.toJSONString());

    }

    @Override
    public void sendByIntranet(String commandString, IResultCallback callback) {

    }

    @Override
    public void sendByInternet(String commandString, IResultCallback callback) {

    }

    @Override
    public void gotoDpAlarmActivity(String params, String taskName, int repeat, int background) {
        // Both the gateway and device extras carry mDevId; the mesh id is passed alongside for the
        // mesh alarm screen.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_title_background_color", background);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String devId) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        // Property reads and writes go through the generic device handle, not the mesh handle.
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String scheme, String property, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(scheme, property, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mesh listener is unregistered before the mesh handle is destroyed.
        if (mTuyaBlueMeshDevice != null)
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        if (mTuyaBlueMeshDevice != null)
            mTuyaBlueMeshDevice.onDestroy();
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        // The generic device handle is created unconditionally in the constructor, so it is
        // destroyed without a null check.
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();
    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        if (isShare()) {
            return 4;
        }
        if (devBean.isSupportGroup()) {
            return 6;
        }
        return 8;
    }

    @Override
    public String getTitle() {
        // Read fresh so renames show up; a missing device gives an empty title.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (bean != null)
            return bean.getName();
        else
            return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is no longer cached; otherwise returns the React Native map
        // built by the overload below.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    /**
     * Also used by the gateway listener to wrap sub-device beans.
     */
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        return DeviceRNWrap.wrapRNDeviceBean(deviceBean);
    }

    @Override
    public void getDpsInfo(List<Integer> idList, IResultCallback callback) {
        // Queries the listed dp ids through the generic device handle; the callback is not invoked
        // when that handle is null.
        if (iTuyaDevice != null) {
            iTuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(idList,callback);
        }
    }

    /**
     * Marks the coming removal as initiated by the user, which suppresses the removal dialog in
     * onRemoved.
     */
    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

}
