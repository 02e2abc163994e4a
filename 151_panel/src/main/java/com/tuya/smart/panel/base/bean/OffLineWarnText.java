package com.tuya.smart.panel.base.bean;

/**
 * The client text shown when the offline reminder is switched on (tuya.m.client.conf.get).
 */
public class OffLineWarnText {
    private String offlineSwitchRemind;

    public String getOfflineSwitchRemind() {
        return offlineSwitchRemind;
    }

    public void setOfflineSwitchRemind(String offlineSwitchRemind) {
        this.offlineSwitchRemind = offlineSwitchRemind;
    }
}
