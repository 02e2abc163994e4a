package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device or group with the user (tuya.m.sharing.sharer.resowner.find): the sharer's
 * name and phone, and the name the share shows under.
 */
public class ShareInfoBean {
    private String name;
    private String mobile;
    private String shareName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }
}
