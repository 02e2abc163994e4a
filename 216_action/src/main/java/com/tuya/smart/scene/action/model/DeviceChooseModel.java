/*
 * Gathers the devices that can be picked for a scene in the current home, plus device groups for
 * the default task source, and tags each item with its room. The constructor builds the room list
 * once through initRooms. Each getDevList or getZigbeeDevList call then fetches one source, clears
 * and refills the shared devices list through transferDevice and transferGroup, and reports a map
 * holding "rooms" and "devices" with code 0, or an error with code 1. Panel extras stored by the
 * default getDevList branch are read back by getPanelUiid.
 */
package com.tuya.smart.scene.action.model;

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
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceChooseModel extends BaseModel implements IDeviceChooseModel {

    /**
     * Rooms of the current home, read once in initRooms. The room pass of both transfer methods
     * walks this list, so when there is no home that pass does nothing.
     */
    private List<RoomBean> roomBeans=new ArrayList<>();

    /**
     * UI room list: an "all devices" entry with id -1, followed by one entry per room.
     */
    private List<RoomUIBean> rooms=new ArrayList<RoomUIBean>();

    /**
     * Output list rebuilt by every fetch. Each success map holds this same list object, not a
     * copy, so a later fetch changes what an earlier receiver holds.
     */
    private List<SceneDeviceBean> devices=new ArrayList<>();

    /**
     * Per-device extra data keyed by device id. It is replaced only when the default getDevList
     * branch receives non-null exts.
     */
    private Map<String, Map> mExts=new HashMap<>();

    private SceneBusiness mBusiness;


    public DeviceChooseModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        initRooms();
        mBusiness=new SceneBusiness();
    }

    public void onDestroy(){
        if(null!=mBusiness){
            mBusiness.onDestroy();
        }
    }

    @Override
    public void getDevList(final int type) {
        if(type==1){
            TuyaHomeSdk.getSceneManagerInstance().getConditionDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> deviceBeans) {
                    devices.clear();
                    transferDevice(deviceBeans);
                    Map mMap=new HashMap<>();
                    mMap.put("rooms",rooms);
                    mMap.put("devices",devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        }else if(type == 9){

            mBusiness.getFaceDevList(new Business.ResultListener<ArrayList<String>>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, ArrayList<String> strings, String errorMsg) {
                    resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, ArrayList<String> devId, String errorMsg) {
                    // Only ids found in the local data cache become beans. Unknown ids are dropped
                    // without any error.
                    List<DeviceBean> deviceBeans=new ArrayList<>();
                    for(String id:devId){
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                        if(null!=deviceBean){
                            deviceBeans.add(deviceBean);
                        }

                    }
                    devices.clear();
                    transferDevice(deviceBeans);
                    Map mMap=new HashMap<>();
                    mMap.put("rooms",rooms);
                    mMap.put("devices",devices);
                    resultSuccess(0, mMap);
                }
            });

        }
        else if(type==11){

            TuyaHomeSdk.getSceneManagerInstance().getSceneConditionDevList(SceneUtil.getHomeId(), 11, new ITuyaResultCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> deviceBeans) {
                    devices.clear();
                    transferDevice(deviceBeans);

                    Map mMap=new HashMap<>();
                    mMap.put("rooms",rooms);
                    mMap.put("devices",devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        }


        else {
            TuyaHomeSdk.getSceneManagerInstance().getTaskDevAndGoupList(SceneUtil.getHomeId(), new ITuyaResultCallback<SceneTaskGroupDevice>() {
                @Override
                public void onSuccess(SceneTaskGroupDevice sceneTaskGroupDevice) {
                    List<DeviceBean> deviceBeans = sceneTaskGroupDevice.getDevices();
                    List<GroupBean> groupBeans = sceneTaskGroupDevice.getGoups();
                    // When exts is null, the previous mExts contents are kept rather than cleared.
                    Map<String, Map> exts=sceneTaskGroupDevice.getExts();
                    if(null!=exts){
                        mExts.clear();
                        mExts.putAll(exts);
                    }

                    // Groups are appended after all devices, so devices come first in the reported
                    // list.
                    devices.clear();
                    if(null!= deviceBeans){
                        transferDevice(deviceBeans);
                    }
                    if(null!=groupBeans){
                        transferGroup(groupBeans);
                    }

                    Map mMap=new HashMap<>();
                    mMap.put("rooms",rooms);
                    mMap.put("devices",devices);
                    resultSuccess(0, mMap);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public String getPanelUiid(String devId) {
        if(null!= mExts&&!mExts.isEmpty()){
            Map map=mExts.get(devId);
            if(null!=map&&!map.isEmpty()){
                Object uiid=map.get("uiid");
                if (uiid==null){
                    return "";
                }
                return (String) uiid;
            }
        }
        return "";
    }

    @Override
    public void getZigbeeDevList(final String gwId) {
        TuyaHomeSdk.getSceneManagerInstance().getTaskDevList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> deviceBeans) {
                List<DeviceBean> subDevices=new ArrayList<>();
                for (DeviceBean deviceBean:deviceBeans){
                    if(!TextUtils.isEmpty(gwId)){
                        if(TextUtils.equals(deviceBean.getMeshId(),gwId)){
                            if (deviceBean.isZigBeeSubDev()){
                                DeviceBean bean=TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
                                if(null!=bean){
                                    subDevices.add(deviceBean);
                                }
                            }
                        }
                    }
                }
                devices.clear();
                transferDevice(subDevices);
                Map mMap=new HashMap<>();
                mMap.put("rooms",rooms);
                mMap.put("devices",devices);
                resultSuccess(0, mMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1, errorCode, errorMessage);
            }
        });
    }

    private void initRooms() {
        // With home id 0 nothing is added, so rooms stays empty and there is no "all devices"
        // entry.
        if(SceneUtil.getHomeId()!=0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
            if (null != homeBean) {
                if (null != homeBean.getRooms()) {
                    roomBeans = homeBean.getRooms();
                }
            }

            RoomUIBean roomUIBean = new RoomUIBean();
            roomUIBean.setId(-1L);
            // Id -1 is the same value the transfer methods put in the room list of items that no
            // room claims.
            roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
            rooms.add(roomUIBean);
            for (RoomBean roomBean : roomBeans) {
                RoomUIBean room = new RoomUIBean();
                room.setId(roomBean.getRoomId());
                room.setName(roomBean.getName());
                rooms.add(room);
            }
        }
    }

    private void transferGroup(List<GroupBean> groupBeans) {
        // The first pass builds one room-less entry per group, with room -1, an empty room name,
        // the default icon key, and the group's icon and time. The first member device supplies
        // devId, name, and the icon when the group has none.
        List<SceneDeviceBean> groupList=new ArrayList<>();
        for (GroupBean groupBean:groupBeans){
            SceneDeviceBean bean=new SceneDeviceBean();
            bean.setDefaultUrl("scene_mist_icon_qt");
            bean.setGroupId(groupBean.getId());
            bean.setGroupName(groupBean.getName());
            bean.setGroup(true);
            bean.setRoomName("");
            bean.getRoomBelongList().add(-1L);
            bean.setIconUrl(groupBean.getIconUrl());
            bean.setTime(groupBean.getTime());
            if(groupBean.getDeviceBeans()!=null&& groupBean.getDeviceBeans().size()>0){
                DeviceBean deviceBean= groupBean.getDeviceBeans().get(0);
                bean.setDevId(deviceBean.getDevId());
                if(deviceBean.getIconUrl()!=null&&TextUtils.isEmpty(bean.getIconUrl())){
                    bean.setIconUrl(deviceBean.getIconUrl());
                }
                bean.setName(deviceBean.name);
            }
            groupList.add(bean);
        }
        // replace entries that belong to a room with their room-specific version, keeping order
        for(RoomBean roomBean:roomBeans){
            List<GroupBean> groupBeanList=roomBean.getGroupList();
            for (GroupBean groupBean : groupBeanList){
                // Each room group is re-read from the local data cache and skipped if missing
                // there. Unlike the first pass, its time comes from the first member device and no
                // default icon key is set.
                groupBean= TuyaHomeSdk.getDataInstance().getGroupBean(groupBean.getId());
                if(null==groupBean){
                    continue;
                }
                SceneDeviceBean bean=new SceneDeviceBean();
                bean.setGroupId(groupBean.getId());
                bean.setGroupName(groupBean.getName());
                bean.setGroup(true);
                bean.setRoomName(roomBean.getName());
                bean.setIconUrl(groupBean.getIconUrl());
                bean.getRoomBelongList().add(roomBean.getRoomId());
                if(groupBean.getDeviceBeans()!=null&& groupBean.getDeviceBeans().size()>0){
                    DeviceBean deviceBean= groupBean.getDeviceBeans().get(0);
                    bean.setDevId(deviceBean.getDevId());
                    if(deviceBean.getIconUrl()!=null&&TextUtils.isEmpty(bean.getIconUrl())){
                        bean.setIconUrl(deviceBean.getIconUrl());
                    }
                    bean.setTime(deviceBean.getTime());
                    bean.setName(deviceBean.name);
                }
                // indexOf and remove rely on SceneDeviceBean equality to find the room-less entry
                // built above. Only when one is removed is the room version put back at that same
                // index. A room group with no match is not added, so a group listed in a room but
                // absent from the server list never appears.
                int i= groupList.indexOf(bean);
                boolean isRemoveSuc= groupList.remove(bean);
                if(isRemoveSuc){
                    groupList.add(i,bean);
                }
            }
        }
        devices.addAll(groupList);
    }

    private void transferDevice(List<DeviceBean> deviceBeans) {
        // Every device first gets room -1 and an empty room name. The room pass below then
        // replaces matched entries in place.
        for (DeviceBean deviceBean : deviceBeans) {
            SceneDeviceBean bean = new SceneDeviceBean();
            bean.setDevId(deviceBean.getDevId());
            bean.setIconUrl(deviceBean.getIconUrl());
            bean.setName(deviceBean.name);
            bean.setTime(deviceBean.getTime());
            bean.setRoomName("");
            bean.getRoomBelongList().add(-1L);
            bean.setGroup(false);
            devices.add(bean);
        }
        // replace entries that belong to a room with their room-specific version, keeping order
        for (RoomBean roomBean : roomBeans) {
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (DeviceBean deviceBean : deviceList) {
                SceneDeviceBean bean = new SceneDeviceBean();
                bean.setDevId(deviceBean.getDevId());
                bean.setIconUrl(deviceBean.getIconUrl());
                bean.setTime(deviceBean.getTime());
                bean.setName(deviceBean.name);
                bean.setRoomName(roomBean.getName());
                bean.getRoomBelongList().add(roomBean.getRoomId());
                bean.setGroup(false);
                // This is the same equality-based swap as in transferGroup. If devices held [A, B,
                // C] and room 2 lists B, the result is [A, B', C], where B' names room 2. A room
                // device that is not already in devices is ignored.
                int i = devices.indexOf(bean);
                boolean isRemoveSuc = devices.remove(bean);
                if (isRemoveSuc) {
                    devices.add(i, bean);
                }
            }
        }
    }
}
