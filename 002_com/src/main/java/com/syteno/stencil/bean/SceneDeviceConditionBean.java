/*
 * Holds one condition row as five plain string fields that the setters store without checks, all
 * null until set. It has the same fields as SceneDeviceTaskBean but no common type, so one can't
 * stand in for the other.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * A device row of a condition list: the device and the condition text.
 */
public class SceneDeviceConditionBean implements Serializable {
    private String devId;
    private String title;
    private String subTitle;
    private String iconUrl;
    /**
     * Stored as text; this class gives it no fixed set of values.
     */
    private String status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
