/*
 * Pairs an int linkMode, which defaults to 0, with a stateDes string, which stays null until set;
 * DeviceTypeConfigBean keeps a list of these.
 */
package com.tuya.smart.activator.guide.api.bean;

public class DeviceStatusBean {

    private int linkMode;
    private String stateDes;

    public int getLinkMode() {
        return linkMode;
    }

    public void setLinkMode(int linkMode) {
        this.linkMode = linkMode;
    }

    public String getStateDes() {
        return stateDes;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }
}
