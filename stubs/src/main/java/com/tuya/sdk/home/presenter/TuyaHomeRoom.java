// Stand-in for the cloud SDK's room instance: one room of the in-memory cloud.
package com.tuya.sdk.home.presenter;

import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class TuyaHomeRoom implements ITuyaRoom {
    private final long roomId;
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public TuyaHomeRoom(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void updateRoom(String name, IResultCallback callback) {
        InMemoryCloud.done(name == null || name.isEmpty() ? InMemoryCloud.ERR_PARAM : cloud.updateRoom(roomId, name), callback);
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        InMemoryCloud.done(cloud.room(roomId) == null ? InMemoryCloud.ERR_NOT_FOUND : cloud.moveToRoom(devId, roomId), callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        InMemoryCloud.done(cloud.moveToRoom(devId, 0), callback);
    }

    /** Makes the listed devices and groups exactly the room's contents. */
    @Override
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        RoomBean room = cloud.room(roomId);
        if (room == null) {
            InMemoryCloud.done(InMemoryCloud.ERR_NOT_FOUND, callback);
            return;
        }
        for (com.tuya.smart.sdk.bean.DeviceBean d : room.getDeviceList()) {
            cloud.moveToRoom(d.getDevId(), 0);
        }
        for (com.tuya.smart.sdk.bean.GroupBean g : room.getGroupList()) {
            cloud.moveToRoom(String.valueOf(g.getId()), 0);
        }
        String error = null;
        if (list != null) {
            for (DeviceAndGroupInRoomBean b : list) {
                String e = cloud.moveToRoom(b.getId(), roomId);
                error = error == null ? e : error;
            }
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void addGroup(long groupId, IResultCallback callback) {
        InMemoryCloud.done(cloud.room(roomId) == null ? InMemoryCloud.ERR_NOT_FOUND : cloud.moveToRoom(String.valueOf(groupId), roomId), callback);
    }

    @Override
    public void removeGroup(long groupId, IResultCallback callback) {
        InMemoryCloud.done(cloud.moveToRoom(String.valueOf(groupId), 0), callback);
    }
}
