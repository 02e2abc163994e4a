package com.tuya.smart.camera.uiview.bean;

/**
 * A recorded piece of a camera's video: start and end in seconds since the epoch.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
