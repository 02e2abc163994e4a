/*
 * Plain holder pairing a device id with its room id and a selection flag. The fields stay null, 0
 * and false until their setters run.
 */
package com.tuya.smart.deviceconfig.base.bean;

public class DeviceBaseBean {

    /**
     * 房间id
     */
    private long roomId;


    /**
     * 设备id
     */
    private String devId;

    /**
     * 设备是否被选中
     */

    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
