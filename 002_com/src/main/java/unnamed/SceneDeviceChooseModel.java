/*
 * Loads the devices and groups a scene can use, turns them into SceneDeviceBean entries sorted
 * into rooms, and reports them with resultSuccess(0, map) under "rooms" and "devices", or with
 * resultError(1, ...). The room list is built once, in the constructor, for the current home.
 * Every load clears sceneDevices and first puts each entry in the "all" room (-1). It then
 * replaces each entry that a room also lists with a copy tagged with that room, keeping its
 * position. The default task load also fills extras, which resolveDeviceName reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IDeviceChooseModel;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneDeviceChooseModel extends BaseModel implements IDeviceChooseModel {
    /**
     * Replaced by the home's room list in initRooms; stays empty when the home id is 0 or the home
     * has no rooms.
     */
    public List<RoomBean> rooms = new ArrayList<>();
    /**
     * Built once in initRooms and never cleared: the "all devices" entry (id -1) first, then one
     * entry per room. The same list object goes into every result map.
     */
    public List<RoomUIBean> uiRooms = new ArrayList<>();
    //包括设备、Group
    public List<SceneDeviceBean> sceneDevices = new ArrayList<>();
    // 设备扩展数据(uiid)
    public Map<String, Map> extras = new HashMap<>();
    /**
     * Used only by choose type 9 and released in onDestroy.
     */
    public SceneBusiness business;

    public SceneDeviceChooseModel(Context context, SafeHandler handler) {
        super(context, handler);
        // initRooms runs after super, which it needs for mContext, and before any load, because
        // buildDevices and buildGroups read rooms.
        initRooms();
        business = new SceneBusiness();

    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void setChooseType(int type) {
        // Type 1 uses getConditionDevList, 9 uses the business device-id query, 11 uses
        // getSceneConditionDevList with type 11, and any other value loads task devices and groups
        // with their extras.
        switch (type) {
            case 1:
                TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> result) {
                        // buildDevices only appends, so the list is cleared first to drop results
                        // from an earlier load.
                        sceneDevices.clear();
                        buildDevices(result);
                        Map map = new HashMap();
                        map.put("rooms", uiRooms);
                        map.put("devices", sceneDevices);
                        resultSuccess(0, map);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1, errorCode, errorMessage);
                    }
                });
                break;
            case 9:
                business.queryDeviceList(new Business.ResultListener<ArrayList<String>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<String> in, String err) {
                        // The error reported comes from bizResponse, not from the err argument.
                        resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<String> in, String err) {
                        List<DeviceBean> deviceBeans = new ArrayList<>();
                        for (String s : in) {
                            // Ids are looked up in the local data cache; ids with no cached
                            // DeviceBean are dropped, so the result can be shorter than the id
                            // list.
                            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(s);
                            if (deviceBean != null) {
                                deviceBeans.add(deviceBean);
                            }
                        }
                        sceneDevices.clear();
                        buildDevices(deviceBeans);
                        Map map = new HashMap();
                        map.put("rooms", uiRooms);
                        map.put("devices", sceneDevices);
                        resultSuccess(0, map);
                    }
                });
                break;
            case 11:
                TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(SceneDisplayUtil.getCurrentHomeId(), 11, new ITuyaResultCallback<List<DeviceBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBean> result) {
                        sceneDevices.clear();
                        buildDevices(result);
                        Map map = new HashMap();
                        map.put("rooms", uiRooms);
                        map.put("devices", sceneDevices);
                        resultSuccess(0, map);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1, errorCode, errorMessage);
                    }
                });

                break;
            default:
                TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaResultCallback<SceneTaskGroupDevice>() {
                    @Override
                    public void onSuccess(SceneTaskGroupDevice result) {
                        List<DeviceBean> devices = result.getDevices();
                        List<GroupBean> groupBeans = result.getGoups();
                        Map extra = result.getExts();
                        // extras is replaced only when the response carries exts; otherwise the
                        // previous load's entries stay.
                        if (extra != null) {
                            extras.clear();
                            extras.putAll(extra);
                        }
                        sceneDevices.clear();
                        if (devices != null) {
                            // Devices are built before groups, so groups always come after devices
                            // in sceneDevices.
                            buildDevices(devices);
                        }
                        if (groupBeans != null) {
                            buildGroups(groupBeans);
                        }
                        Map map = new HashMap();
                        map.put("rooms", uiRooms);
                        map.put("devices", sceneDevices);
                        resultSuccess(0, map);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(1, errorCode, errorMessage);
                    }
                });

                break;
        }
    }

    @Override
    public String resolveDeviceName(String devId) {
        if (extras == null || extras.isEmpty()) {
            return "";
        }
        Map uiidMap = extras.get(devId);
        if (uiidMap == null || uiidMap.isEmpty()) {
            return "";
        }
        Object obj = uiidMap.get("uiid");
        return obj == null ? "" : (String) obj;
    }

    @Override
    public void setDeviceId(final String deviceId) {
        // deviceId 子设备的网关id
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> result) {
                // 获取子设备
                List<DeviceBean> deviceBeans = new ArrayList<>();
                for (DeviceBean deviceBean : result) {
                    if (!TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceBean.getMeshId(), deviceId) && deviceBean.isZigBeeSubDev() && TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId()) != null) {
                        // 子设备
                        deviceBeans.add(deviceBean);
                    }
                }
                sceneDevices.clear();
                buildDevices(deviceBeans);
                Map postResult = new HashMap();
                postResult.put("rooms", uiRooms);
                postResult.put("devices", sceneDevices);
                resultSuccess(0, postResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    public final void initRooms() {
        // With home id 0 the method returns before adding anything, so uiRooms lacks even the "all
        // devices" entry.
        if (SceneDisplayUtil.getCurrentHomeId() == 0) {
            return;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneDisplayUtil.getCurrentHomeId()).getHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            rooms = homeBean.getRooms();
        }
        RoomUIBean all = new RoomUIBean();
        // Id -1 matches the -1L that buildDevices and buildGroups add to every untagged entry's
        // roomBelongList.
        all.setId(-1);
        all.setName(mContext.getString(R.string.ty_all_devices));
        uiRooms.add(all);
        for (RoomBean room : rooms) {
            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(room.getRoomId());
            roomUIBean.setName(room.getName());
            uiRooms.add(roomUIBean);
        }
    }

    /**
     * First builds one entry per group in the "all" room, taking devId and name from the group's
     * first member device. Then, for groups that rooms list, it builds a room-tagged entry from
     * the cached GroupBean and swaps it in at the same position. Matching uses
     * SceneDeviceBean.equals through indexOf and remove.
     */
    public final void buildGroups(List<GroupBean> groups) {
        List<SceneDeviceBean> groupSceneBeans = new ArrayList<>();
        for (GroupBean groupBean : groups) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDefaultUrl("scene_mist_icon_qt");
            sceneDeviceBean.setGroupId(groupBean.getId());
            sceneDeviceBean.setGroupName(groupBean.getName());
            sceneDeviceBean.setGroup(true);
            sceneDeviceBean.setRoomName("");
            sceneDeviceBean.getRoomBelongList().add(-1L);
            sceneDeviceBean.setIconUrl(groupBean.getIconUrl());
            sceneDeviceBean.setTime(groupBean.getTime());
            if (groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                sceneDeviceBean.setDevId(groupBean.getDeviceBeans().get(0).getDevId());
                // The first member's icon is used only when the group has no icon of its own.
                if (groupBean.getDeviceBeans().get(0).getIconUrl() != null && TextUtils.isEmpty(sceneDeviceBean.getIconUrl())) {
                    sceneDeviceBean.setIconUrl(groupBean.getDeviceBeans().get(0).getIconUrl());
                }
                sceneDeviceBean.setName(groupBean.getDeviceBeans().get(0).name);
            }
            groupSceneBeans.add(sceneDeviceBean);
        }
        // group 按照房间显示
        for (RoomBean roomBean : rooms) {
            for (GroupBean groupBean : roomBean.getGroupList()) {
                // The group is read again from the data cache. Its room-tagged entry takes its
                // time from the first member device, while the first pass used the group's own
                // time.
                GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupBean.getId());
                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setGroupId(group.getId());
                sceneDeviceBean.setGroupName(group.getName());
                sceneDeviceBean.setGroup(true);
                sceneDeviceBean.setRoomName(roomBean.getName());
                sceneDeviceBean.setIconUrl(group.getIconUrl());
                sceneDeviceBean.getRoomBelongList().add(roomBean.getRoomId());
                if (group.getDeviceBeans() != null && group.getDeviceBeans().size() > 0) {
                    sceneDeviceBean.setDevId(group.getDeviceBeans().get(0).getDevId());
                    if (group.getDeviceBeans().get(0).getIconUrl() != null && TextUtils.isEmpty(sceneDeviceBean.getIconUrl())) {
                        sceneDeviceBean.setIconUrl(group.getDeviceBeans().get(0).getIconUrl());
                    }
                    sceneDeviceBean.setTime(group.getDeviceBeans().get(0).getTime());
                    sceneDeviceBean.setName(group.getDeviceBeans().get(0).name);
                }
                // 用带房间信息的条目替换列表中相同的条目，位置不变
                int position = groupSceneBeans.indexOf(sceneDeviceBean);
                if (groupSceneBeans.remove(sceneDeviceBean)) {
                    groupSceneBeans.add(position, sceneDeviceBean);
                }
            }
        }
        // Groups are appended after the devices that buildDevices already placed in sceneDevices.
        sceneDevices.addAll(groupSceneBeans);

    }


    /**
     * Appends to sceneDevices rather than replacing it; each caller clears the list first.
     */
    public final void buildDevices(List<DeviceBean> deviceBeans) {
        //所有设备先归入 "所有设备"房间
        for (DeviceBean deviceBean : deviceBeans) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId(deviceBean.getDevId());
            sceneDeviceBean.setIconUrl(deviceBean.getIconUrl());
            sceneDeviceBean.setName(deviceBean.name);
            sceneDeviceBean.setTime(deviceBean.getTime());
            sceneDeviceBean.setRoomName("");
            sceneDeviceBean.getRoomBelongList().add(-1L);
            sceneDeviceBean.setGroup(false);
            sceneDevices.add(sceneDeviceBean);

        }

        // Room pass: rooms comes from initRooms, so devices moved between rooms after construction
        // keep their old room here.
        for (RoomBean room : rooms) {
            for (DeviceBean device : room.getDeviceList()) {
                SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
                sceneDeviceBean.setDevId(device.getDevId());
                sceneDeviceBean.setIconUrl(device.getIconUrl());
                sceneDeviceBean.setTime(device.getTime());
                sceneDeviceBean.setName(device.name);
                sceneDeviceBean.setRoomName(room.getName());
                sceneDeviceBean.getRoomBelongList().add(room.getRoomId());
                sceneDeviceBean.setGroup(false);
                // 用带房间信息的条目替换列表中相同的条目，位置不变
                int position = sceneDevices.indexOf(sceneDeviceBean);
                if (sceneDevices.remove(sceneDeviceBean)) {
                    sceneDevices.add(position, sceneDeviceBean);
                }
            }
        }
    }
}
