/*
 * Backs the room settings screen. It splits a home's devices into those in a given room and the
 * rest, saves which groups and devices belong to a room, and renames a room through the Tuya room
 * SDK. Results are reported through resultSuccess or resultError with the WHAT_ codes declared
 * here.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {
    public RoomSettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Rebuilt on each save call; holds the id and type pairs last sent to the SDK.
     */
    private List<DeviceAndGroupInRoomBean> mList;

    /*获取roomId下的devices*/
    public static final int WHAT_GET_ROOM_DEVICES = 1;
    /*保存成功*/
    public static final int WHAT_ROOM_SETTING_SAVE_SUC = 2;
    /*保存失败*/
    public static final int WHAT_ROOM_SETTING_SAVE_FAIL = 3;
    /**
     * update room success
     */
    public final static int WHAT_UPDATE_ROOM_SUC = 4;

    /**
     * update room fail
     */
    public final static int WHAT_UPDATE_ROOM_FAIL = 5;

    @Override
    public void onDestroy() {

    }

    @Override
    public void save(long roomId, List<DeviceInRoomBean> inDataList, List<DeviceInRoomBean> outList) {
        mList = new ArrayList<>();
        for (DeviceInRoomBean bean : inDataList) {
            DeviceAndGroupInRoomBean deviceAndGroupInRoomBean = new DeviceAndGroupInRoomBean();
            deviceAndGroupInRoomBean.setId(bean.getId());
            deviceAndGroupInRoomBean.setType(bean.getType());
            mList.add(deviceAndGroupInRoomBean);
        }
        TuyaHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(mList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ROOM_SETTING_SAVE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_ROOM_SETTING_SAVE_SUC, "");
            }
        });
    }

    @Override
    public void getRoomDevice(TRoomBean roomBean, long homeId, ArrayList<DeviceInRoomBean> allDevices) {

        ArrayList<DeviceInRoomBean> ids = roomBean.getIds();
        if (null == ids) {
            ids = new ArrayList<>();
        }
        if (null==allDevices){
            allDevices = new ArrayList<>();
        }
        // When allDevices is not null, removeAll changes the caller's list in place, removing
        // entries equal to any in-room entry.
        allDevices.removeAll(ids);
        Map<String, ArrayList<DeviceInRoomBean>> map = new HashMap<>();
        map.put("inRoom", ids);
        map.put("outRoom", allDevices);
        resultSuccess(WHAT_GET_ROOM_DEVICES, map);
    }

    @Override
    public void updateRoom(TRoomBean roomBean) {
        TuyaHomeSdk.newRoomInstance(roomBean.getRoomId()).updateRoom(roomBean.getName(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_ROOM_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_ROOM_SUC, null);
            }
        });
    }
}
