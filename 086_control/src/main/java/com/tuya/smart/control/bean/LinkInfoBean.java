/*
 * Holds the result of the linkage data-point query as three raw Strings, filled straight from the
 * response; this class does no parsing or checking of the id lists or the map.
 */
package com.tuya.smart.control.bean;

public class LinkInfoBean {
    String dpIds;

    String subDpIds;

    String dpIdMap;

    public String getDpIds() {
        return dpIds;
    }

    public void setDpIds(String dpIds) {
        this.dpIds = dpIds;
    }

    public String getSubDpIds() {
        return subDpIds;
    }

    public void setSubDpIds(String subDpIds) {
        this.subDpIds = subDpIds;
    }

    public String getDpIdMap() {
        return dpIdMap;
    }

    public void setDpIdMap(String dpIdMap) {
        this.dpIdMap = dpIdMap;
    }
}
