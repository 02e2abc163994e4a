/*
 * Holds a room's id, its name and the ids of its devices, each returned exactly as it was last
 * set.
 */
package com.tuya.smart.deviceconfig.base.bean;

import java.util.List;

/**
 * A room the success page offers for a new device.
 */
public class RoomBaseBean {
    private long roomId;
    private String roomName;
    /**
     * Stored as given, not copied; null until set.
     */
    private List<String> deviceIdList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(List<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
