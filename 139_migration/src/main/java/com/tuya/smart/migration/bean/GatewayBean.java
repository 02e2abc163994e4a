/*
 * Plain holder with no logic: four strings taken from the list data, plus a selected flag the page
 * can toggle. Nothing here keeps only one gateway selected.
 */
package com.tuya.smart.migration.bean;

/**
 * A gateway of the home that sub-devices can be moved to, as listed on the choose-gateway page.
 */
public class GatewayBean {

    private String deviceCode;
    private String url;
    private String deviceName;
    private String familyName;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
