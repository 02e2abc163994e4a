// Stand-in for the cloud SDK's room bean.
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class RoomBean implements Serializable {
    private long roomId;
    private String name;
    private int displayOrder;
    private String background;
    private List<com.tuya.smart.sdk.bean.DeviceBean> deviceList;
    private List<com.tuya.smart.sdk.bean.GroupBean> groupList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<com.tuya.smart.sdk.bean.DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<com.tuya.smart.sdk.bean.GroupBean> groupList) {
        this.groupList = groupList;
    }
}
