/*
 * Holds one device entry returned by the linkage sync queries in LinkBusiness and passed back to
 * saveLink, which reads only devId from each entry to build its comma-separated id list.
 */
package com.tuya.smart.control.bean;

/**
 * 联动设备
 */
public class DevLinkBean {
    /**
     * 设备ID
     */
    private String devId;
    /**
     * 是否关联
     */
    private boolean isRelate;

    private String parentId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isRelate() {
        return isRelate;
    }

    public void setRelate(boolean relate) {
        isRelate = relate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
