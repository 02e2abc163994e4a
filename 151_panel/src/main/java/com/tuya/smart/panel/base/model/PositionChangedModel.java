package com.tuya.smart.panel.base.model;

/**
 * Posted on the event bus when a device or group moves to another room: the device id (or the
 * group id, with groupId above 0) and the new room's name.
 */
public class PositionChangedModel {
    private final String devId;
    private final String roomName;
    private final long groupId;

    public PositionChangedModel(String devId, String roomName, long groupId) {
        this.devId = devId;
        this.roomName = roomName;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getGroupId() {
        return groupId;
    }
}
