/*
 * Mutable holder for one time range: a description, int start and end times, a v value, a snapshot
 * URL and a selection status; the setters do no checking, so start may exceed end.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {

    private String describe;
    private int startTime;
    private int endTime;
    private int v;
    private String snapshotUrl;
    /**
     * New beans start as UN_SELECT; setStatus accepts null, after which getStatus returns null.
     */
    private STATUS status = STATUS.UN_SELECT;

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    /**
     * With only two states, selection is a plain toggle between them.
     */
    public enum STATUS {
        SELECT,
        UN_SELECT
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }


}
