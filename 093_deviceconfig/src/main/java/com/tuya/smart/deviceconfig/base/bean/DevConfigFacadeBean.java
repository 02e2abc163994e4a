/*
 * Holds one row of the pairing success list as plain fields, each with a getter and setter, and
 * checks or derives nothing. Every value is whatever a caller last set. A new instance starts with
 * null strings, type 0, roomId 0 and checked false, so a row that is only partly filled keeps
 * those defaults for the rest.
 */
package com.tuya.smart.deviceconfig.base.bean;

/**
 * One row of the pairing success list: a device that joined (id, name, icon) or one that could not be bound (its failure status and error code), or the title row (type).
 */
public class DevConfigFacadeBean {
    private String devId;
    private String devUUID;
    private String name;
    private String iconUrl;
    private String failStatus;
    private String errorCode;
    /**
     * The kind of row, as callers set and read it; this class gives its values no meaning and it
     * is 0 until set.
     */
    private int type;
    /**
     * The room chosen for the device; 0 until set, since a long field defaults to zero.
     */
    private long roomId;
    /**
     * Whether the row is selected; false until set.
     */
    private boolean checked;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevUUID() {
        return devUUID;
    }

    public void setDevUUID(String devUUID) {
        this.devUUID = devUUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
