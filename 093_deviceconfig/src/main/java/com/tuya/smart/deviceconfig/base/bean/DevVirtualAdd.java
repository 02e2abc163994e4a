package com.tuya.smart.deviceconfig.base.bean;

/**
 * The virtual device the cloud added to the home.
 */
public class DevVirtualAdd {
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
