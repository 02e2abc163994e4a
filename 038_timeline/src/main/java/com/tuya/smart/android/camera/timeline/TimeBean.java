/*
 * Times are kept as int seconds; the getters ending in Millisecond widen them to long
 * milliseconds.
 */
package com.tuya.smart.android.camera.timeline;

/**
 * A recorded clip on the time line: start and end in seconds since the epoch.
 */
public class TimeBean {
    private int startTime;
    private int endTime;

    public TimeBean() {
    }

    public TimeBean(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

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

    public long getStartTimeInMillisecond() {
        // The long literal makes the product a long: 1,600,000,000 s gives 1,600,000,000,000 ms,
        // which would overflow int arithmetic.
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }
}
