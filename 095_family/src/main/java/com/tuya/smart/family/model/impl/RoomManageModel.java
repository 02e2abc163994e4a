/*
 * Builds the room list of a home for room management screens and passes room reorder and delete
 * requests to the Tuya home SDK. getRooms shows a loading indicator and reads the home from the
 * SDK's cached home bean, or fetches the home details when the cache has no rooms. parseHomeBean
 * then converts each room with transferTRoomBean. It sends two results in order: the room list
 * under WHAT_ROOM_LIST, then every group and device of the home under WHAT_DEV_DATA. Outcomes are
 * reported through resultSuccess or resultError with the WHAT_ codes declared here.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomManageModel extends BaseModel implements IRoomManageModel {
    private static final String TAG = "RoomManageModel";

    /**
     * got room list
     */
    public final static int WHAT_ROOM_LIST = 1;

    /**
     * save success
     */
    public final static int WHAT_SAVE_SUC = 2;

    /**
     * got room list fail
     */
    public final static int WHAT_ROOM_LIST_FAIL = 3;

    /**
     * delete room success
     */
    public final static int WHAT_DELETE_ROOM_SUC = 4;

    /**
     * delete room fail
     */
    public final static int WHAT_DELETE_ROOM_FAIL = 5;

    /**
     * save fail
     */
    public final static int WHAT_SAVE_FAIL = 6;


    /**
     * devices datas
     */
    public final static int WHAT_DEV_DATA = 7;



    public RoomManageModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getRooms(long homeId) {
        getHomeBean(homeId);


    }

    /**
     * Converts SDK rooms into TRoomBean objects, each holding its groups and devices as
     * DeviceInRoomBean entries tagged with the room's name and a GROUP or DEVICE type. Every entry
     * created is also appended to inRoomDevices, which the caller supplies and reads afterwards. A
     * null list yields an empty result and leaves inRoomDevices untouched.
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> list,List<DeviceInRoomBean> inRoomDevices) {

        List<TRoomBean> roomBeans=new ArrayList<>();
        if (null == list) {
            return roomBeans;
        }
        for (RoomBean roomBean : list) {
            TRoomBean room = new TRoomBean();
            if (null != roomBean.getBackground()) {
                room.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupList = roomBean.getGroupList();
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<DeviceInRoomBean>();
            // Groups are added before devices, so after the stable sort below a group and a device
            // with the same display order keep that group-first order.
            if (null != groupList&&!groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    // Group ids are numeric and are converted to strings so they can share the id
                    // field with device ids.
                    deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    deviceInRoomBean.setName(groupBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    deviceInRoomBeans.add(deviceInRoomBean);
                    inRoomDevices.add(deviceInRoomBean);
                }
            }
            if (null != deviceList&&!deviceList.isEmpty()) {
                for (DeviceBean bean : deviceList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(bean.getDevId());
                    deviceInRoomBean.setName(bean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(bean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(bean.getDisplayOrder());
                    deviceInRoomBeans.add(deviceInRoomBean);
                    inRoomDevices.add(deviceInRoomBean);
                }
            }

            // Orders the room's entries by ascending display order, so orders 3, 1, 2 become 1, 2,
            // 3.
            Collections.sort(deviceInRoomBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    return o1.getDisplayOrder()-o2.getDisplayOrder();
                }
            });
            room.setIds(deviceInRoomBeans);
            room.setName(roomBean.getName());
            room.setRoomId(roomBean.getRoomId());
            roomBeans.add(room);
        }
        return  roomBeans;
    }


    /**
     * Loads the home's rooms and devices and hides the loading indicator on every path before
     * parsing or reporting a failure.
     */
    public void getHomeBean(long homeId){
        // A failure to show the loading indicator is only logged, so the room list is still
        // loaded.
        try {
            ProgressUtil.showLoading(mContext, "");
        } catch (Exception ex) {
            L.e(TAG, ex + "");
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        // The cached bean is used only when it has at least one room. Otherwise the details are
        // fetched from the SDK and parsed, or WHAT_ROOM_LIST_FAIL is reported with the SDK's error
        // code and message.
        if (null==homeBean||null==homeBean.getRooms()||homeBean.getRooms().isEmpty()){
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    ProgressUtil.hideLoading();
                    parseHomeBean(homeBean);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtil.hideLoading();
                    resultError(WHAT_ROOM_LIST_FAIL, errorCode, errorMessage);
                }
            });
        }else {
            ProgressUtil.hideLoading();
            parseHomeBean(homeBean);
        }
    }

    /**
     * Reports the converted rooms and a list of every group and device in the home; entries
     * assigned to a room also carry their room name and display order.
     */
    private void parseHomeBean(HomeBean homeBean) {
        List<DeviceInRoomBean> inRoomDevices=new ArrayList<>();
        List<TRoomBean> roomBeans = transferTRoomBean(homeBean.getRooms(),inRoomDevices);
        List<DeviceBean> deviceList = homeBean.getDeviceList();
        List<GroupBean> groupList = homeBean.getGroupList();

        List<DeviceInRoomBean> allDevice=new ArrayList<>();

        // These entries are built without a room name or display order, and groups come before
        // devices.
        for (GroupBean bean : groupList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(bean.getId() + "");
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }
        for (DeviceBean bean : deviceList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(bean.getDevId());
            deviceInRoomBean.setName(bean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(bean.getIconUrl());
            allDevice.add(deviceInRoomBean);
        }

        // When the counts match, every item is taken to be in a room, so the room-built list,
        // which also has room names, replaces the whole list. Otherwise entries equal to an
        // in-room entry, by DeviceInRoomBean.equals, are removed and the in-room entries are
        // appended. For example, five home items with three of them matching in-room entries give
        // the two unassigned items followed by the three in-room ones.
        if (allDevice.size()==inRoomDevices.size()){
            allDevice=inRoomDevices;
        }else {
            allDevice.removeAll(inRoomDevices);
            allDevice.addAll(inRoomDevices);
        }
        resultSuccess(WHAT_ROOM_LIST, roomBeans);
        resultSuccess(WHAT_DEV_DATA,allDevice);
    }

    @Override
    public void saveRooms(long homeId, List<TRoomBean> list) {
        List<Long> ids = new ArrayList<>();
        for (TRoomBean tRoomBean : list) {
            long roomId = tRoomBean.getRoomId();
            ids.add(roomId);
        }
        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(ids, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_SUC, null);
            }
        });
    }

    @Override
    public void deleteRoom(long homeId, TRoomBean remove) {
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(remove.getRoomId(), new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_DELETE_ROOM_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_DELETE_ROOM_SUC, null);

            }
        });
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long currentHomeId = absFamilyService.getCurrentHomeId();
        HomeBean homeBean =  TuyaHomeSdk.newHomeInstance(currentHomeId).getHomeBean();
        FamilyBean bean=new FamilyBean();
        // The home id is set before the null check, so the returned bean carries it even when no
        // cached home bean exists and the other fields stay unset.
        bean.setHomeId(currentHomeId);
        if (null!=homeBean){
            List<DeviceInRoomBean> inRoomDevices=new ArrayList<>();
            List<TRoomBean> list = transferTRoomBean(homeBean.getRooms(),inRoomDevices);
            bean.setRooms(list);
            bean.setLat(homeBean.getLat());
            bean.setLon(homeBean.getLon());
            bean.setAddress(homeBean.getGeoName());
            bean.setFamilyName(homeBean.getName());
            bean.setHomeId(homeBean.getHomeId());
        }
        return bean;
    }
}
