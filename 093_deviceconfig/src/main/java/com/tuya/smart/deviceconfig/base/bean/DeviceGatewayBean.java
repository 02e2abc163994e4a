/*
 * Holds one gateway choice as plain fields, each with a getter and setter, and checks or derives
 * none of them. roomId and roomName are stored separately, so keeping the two in step is up to the
 * caller.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * A gateway of the home offered as parent of a new sub-device.
 */
public class DeviceGatewayBean {
    private String devId;
    private String devName;
    private String devIcon;
    /**
     * 0 until set, since a long field defaults to zero.
     */
    private long roomId;
    private String roomName;
    /**
     * online and checked both start false, so a gateway counts as offline and unselected until a
     * caller sets them.
     */
    private boolean online;
    private boolean checked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevIcon() {
        return devIcon;
    }

    public void setDevIcon(String devIcon) {
        this.devIcon = devIcon;
    }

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

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
