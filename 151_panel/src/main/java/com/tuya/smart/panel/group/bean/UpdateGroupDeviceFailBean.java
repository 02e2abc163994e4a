/*
 * Plain holder of what the result screen shows for one device: its name, icon url, and the home
 * and room it belongs to. failType tells which direction of the move failed.
 */
package com.tuya.smart.panel.group.bean;

/**
 * A device whose move into (fail type 0) or out of (fail type 1) a group failed, as the result
 * screen lists it.
 */
public class UpdateGroupDeviceFailBean {
    /**
     * The value is stored as given; this class does not check that it is 0 or 1. It defaults to 0
     * when never set.
     */
    private int failType;
    private String devName;
    private String belongHomeName;
    private String belongRoomName;
    private String iconUrl;

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
