/*
 * Declares operations on one room: creating it in a home, renaming or removing it, adding or
 * removing devices and groups one at a time or in lists, moving them out and sorting them. Only
 * createRoom names a room or a home, so the other calls act on a room the implementation already
 * holds.
 */
package com.tuya.sdk.home.model;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface IRoomKitModel {

    void createRoom(String roomName, long homeId, ITuyaRoomResultCallback callback);


    void updateRoom(String roomName, IResultCallback callback);


    void removeRoom(IResultCallback callback);


    void addDevice(String devId, IResultCallback callback);

    void addGroup(Long gid, IResultCallback callback);

    void removeDevice(String mDevId, IResultCallback callback);

    void removeGroup(Long gid, IResultCallback callback);

    void addDeviceList(List<String> devIds, IResultCallback callback);

    void addGroupList(List<Long> gids, IResultCallback callback);


    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> devIds, IResultCallback callback);

    /**
     * 排序设备和群组
     *
     * @param deviceBeans 排序后的设备和群组列表
     * @param callback    回调函数
     */
    void sortDevInRoom(Object deviceBeans, IResultCallback callback);
}
