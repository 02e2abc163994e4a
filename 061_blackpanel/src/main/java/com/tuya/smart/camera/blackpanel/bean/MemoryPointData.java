/*
 * Identifies one memory point by a device id and a point id; the fragment fills both through the
 * setters.
 */
package com.tuya.smart.camera.blackpanel.bean;

public class MemoryPointData {
    String devId;
    String mpId;

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMpId() {
        return this.mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }
}
