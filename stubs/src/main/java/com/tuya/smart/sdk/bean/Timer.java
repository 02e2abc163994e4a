// Stand-in for the cloud SDK's timer: when it runs (time, repeat days) and the data points it sets.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class Timer implements Serializable {
    private String timerId;
    private String time;
    /** Seven flags, Sunday first: "0111110" is Monday to Friday, "0000000" once. */
    private String loops;
    /** The data points it sets, e.g. {"1":true}. */
    private String value;
    private int status;
    private String remark;
    private boolean appPush;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }
}
