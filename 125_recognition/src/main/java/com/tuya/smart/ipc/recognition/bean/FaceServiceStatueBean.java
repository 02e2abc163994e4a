/*
 * Status record for a face value-added service, returned as a single bean by both status calls in
 * AIBusiness and passed on unchanged by FaceServiceStatueModel in its handler message. It only
 * stores values and does no checking or conversion.
 */
package com.tuya.smart.ipc.recognition.bean;

public class FaceServiceStatueBean {

    /**
     * A separate property from servedStatus below; each has its own getter and setter, and setting
     * one leaves the other untouched.
     */
    private String serveStatus;
    private String groupId;
    private String commodityName;
    /**
     * A long field that stays 0 unless it is set, so 0 can mean the value never arrived; the same
     * holds for gmtServedEnd and gmtChanged.
     */
    private long gmtServedBegin;
    private String productionCode;
    private String instanceId;
    private String servedStatus;
    /**
     * Plain text that is stored and returned as is.
     */
    private String changeReason;
    private long gmtServedEnd;
    private long gmtChanged;
    private String commodityCode;

    public String getServeStatus() {
        return serveStatus;
    }

    public void setServeStatus(String serveStatus) {
        this.serveStatus = serveStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public long getGmtServedBegin() {
        return gmtServedBegin;
    }

    public void setGmtServedBegin(long gmtServedBegin) {
        this.gmtServedBegin = gmtServedBegin;
    }

    public String getProductionCode() {
        return productionCode;
    }

    public void setProductionCode(String productionCode) {
        this.productionCode = productionCode;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getServedStatus() {
        return servedStatus;
    }

    public void setServedStatus(String servedStatus) {
        this.servedStatus = servedStatus;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }

    public long getGmtServedEnd() {
        return gmtServedEnd;
    }

    public void setGmtServedEnd(long gmtServedEnd) {
        this.gmtServedEnd = gmtServedEnd;
    }

    public long getGmtChanged() {
        return gmtChanged;
    }

    public void setGmtChanged(long gmtChanged) {
        this.gmtChanged = gmtChanged;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }
}
