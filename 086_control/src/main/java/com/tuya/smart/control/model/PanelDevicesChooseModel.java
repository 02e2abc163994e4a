/*
 * Builds the list of devices a panel can be linked with, tagged by room, for a chooser screen. The
 * constructor reads the current home's rooms and builds room tabs, with an all-devices tab first.
 * getDevList asks the server which devices support multi-control and matches them against the
 * home's locally cached devices. It then posts a map holding "rooms" and "devices" to the handler.
 * setSeletedDevId must be called before a successful response arrives, because each device's
 * selected flag is looked up in that list.
 */
package com.tuya.smart.control.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.PanelDeviceBean;
import com.tuya.smart.control.bean.PanelLinkageDeviceBean;
import com.tuya.smart.control.business.LinkBusiness;
import com.tuya.smart.control.utils.CmdUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelDevicesChooseModel extends BaseModel implements IPanelDevicesChooseModel {

    public static final int WHAT_PANEL_DEV_LIST_SUC=1001;
    public static final int WHAT_PANEL_DEV_LIST_FAIL=1002;
    private LinkBusiness mLinkBusiness;
    private String devId;
    /**
     * Ids shown as already selected. The field is null until setSeletedDevId is called, and
     * transferDevice calls contains on it, so it must be set first.
     */
    private ArrayList<String> seletedDevIds;
    /**
     * Rooms of the home, read once in the constructor. It stays the empty list if the home or its
     * rooms are null.
     */
    private List<RoomBean> roomBeans = new ArrayList<>();
    /**
     * Room tabs, built once. Index 0 is the all-devices tab with id -1.
     */
    private List<RoomUIBean> rooms = new ArrayList<>();
    /**
     * Cleared and rebuilt on each successful getDevList. The same list object goes into every
     * result map.
     */
    private List<PanelDeviceBean> devices = new ArrayList<>();

    public PanelDevicesChooseModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, handler);
        this.mContext = ctx;
        this.devId = devId;
        mLinkBusiness= new LinkBusiness();
        // initRooms reads mContext for the all-devices label, so it runs after the assignment
        // above.
        initRooms();
    }

    public void setSeletedDevId(ArrayList<String> seletedDevIds) {
        this.seletedDevIds = seletedDevIds;
    }

    public void onDestroy(){
        mLinkBusiness.onDestroy();
    }


    @Override
    public void getDevList(){
       // The same home id is used for this request and for the local device list below.
       mLinkBusiness.getSwitchMultidevList(CmdUtils.getHomeId(), new Business.ResultListener<ArrayList<PanelLinkageDeviceBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<PanelLinkageDeviceBean> deviceBeanArrayList, String s) {
                resultError(WHAT_PANEL_DEV_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<PanelLinkageDeviceBean> deviceBeanArrayList, String s) {
                // Device details come from the SDK's cached home device list. Server entries with
                // no matching local device are dropped.
                List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(CmdUtils.getHomeId());
                devices.clear();
                // With no local devices, the map is still sent with an empty device list.
                if (null != deviceBeans) {
                    transferDevice(deviceBeans, deviceBeanArrayList);
                }
                Map mMap = new HashMap<>();
                mMap.put("rooms",rooms);
                mMap.put("devices", devices);
               resultSuccess(WHAT_PANEL_DEV_LIST_SUC,mMap);
            }
        });
    }


    /**
     * The first pass adds one entry per server device found locally, with room -1 and an empty
     * room name. The second pass walks each room and swaps in an entry carrying that room's name
     * and id. For example, if the server returns A and B, the panel is A, and B sits in room
     * Kitchen, the first pass adds B with room -1 and the second pass replaces it with B tagged
     * Kitchen.
     */
    private void transferDevice(List<DeviceBean> deviceBeans,List<PanelLinkageDeviceBean> MultideviceBeans) {
        for (PanelLinkageDeviceBean multideviceBean : MultideviceBeans) {
            // The panel's own device is never added in this pass.
            if (TextUtils.equals(multideviceBean.getDevId(), devId)) {
                continue;
            }
            for (DeviceBean deviceBean : deviceBeans) {
                if(!TextUtils.equals(multideviceBean.getDevId(), deviceBean.getDevId())){
                    continue;
                }
                    PanelDeviceBean bean = new PanelDeviceBean();
                    bean.setDevId(deviceBean.getDevId());
                    bean.setIconUrl(deviceBean.getIconUrl());
                    bean.setName(deviceBean.name);
                    bean.setTime(deviceBean.getTime());
                    // The device is flagged as selected when its id is in seletedDevIds.
                    bean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                    bean.setRoomName("");
                    // -1 matches the id of the all-devices tab built in initRooms.
                    bean.getRoomBelongList().add(-1L);
                    bean.setGroup(false);
                    devices.add(bean);
            }
        }

        for (RoomBean roomBean : roomBeans) {
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            for (PanelLinkageDeviceBean multideviceBean : MultideviceBeans) {
                for (DeviceBean deviceBean : deviceList) {
                    if(!TextUtils.equals(multideviceBean.getDevId(), deviceBean.getDevId())){
                        continue;
                    }
                        PanelDeviceBean bean = new PanelDeviceBean();
                        bean.setDevId(deviceBean.getDevId());
                        bean.setIconUrl(deviceBean.getIconUrl());
                        bean.setRule(seletedDevIds.contains(deviceBean.getDevId()));
                        bean.setTime(deviceBean.getTime());
                        bean.setName(deviceBean.name);
                        bean.setRoomName(roomBean.getName());
                        bean.getRoomBelongList().add(roomBean.getRoomId());
                        bean.setGroup(false);
                        // Replace an already listed device with its room-specific entry at the same position
                        int i = devices.indexOf(bean);
                        // Whether an entry is found depends on PanelDeviceBean's equality. When
                        // none is found, nothing is added, so this pass never lists a device the
                        // first pass left out.
                        boolean remove = devices.remove(bean);
                        if(remove)
                            devices.add(i, bean);
                }
            }
        }
    }

    private void initRooms() {
        // The home is read once, so rooms added later appear only in a newly created model.
        HomeBean homeBean =TuyaHomeSdk.newHomeInstance(CmdUtils.getHomeId()).getHomeBean();
        if (null!=homeBean&&null!=homeBean.getRooms())
            roomBeans = homeBean.getRooms();
        RoomUIBean roomUIBean=new RoomUIBean();
        // -1 marks the all-devices tab and matches the room id given to each device in the first
        // pass of transferDevice.
        roomUIBean.setId(-1L);
        roomUIBean.setName(mContext.getString(R.string.ty_all_devices));
        rooms.add(roomUIBean);
        for (RoomBean roomBean : roomBeans) {
            RoomUIBean room=new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
        }
    }
}
