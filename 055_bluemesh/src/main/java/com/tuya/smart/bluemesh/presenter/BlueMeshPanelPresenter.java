/*
 * Connects a React Native device panel to one Bluetooth mesh node. The constructor looks up the
 * device bean and mesh id and registers a mesh listener. That listener passes this node's dp
 * reports, removal, online/offline changes and mesh network changes to the panel manager. Panel
 * commands are published through the mesh device, or echoed straight back when the device is
 * virtual. After a successful send, some dps are echoed and merged into the cached response bean.
 * Offline reports wait in a delayed handler message, and a later online report cancels them;
 * onDestroy unregisters the listener and releases both SDK device handles.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlueMeshPanelPresenter extends RNPanelPresenter {
    private static final String TAG = "BlueMeshRN";

    /**
     * Key for every lookup in the shared data instance; getTitle, getDevInfo and the status
     * listener re-read the bean fresh through it.
     */
    private final String mDevId;
    //设备不在线一定时间后再回调主题（默认2s）
    private static final int MSG_OFFLINE_WHAT = 241;

    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private ITuyaDevice iTuyaDevice;
    /**
     * Snapshot taken once in the constructor; the dp listener, send, publishDpsToPanel and
     * getMenuType read this copy rather than re-fetching.
     */
    private DeviceBean devBean;
    /**
     * Normalised to an empty string when the bean or its mesh id is missing, so the mesh instance
     * is always created with a non-null id.
     */
    private String mMeshId;
    /**
     * Taken from the bean's category and passed as the vendor id of the local status query.
     */
    private String mVendorId;

    /**
     * Dp ids kept as decimal strings; updateCache compares keys against 1, 49 and the numeric
     * range 42 to 47.
     */
    public static final String BLE_SWITCH = "1";
    public static final String BLE_ELE_SUB_SWITCH_1 = "42";
    public static final String BLE_ELE_SUB_SWITCH_2 = "43";
    public static final String BLE_ELE_SUB_SWITCH_3 = "44";
    public static final String BLE_ELE_SUB_SWITCH_4 = "45";
    public static final String BLE_ELE_SUB_SWITCH_5 = "46";
    public static final String BLE_ELE_SUB_SWITCH_6 = "47";
    public static final String BLE_ELE_SET_TIMER = "48";
    public static final String BLE_ELE_GET_TIMER = "49";

    /**
     * Set by onEvent(SelfRemove) so a removal started from this app does not open the "device
     * unbound" dialog.
     */
    private boolean isSelfRemove;

    public BlueMeshPanelPresenter(final Activity activity, String devId) {
        super(activity);
        mDevId = devId;
        devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            mMeshId = devBean.getMeshId();
            mVendorId = devBean.getCategory();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }

        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d(TAG, "devId:" + mDevId + "  mMeshId:" + mMeshId + " " + mDevId + " mVendorId:" + mVendorId);
        // Single listener for the whole presenter lifetime; it is unregistered in onDestroy.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + " now nodeId:" + devBean.getNodeId() + "  dps:" + dps);
                // Reports from other nodes in the same mesh are ignored.
                if (devBean.getNodeId().equals(nodeId)) {
                    // Local reports always reach the panel; cloud reports pass only while the node
                    // is not locally online, so a locally reachable node is shown from local data
                    // alone.
                    if (isFromLocal) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!devBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (mDevId.equals(devId)) {
                    mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                if (devId.equals(mDevId)) {
                    // Skips the dialog for self-initiated removal and when the activity is already
                    // finishing.
                    if (!isSelfRemove) {
                        //防止页面已退出再弹窗
                        if (!activity.isFinishing()) {
                            //执行移除跳转
                            UrlBuilder mUrlBuilder = new UrlBuilder(mContext, "home");
                            mUrlBuilder.putString("event_type", "show_dialog");
                            mUrlBuilder.putString("dialog_id", "devRemove");
                            mUrlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                            UrlRouter.execute(mUrlBuilder);
                        }
                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
                // Fetched fresh on each status change; nothing is reported once the device is gone
                // from the cache.
                DeviceBean ldevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (ldevBean == null) {
                    return;
                }

                if (online != null) {
                    for (String nodeId : online) {
                        if (TextUtils.equals(ldevBean.getNodeId(), nodeId)) {
                            // An online report cancels any pending delayed offline message.
                            // Example: offline arrives at t=0 and schedules a message for
                            // t=2000ms, then online arrives at t=800ms and removes it, so the
                            // panel only sees online(true).
                            mHandler.removeMessages(MSG_OFFLINE_WHAT);
                            mManager.notifyDevOnline(true);
                        }
                    }
                }
                if (offline != null) {
                    for (String nodeId : offline) {
                        if (TextUtils.equals(ldevBean.getNodeId(), nodeId)) {
                            //忽略掉瞬间的状态变化
                            L.d(TAG, "delay 2s to notify offline");
                            // Each matching offline entry queues another delayed message;
                            // removeMessages on the next online report or in onDestroy clears all
                            // of them.
                            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_WHAT, 2000L);
                        }
                    }
                }
            }


            @Override
            public void onNetworkStatusChanged(String blueMeshId, boolean b) {
                // Only network changes of this device's mesh are forwarded.
                if (TextUtils.equals(blueMeshId, mMeshId)) {
                    mManager.networkChanged(b);
                }
            }
        });
        // Runs after the listener is registered and passes a null callback, so any resulting
        // status arrives only through the listener.
        requestDeviceInfo();

        // Any Throwable from the OTA check is swallowed so panel construction still completes.
        try {
            initUpgrade();
        } catch (Throwable throwable) {
        }
    }

    private void initUpgrade() {
        // Runs on the UI thread. The upgrade dialog appears only when the check reports READY and
        // the bean fetched here says the device is online. Confirming it opens the mesh OTA screen
        // with the mesh id and a false flag.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    return;
                }

                OTABaseCheckManager.autoCheck(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess(List<UpgradeInfoBean> devUpgradeBeanList, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                        if (checkStatusEnum == OTABaseCheckManager.CheckStatusEnum.READY && deviceBean.getIsOnline()) {
                            OTABaseCheckManager.showUpgradeInfoDialog(mContext, mDevId, devUpgradeBeanList, new OTABaseCheckManager.ICheckResult() {
                                @Override
                                public void onError(String code, String error) {

                                }

                                @Override
                                public void onSuccess(List<UpgradeInfoBean> devUpgradeBeanList, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                                    MeshOtaUpdateActivity.gotoOTAActivity(mContext, mDevId, mMeshId, false);

                                }
                            });
                        }
                    }
                });

            }
        });


    }

    /**
     * Keeps only dps whose id appears in the schema. Example: dps {"1":true,"99":5} with schema
     * keys {1} publishes {"1":true}. Nothing is published when the schema map is null. The result
     * is a HashMap, so incoming key order is not kept.
     */
    private void publishDpsToPanel(String dps) {
        Map<String, SchemaBean> schemaBeanMap = devBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> item : dpMap.entrySet()) {
                if (schemaBeanMap.containsKey(item.getKey())) {
                    sendMap.put(item.getKey(), item.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    /**
     * Asks for the node's status by node id and vendor id.
     */
    private void requestDeviceInfo() {
        if (devBean == null) {
            return;
        }
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, devBean.getNodeId(), null);
    }

    @Override
    public void gotoMoreActivity() {
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), -1L);

    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        L.e(TAG, "rn getDp:" + dpId);
        return;
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.d(TAG, "rn sendCommand:" + command + "  nodeId" + devBean.getNodeId());
        if (devBean.isVirtual()) {
            L.d(TAG, "control vdevo");
            mManager.publishDps(command);
            callback.onSuccess();
        } else {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), ParseMeshUtils.getVenderIdFromDp(dpMap.keySet(), devBean.getCategory()), command, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    L.e(TAG, "rn send onError :" + s + "  " + s1);
                    callback.onError(s, s1);
                    // Error code 13002 marks the device offline immediately, without the 2 second
                    // delay used for listener reports.
                    if (s.equals("13002")) {
                        mManager.notifyDevOnline(false);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "rn send onSuccess ");
                    // The caller's callback is notified before the local echo and cache merge run.
                    callback.onSuccess();
                    updateCache(command);
                }
            });
        }
    }

    /**
     * Echoes a successful command to the panel and merges it into the cached dps.
     */
    private void updateCache(String command) {
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        Map<String, Object> deviceDps = deviceRespBean.getDps();

        for (Map.Entry<String, Object> item : dpMap.entrySet()) {
            String resultKeys = item.getKey();
            // One excluded key aborts the whole method, so the other keys of that command are not
            // echoed or cached either. Example: {"1":true,"101":3} returns at key "1", while
            // {"101":3} is published and merged. Keys other than "1" and "49" go through
            // Integer.parseInt, so they must be decimal strings.
            if (TextUtils.equals(resultKeys, BLE_SWITCH) || TextUtils.equals(resultKeys, BLE_ELE_GET_TIMER) ||
                    (Integer.parseInt(resultKeys) >= Integer.parseInt(BLE_ELE_SUB_SWITCH_1) && Integer.parseInt(resultKeys) <= Integer.parseInt(BLE_ELE_SUB_SWITCH_6))) {
                //开关和定时类 dp 不在本地回显和缓存
                return;
            }
        }
        // The panel echo happens before the cache check, so it still runs when the response bean
        // has no dps map.
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());

        if (deviceDps == null) {
            return;
        }
        // Merges the command values into the map returned by getDps, overwriting existing entries
        // with the same dp id.
        deviceDps.putAll(dpMap);
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        L.e(TAG, "rn sendByIntranet:" + command);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {

    }

    @Override
    public void gotoDpAlarmActivity(String dps, String title, int repeatModel, int titleBackgroundColor) {
        // The device id is sent both as gateway id and device id, and the mesh id is added for the
        // alarm screen.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dps);
        intent.putExtra("extra_task_name", title);
        intent.putExtra("extra_repeat_mode", repeatModel);
        intent.putExtra("extra_title_background_color", titleBackgroundColor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);

    }

    @Override
    public void gotoAlarmActivity(String dps) {
        return;
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(key, value, callback);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the presenter; it only handles the delayed offline message.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_OFFLINE_WHAT) {
                mManager.notifyDevOnline(false);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending offline message so the manager is not notified after the presenter is
        // destroyed.
        mHandler.removeMessages(MSG_OFFLINE_WHAT);
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }

        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        iTuyaDevice.onDestroy();
        ToastUtil.cancel();

    }

    @Override
    public int getMenuType() {
        L.d(TAG, "rn getMenuType");
        // Shared devices get menu type 4, owned devices 6 when they support groups and 8
        // otherwise; gotoMoreActivity passes this value on.
        if (isShare()) {
            return 4;
        } else {
            if (devBean.isSupportGroup()) {
                return 6;
            } else {
                return 8;
            }
        }
    }

    @Override
    public String getTitle() {
        // Fresh lookup; an empty title is returned when the device is no longer cached.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            return devBean.getName();
        }
        return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is not cached; otherwise the bean is wrapped as a React
        // Native map.
        DeviceBean devInfo = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devInfo == null) {
            return null;
        }
        return getDevInfo(devInfo);
    }

    public WritableMap getDevInfo(DeviceBean dev) {
        L.d(TAG, "rn bluemesh getDevInfo");
        return DeviceRNWrap.wrapRNDeviceBean(dev);
    }


    @Override
    public void onEvent(SelfRemove event) {
        isSelfRemove = true;
    }


}
