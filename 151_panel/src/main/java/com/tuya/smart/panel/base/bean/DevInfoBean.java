package com.tuya.smart.panel.base.bean;

import java.util.Map;

/**
 * A device's network details as the cloud reports them (tuya.m.device.get 4.0): IP, MAC, signal
 * strength and the device's meta values (iccid, rsrp ...).
 */
public class DevInfoBean {
    private String ip;
    private String mac;
    private Integer devStrength;
    private Map<String, Object> meta;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Integer getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Integer devStrength) {
        this.devStrength = devStrength;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }
}
