package com.tuya.smart.homepage.bean;

/**
 * The latest product warning of a device (tuya.m.device.latest.product.warn.info): its id, level
 * (1 notify … 3 serious) and when it was raised.
 */
public class WarnBean {

    private String devId;

    private long latestProdWarnId;

    private int level;

    private long time;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getLatestProdWarnId() {
        return latestProdWarnId;
    }

    public void setLatestProdWarnId(long latestProdWarnId) {
        this.latestProdWarnId = latestProdWarnId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
