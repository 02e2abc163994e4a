/*
 * Mutable holder for one time segment, carrying int start and end times, a description, a snapshot
 * URL, a field v and a selection state.
 */
package com.tuya.smart.camera.base.bean;

public class TimeRangeBean  {
    private String describe;
    private int endTime;
    private String snapshotUrl;
    private int startTime;
    private int v;
    /**
     * Segments begin unselected.
     */
    private STATUS status = STATUS.UN_SELECT;


    /**
     * This is the only constructor, so every field starts at its default: 0, null, or UN_SELECT
     * for status.
     */
    public TimeRangeBean() {
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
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

    /**
     * This enum is separate from CloudDayBean.STATUS, and the two cannot be used in place of each
     * other even though their constants share names.
     */
    public static enum STATUS {
        SELECT,//选中态
        UN_SELECT
    }


}
