/*
 * Holds a monitor record's severity level, timestamp and wornId for a home item; its toString goes
 * into HomeItemUIBean's printed form and so into that bean's equality.
 */
package com.tuya.smart.homepage.view.bean;

public class MonitorUIBean {

    public static final int LEVEL_MONITORING = -1;
    public static final int LEVEL_NOTIFY = 1;
    public static final int LEVEL_SLIGHT = 2;
    public static final int LEVEL_SERIOUS = 3;
    /**
     * Defaults to LEVEL_NOTIFY; LEVEL_MONITORING is -1, below every severity level.
     */
    private int level = LEVEL_NOTIFY;
    /**
     * Stays -1 until a time stamp is set.
     */
    private long timestamp = -1L;

    private String wornId;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getWornId() {
        return wornId;
    }

    public void setWornId(String wornId) {
        this.wornId = wornId;
    }

    @Override
    public String toString() {
        return "MonitorUIBean{" +
                "level=" + level +
                ", timestamp=" + timestamp +
                ", wornId='" + wornId + '\'' +
                '}';
    }
}
