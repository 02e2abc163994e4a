package com.tuya.smart.timebarview;

/**
 * A recorded piece on the time bar: start and end in seconds since the epoch.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;
    /** The cloud recording's media prefix (cloud pieces only): its files are asked for by it. */
    private int prefix;

    public TimePieceBean() {
    }

    public TimePieceBean(int startTime, int endTime) {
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

    /** Where playback starts within the piece (seconds); 0 when not set. */
    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getStartTimeInMillisecond() {
        return startTime * 1000L;
    }

    public long getEndTimeInMillisecond() {
        return endTime * 1000L;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }
}
