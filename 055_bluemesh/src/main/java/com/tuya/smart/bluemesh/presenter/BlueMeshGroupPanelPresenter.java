/*
 * Runs a React Native panel for a Bluetooth mesh group and uses one member device, found by the
 * given device id, as the group's source of state. The constructor listens for that device's mesh
 * data-point reports and passes the points the schema knows on to the panel. It also registers for
 * group events and starts a local status query. Panel commands are parsed from JSON and multicast
 * to the group's local address; on success they are echoed to the panel and merged into the cached
 * device response. onDestroy unregisters and destroys the SDK instances the constructor created.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Intent;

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
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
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

/**
 * Acts as the panel presenter and also as the listener for group-name edits and group changes; of
 * the group callbacks, only removal does any work.
 */
public class BlueMeshGroupPanelPresenter extends RNPanelPresenter implements GroupNameEditEvent, IGroupListener {
    private final String mDevId;
    private ITuyaDevice iTuyaDevice;
    private long groupId;
    private ITuyaBlueMeshGroup mGroup;
    private static String TAG = "BlueMeshRNGroup lele";
    private String mMeshId;
    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
    private DeviceBean firstDevBean;
    private String mVendorId;
    /**
     * Set by the SelfRemove event and read in onGroupRemoved, so a removal started from this side
     * does not show the unbound dialog.
     */
    private boolean isSelfRemove;
    /**
     * Cached group bean; its local id is the multicast target in send, and it stays null when the
     * group is not in the data cache.
     */
    private GroupBean groupBean;

    public BlueMeshGroupPanelPresenter(final Activity activity, String devId, long groupId) {
        super(activity);
        mDevId = devId;
        this.groupId = groupId;
        // The device bean may be absent from the cache; in that case the mesh id falls back to an
        // empty string, so a mesh device instance is still created.
        firstDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (firstDevBean != null) {
            mMeshId = firstDevBean.getMeshId();
        }
        if (mMeshId == null) {
            mMeshId = "";
        }
        mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        iTuyaDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if (firstDevBean != null) {
            mVendorId = firstDevBean.getCategory();
        }
        L.d(TAG, "BlueMeshGroupPanelPresenter  groupId:" + groupId + "  mVendorId:" + mVendorId);
        // Only data-point reports whose node id matches the first device's node id reach the
        // panel; reports from other nodes in the mesh are ignored.
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {

            @Override
            public void onDpUpdate(String nodeId, String dps, boolean b) {
                L.d(TAG, "nodeId:" + nodeId + "  dps:" + dps);
                if (nodeId.equals(firstDevBean.getNodeId())) {
                    // When the flag is true the points are always published; when it is false they
                    // are published only if the device bean says it is not locally online.
                    if (b) {
                        publishDpsToPanel(dps);
                    } else {
                        if (!firstDevBean.getIsLocalOnline()) {
                            publishDpsToPanel(dps);
                        }
                    }

                }
            }

            @Override
            public void onStatusChanged(List<String> list, List<String> list1, String s) {

            }

            @Override
            public void onNetworkStatusChanged(String s, boolean b) {

            }

            @Override
            public void onRawDataUpdate(byte[] bytes) {

            }

            @Override
            public void onDevInfoUpdate(String s) {

            }

            @Override
            public void onRemoved(String s) {

            }
        });
        initGroup();
        requestDeviceInfo();

    }

    private void requestDeviceInfo() {
        if (firstDevBean == null) {
            return;
        }
        // The null callback means the query's results come back only through the mesh listener
        // registered above, as onDpUpdate calls.
        mTuyaBlueMeshDevice.querySubDevStatusByLocal(mVendorId, firstDevBean.getNodeId(), null);
    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return;
        }
        // mGroup is created only when the group bean exists; checkGroupInit and onDestroy both
        // rely on it staying null otherwise.
        mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(groupId);
        mGroup.registerGroupListener(this);
    }

    @Override
    public void gotoMoreActivity() {
        L.e(TAG, "rn gotoMoreActivity");
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), groupId);
    }

    @Override
    public void getDp(String s, IResultCallback iResultCallback) {
        L.e(TAG, "rn getDp:" + s);
    }

    @Override
    public void send(final String command, final IResultCallback callback) {
        L.e(TAG, "rn send:" + command);
        // Without a group, the panel is told the device is offline and the caller's callback is
        // never invoked.
        if (!checkGroupInit()) {
            return;
        }
        // The command is parsed only to get its data-point keys, which, together with the device
        // category, select the vendor id; the raw command string itself is what gets multicast.
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(command, new TypeReference<LinkedHashMap<String, Object>>(){}, new Feature[0]);
        mTuyaBlueMeshDevice.multicastDps(groupBean.getLocalId(), ParseMeshUtils.getVenderIdFromDp(dpMap.keySet(),firstDevBean.getCategory()), command, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.e(TAG, "rn send onError :" + s + "  " + s1);
                callback.onError(s, s1);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "rn send onSuccess ");
                callback.onSuccess();
                // The panel callback fires first; the cache update then republishes the same
                // points to the panel.
                updateCache(command);
            }
        });

    }

    /**
     * Returns false and marks the panel offline when initGroup found no group bean.
     */
    public boolean checkGroupInit() {
        if (mGroup == null) {
            mManager.notifyDevOnline(false);
            return false;
        }
        return true;
    }

    /**
     * Unlike publishDpsToPanel, this publishes every key in the command without checking the
     * schema, then merges the keys into the cached dps map in place when a response bean exists.
     */
    private void updateCache(String dps) {
        DeviceRespBean deviceRespBean = TuyaHomeSdk.getDataInstance().getDevRespBean(mDevId);
        LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps,new TypeReference<LinkedHashMap<String,Object>>(){}, new Feature[0]);
        Map<String, Object> dps1 = deviceRespBean == null ? null : deviceRespBean.getDps();
        JSONObject jsonObject = new JSONObject(dpMap);
        mManager.publishDps(jsonObject.toJSONString());
        if (dps1 != null) {
            dps1.putAll(dpMap);
        }
    }

    @Override
    public void sendByIntranet(String s, IResultCallback iResultCallback) {
        L.d(TAG, "rn sendByIntranet:" + s);

    }

    @Override
    public void sendByInternet(String s, IResultCallback iResultCallback) {
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String name, int repeat, int backgroundColor) {
        Intent intent = new Intent(mContext, MeshAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", name);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_title_background_color", backgroundColor);
        intent.putExtra("extra_mesh_id", mMeshId);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String dp) {

    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        iTuyaDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        iTuyaDevice.saveDeviceProperty(code, value, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
        }
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.onDestroy();
        }
        iTuyaDevice.onDestroy();
        // mGroup stays null when the group was not found at init
        if (mGroup != null) {
            mGroup.unRegisterGroupListener();
            mGroup.onDestroy();
        }
    }

    @Override
    public int getMenuType() {
        L.e(TAG, "rn getMenuType");
        // Shared groups get menu type 5 and all others get 7.
        if (isShare()) {
            return 5;
        }
        return 7;
    }

    @Override
    public String getTitle() {
        // Reads the group bean again on each call, so a renamed group shows its current name; an
        // empty string is returned once the group is gone.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            return groupBean.getName();
        }
        return "";
    }

    @Override
    public Object getDevInfo() {
        // Returns null when the device is not cached; otherwise the bean is wrapped together with
        // the group id for the panel.
        DeviceBean db = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (db == null) {
            return null;
        }
        return getDevInfo(db);
    }

    public WritableMap getDevInfo(DeviceBean firstDevBean) {
        L.d(TAG, "rn getDevInfo");
        return DeviceRNWrap.wrapRNDeviceBean(firstDevBean, groupId);
    }

    private void publishDpsToPanel(String dps) {
        // With no schema map nothing is published. With schema keys {"1"}, the reported dps
        // {"1":true,"99":5} becomes {"1":true} on the panel.
        Map<String, SchemaBean> schemaBeanMap = firstDevBean.getSchemaMap();
        if (schemaBeanMap != null) {
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>(){}, new Feature[0]);
            Map<String, Object> sendMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : dpMap.entrySet()) {
                String key = entry.getKey();
                if (schemaBeanMap.containsKey(key)) {
                    sendMap.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject jsonObject = new JSONObject(sendMap);
            mManager.publishDps(jsonObject.toJSONString());
        }
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // A group-name edit only tells the panel manager that device info changed, so the new
        // title can be picked up through getTitle.
        mManager.deviceChanged();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long id) {
        L.d(TAG, "onRemoved" + id);

        // Removal events for other groups are ignored. For this group, the dialog is routed to the
        // home page unless the removal came from this side or the activity is already finishing.
        if (groupId == id) {
            if (!isSelfRemove && !mContext.isFinishing()) {
                UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                UrlRouter.execute(urlBuilder);
            }
        }


    }

    @Override
    public void onEvent(SelfRemove model) {
        // Marks the coming group removal as one this side started, so onGroupRemoved shows no
        // dialog.
        isSelfRemove = true;
    }
}
