/*
 * Holds configuration values in a plain mutable bean with one getter and setter per field. The
 * three strings start empty rather than null, and the boolean and int start at false and 0.
 */
package com.tuya.smart.homepage.bean;

/**
 * @Description: config json bean
 */
public class ConfigBean {
    private boolean ipcSwitch;
    private int ipcThreshold;
    /**
     * Starts as the empty string, so a read before any set returns "" instead of null; a later
     * setter call with null still stores null.
     */
    private String authGuideCategory = "";
    private String authGuideUrl = "";
    private String deviceGroupGuideUrl = "";

    public boolean isIpcSwitch() {
        return ipcSwitch;
    }

    public void setIpcSwitch(boolean ipcSwitch) {
        this.ipcSwitch = ipcSwitch;
    }

    public int getIpcThreshold() {
        return ipcThreshold;
    }

    public void setIpcThreshold(int ipcThreshold) {
        this.ipcThreshold = ipcThreshold;
    }

    public String getAuthGuideCategory() {
        return authGuideCategory;
    }

    public void setAuthGuideCategory(String authGuideCategory) {
        this.authGuideCategory = authGuideCategory;
    }

    public String getAuthGuideUrl() {
        return authGuideUrl;
    }

    public void setAuthGuideUrl(String authGuideUrl) {
        this.authGuideUrl = authGuideUrl;
    }

    public String getDeviceGroupGuideUrl() {
        return deviceGroupGuideUrl;
    }

    public void setDeviceGroupGuideUrl(String deviceGroupGuideUrl) {
        this.deviceGroupGuideUrl = deviceGroupGuideUrl;
    }
}
