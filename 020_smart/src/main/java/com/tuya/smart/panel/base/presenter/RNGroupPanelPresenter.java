/*
 * Drives an RN panel for a device group. The constructor registers this presenter as the group's
 * listener, so reports and group changes flow to the page through mManager until onDestroy
 * unregisters it. Commands given by data point id or by code are published to the whole group, and
 * codes are translated to ids through the group's device schemas. Group data is re-read from the
 * SDK cache on every call, so a removed group shows up as an error, an empty title or null info.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.rnplugin.tyrctpanelmanager.business.RNPanelBusiness;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.PanelUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The RN panel of a device group: commands go to the whole group, the group's reports go to the
 * page; the group is shown to the page as a device (PanelUtils.getDeviceBeanInstance). A group has
 * no data-point query, so getDp answers at once with the values the group holds.
 */
public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener {
    /**
     * Business type passed along with the group id to the property requests below.
     */
    private static final int BIZ_TYPE_GROUP = 1;
    private final long mGroupId;
    private final String mDevId;
    private final ITuyaGroup mGroup;

    public RNGroupPanelPresenter(Activity context, long groupId, String devId) {
        super(context);
        mGroupId = groupId;
        mDevId = devId;
        mGroup = TuyaHomeSdk.newGroupInstance(groupId);
        // Registered at construction, so reports can arrive before the page asks for anything;
        // onDestroy is what unregisters it.
        mGroup.registerGroupListener(this);
    }

    /**
     * Looked up on each call rather than cached, so it returns null once the group is gone from
     * the SDK data.
     */
    private GroupBean group() {
        return TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
    }

    @Override
    public void gotoMoreActivity() {
        PanelUtil.gotoMoreActivity(mContext, false, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        if (group() == null) {
            callback.onError("11002", "group is removed");
        } else {
            // The values reach the page as a report published through mManager; the callback only
            // signals success.
            mManager.publishDps(JSONObject.toJSONString(PanelUtils.getDeviceBeanInstance(group()).getDps()));
            callback.onSuccess();
        }
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        // All three send paths publish the same way, so the intranet and internet variants below
        // behave exactly like send.
        mGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mGroup.publishDps(dps, callback);
    }

    /** Data points named by code go to the group under the ids its devices' schemas give those codes. */
    public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
        JSONObject dps = new JSONObject();
        for (Map.Entry<String, Object> e : dpCodes.entrySet()) {
            SchemaBean schema = null;
            // Keeps the first device, in list order, whose schema has the code; later devices are
            // still visited but cannot replace it.
            for (DeviceBean d : devices()) {
                schema = schema != null ? schema : schema(d, e.getKey());
            }
            // A single unknown code fails the whole call before anything is published, so no
            // partial command reaches the group.
            if (schema == null) {
                callback.onError("11001", "no dp code " + e.getKey() + " in the group");
                return;
            }
            // Example: {switch_led: true} with a device schema that gives switch_led the id 20
            // becomes {"20": true}. An empty map publishes {}.
            dps.put(schema.getId(), e.getValue());
        }
        mGroup.publishDps(dps.toJSONString(), callback);
    }

    /** How many devices of the group have a data point of this code. */
    public void getDeviceNumWithDpCode(String dpCode, IGroupDpCodeCountCallBack callback) {
        if (group() == null) {
            callback.onError("11002", "group is removed");
            return;
        }
        int count = 0;
        for (DeviceBean d : devices()) {
            // Example: three devices, two of which have the code, give 1 + 0 + 1 = 2.
            count += schema(d, dpCode) == null ? 0 : 1;
        }
        callback.onSuccess(count);
    }

    public int getGroupDeviceNum() {
        // Unlike the methods above, this does not check for removal; with no device list it
        // returns 0.
        return devices().size();
    }

    private List<DeviceBean> devices() {
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        // A missing list becomes an empty one, so the loops and size above need no null checks.
        return list == null ? new ArrayList<>() : list;
    }

    private static SchemaBean schema(DeviceBean d, String code) {
        if (d.getSchemaMap() != null) {
            // The first schema whose code matches wins. Entries without a code are skipped, and a
            // device with no schema map matches nothing.
            for (SchemaBean s : d.getSchemaMap().values()) {
                if (s.getCode() != null && s.getCode().equals(code)) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public void gotoDpAlarmActivity(String dps, String taskName, int repeat, int background) {
        Bundle bundle = new Bundle();
        // The alarm pages get their target through extra_group_id rather than a device id.
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putString("extra_dp", dps);
        bundle.putString("extra_task_name", taskName);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putInt("extra_title_background_color", background);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String dps) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", mGroupId);
        bundle.putString("extra_dp", dps);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        new RNPanelBusiness().getDeviceProperty(BIZ_TYPE_GROUP, String.valueOf(mGroupId), new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse response, Map map, String api) {
                // Failures pass on the response's error code and message; on success the property
                // map is handed over as received.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Map map, String api) {
                callback.onSuccess(map);
            }
        });
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        new RNPanelBusiness().saveDeviceProperty(BIZ_TYPE_GROUP, String.valueOf(mGroupId), code, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String api) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String api) {
                // The returned Boolean is not examined; any successful response counts as saved.
                callback.onSuccess();
            }
        });
    }

    @Override
    public int getMenuType() {
        // Shared groups get their own menu type, which gotoMoreActivity passes on.
        return isShare() ? TYPE_MENU_GROUP_SHARE : TYPE_MENU_GROUP;
    }

    @Override
    public String getTitle() {
        GroupBean group = group();
        return group == null ? "" : group.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        GroupBean group = group();
        // A removed group yields null rather than an empty map.
        return group == null ? null : getDevInfo(PanelUtils.getDeviceBeanInstance(group));
    }

    /** The group as the device info a page reads, with the group's id. */
    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        WritableMap map = com.facebook.react.bridge.Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        // WritableMap has no long setter, so the id goes in as a double, which is exact for ids up
        // to 2^53.
        map.putDouble("groupId", mGroupId);
        map.putString("name", deviceBean.getName());
        map.putString("productId", deviceBean.getProductId());
        // A null online state counts as offline.
        map.putBoolean("isOnline", Boolean.TRUE.equals(deviceBean.getIsOnline()));
        map.putMap("dps", com.tuya.smart.panel.base.utils.TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        map.putDouble("homeId", PanelUtil.getHomeId(mContext));
        return map;
    }

    @Override
    public void onDpUpdate(long groupId, String dps) {
        // The group's report is forwarded as the raw JSON string of data point ids.
        mManager.publishDps(dps);
    }

    /**
     * Reports keyed by code are not forwarded; the page receives data points by id only.
     */
    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Handled the same way as removal below: both only tell mManager that the device changed.
        mManager.deviceChanged();
    }

    @Override
    public void onGroupRemoved(long groupId) {
        mManager.deviceChanged();
    }

    @Override
    public void onDestroy() {
        // The superclass is released first. The group listener is then unregistered so no report
        // reaches a finished page, and the group instance is destroyed last.
        super.onDestroy();
        mGroup.unRegisterGroupListener();
        mGroup.onDestroy();
    }
}
