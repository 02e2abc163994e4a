/*
 * Reports a device going online or offline as a device id, a boolean flag and an int source code;
 * the FROM_ codes 1 to 5 match those of DeviceDpsUpdateEventModel, which also has 6 for beacon.
 */
package com.tuya.smart.interior.event;

/**
 * @Name: DeviceOnlineStatusEventModel
 * @Description: 设备上下线events
 */
public class DeviceOnlineStatusEventModel {

    /**
     * 来自本地蓝牙
     */
    public static final int FROM_BLE_LOCAL = 1;
    /**
     * 来自本地 mesh
     */
    public static final int FROM_MESH_LOCAL = 2;
    /**
     * mq下发
     */
    public static final int FROM_MQ = 3;
    /**
     * 局域网
     */
    public static final int FROM_LAN = 4;
    /**
     * gw zigbee下发
     */
    public static final int FROM_GW = 5;

    private String devId;

    private boolean isOnline;

    /**
     * 事件来源
     */
    private int from;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * isOnline starts false, so a model built without calling this reads as offline.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
