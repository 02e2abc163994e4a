/*
 * Carries one device data-point update as a device id, the dps payload kept as a raw string, and
 * an int source code whose known values are named by the FROM_ constants 1 to 6.
 */
package com.tuya.smart.interior.event;

/**
 *@Name: DeviceDpsUpdateEventModel
 *@Description: 设备dps更新事件
 */
public class DeviceDpsUpdateEventModel {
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
    /**
     * 蓝牙 beacon
     */
    public static final int FROM_BEACON = 6;

    private String devId;

    private String dps;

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

    public int getFrom() {
        return from;
    }

    /**
     * There is no range check, and a model that is never given a source keeps 0, which matches no
     * FROM_ constant.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }
}
