/*
 * Backs a React Native panel that controls a SIG mesh group through one member device. The
 * constructor resolves that device and its mesh id, registers a mesh listener that forwards the
 * device's dp reports and its network and info changes to the panel manager, binds the group
 * listener if the group is cached, and asks for a local status query. Commands from the panel are
 * multicast to the group's local address with the device's category and echoed to the panel on
 * success. The group listener and a SelfRemove event together decide whether a removed group
 * triggers the home screen's removal dialog.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.util.DeviceRNWrap;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SigMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {
    private static String TAG = "SigMeshRNGroup";
    private long groupId;
    private ITuyaBlueMeshGroup mGroup;
    private final String mDevId;
    private String mMeshId;
    /**
     * Set by the SelfRemove event so that a removal started from this app shows no dialog in
     * onGroupRemoved.
     */
    private boolean isSelfRemove;
    private GroupBean groupBean;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private ITuyaDevice iTuyaDevice;
    /**
     * The member device whose category, node id and schema stand in for the whole group; the mesh
     * listener and requestDeviceInfo read it, so that device must be in the cache.
     */
    private DeviceBean firstDevBean;


    public SigMeshGroupPanelPresenter(Activity mActivity, String devId, long groupId) {
        super(mActivity);
        mDevId = devId;
        this.groupId = groupId;
        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }
        // A device without a mesh id still gets a SIG mesh instance, built from the empty string.
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId);
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            @Override
            public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                // Only reports from the member device's node pass. Local reports always reach the
                // panel, but cloud reports do so only while the device is not locally online, so a
                // reachable device's local state is not overwritten.
                if (nodeId.equals(firstDevBean.getNodeId())) {//非本地，则优先采用云端数据
                    if (isFromLocal) {
                        SigMeshGroupPanelPresenter.this.publishDpsToPanel(dps);
                    } else {
                        if (!firstDevBean.getIsLocalOnline()) {
                            SigMeshGroupPanelPresenter.this.publishDpsToPanel(dps);
                        }

                    }
                }
            }

            @Override
            public void onStatusChanged(List<String> online, List<String> offline, String meshId) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                // The devId argument is matched against the mesh id, so only network changes of
                // this mesh reach the panel.
                if (TextUtils.equals(mMeshId, devId)) {
                    SigMeshGroupPanelPresenter.this.mManager.networkChanged(status);
                }
            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Info changes for the member device make the panel reload device info.
                if (TextUtils.equals(mDevId, devId)) {
                    SigMeshGroupPanelPresenter.this.mManager.deviceChanged();
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

        });
        // The group is bound before the status query, and any status reply flows through the
        // listener already registered above.
        initGroup();
        requestDeviceInfo();

    }

    private void requestDeviceInfo() {
        // Asks the mesh for the member node's dp state over the local link without a callback; any
        // answer arrives through onDpUpdate.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(firstDevBean.getCategory(), firstDevBean.getNodeId(), null);

    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // Without a cached group bean mGroup stays null, so checkGroupInit fails and send drops
        // every command.
        if (groupBean == null) {
            return;
        }
        mGroup = TuyaHomeSdk.newSigMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);
    }

    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), groupId);
    }

    public void getDp(String dp, IResultCallback callback) {
        //不支持获取DP
        L.e(TAG, "rn getDp:" + dp);
    }

    public void send(final String command, final IResultCallback callback) {
        L.e(TAG, "rn send:" + command);
        if (!checkGroupInit()) {
            return;
        }
        // The command goes to the group's local address using the member device's category. On
        // success the caller is told first, and then the command itself is published to the panel
        // as the new dp state.
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), firstDevBean.getCategory(), command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "rn send onError :" + code + "  " + error);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                mManager.publishDps(command);

            }
        });
    }


    public boolean checkGroupInit() {
        // A missing group marks the panel offline and reports failure to the caller.
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    /**
     * Parses the command into an ordered dp map, publishes it re-serialized to the panel, and
     * merges it into the cached response's dps when that map exists.
     */
    private void updateCache(String command) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>() {
        }, new Feature[0]);
        Map<String, Object> dps = deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());
        if (dps != null) {
            dps.putAll(dpMap);
        }
    }

    public void sendByIntranet(String command, IResultCallback callback) {
        L.d(TAG, "rn sendByIntranet:" + command);
    }

    public void sendByInternet(String command, IResultCallback callback) {

    }

    /**
     * 获取某个dp值报警
     *
     * @param params         dp值
     * @param barColorFormat 标题栏背景色
     */
    public void gotoDpAlarmActivity(String params, String taskName, int repeatMode, int barColorFormat) {
        // The device id is passed as both the gateway id and the device id, together with the
        // group and mesh ids, to the alarm screen.
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", params);
        intent.putExtra("extra_task_name", taskName);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_title_background_color", barColorFormat);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);

    }

    public void gotoAlarmActivity(String params) {
    }

    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        iTuyaDevice.getDeviceProperty(callback);
    }

    public void saveDeviceProperty(String code, String property, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, property, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown releases the mesh device, the plain device and, when bound, the group, removing
        // each listener before its owner is destroyed.
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        iTuyaDevice.onDestroy();
        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
            mGroup.onDestroy();
        }


    }


    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        if (isShare()) {
            return 5;//分享设备 toolbar中更多
        } else {
            return 7;//非分享
        }
    }

    public String getTitle() {
        // Reads the cache on each call, so a renamed group shows its new name; a group missing
        // from the cache gives an empty title.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        } else {
            return "";
        }
    }

    public Object getDevInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returns null when the member device is not cached; otherwise the device is wrapped for
        // the panel together with groupId.
        if (deviceBean == null) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    public WritableMap getDevInfo(DeviceBean deviceBean) {
        L.d(TAG, "rn group getDevInfo");
        return DeviceRNWrap.wrapRNDeviceBean(deviceBean, groupId);
    }

    private void publishDpsToPanel(String dps) {
        // Only dps defined in the member device's schema are forwarded; e.g. {"1":true,"99":5}
        // with only "1" in the schema publishes {"1":true}. Without a schema map nothing is
        // published.
        Map<String, SchemaBean> schemaBeanMap = firstDevBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            }, new Feature[0]);
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                if (schemaBeanMap.containsKey(entry.getKey())) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }


    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // A group rename makes the panel reload its device info.
        mManager.deviceChanged();
    }

    /**
     * Group-level dp reports are ignored here; panel state comes from the member device's reports
     * in the mesh listener.
     */
    @Override
    public void onDpUpdate(long groupId, String dps) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dps) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // The dialog is shown only for this group, only when SelfRemove has not flagged the
        // removal, and only while the activity is not finishing. It is requested by routing to
        // home with the event and dialog parameters.
        if (this.groupId == groupId && !isSelfRemove && !mContext.isFinishing()) {
            UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
            UrlRouter.execute(urlBuilder);
        }
    }


    @Override
    public void onEvent(SelfRemove event) {
        isSelfRemove = true;
    }


}
