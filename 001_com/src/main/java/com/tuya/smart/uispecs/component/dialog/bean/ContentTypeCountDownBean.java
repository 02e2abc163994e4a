/*
 * Count-down content state: the current time with max and min bounds, two counting flags, and the
 * first time ever set, which setTime captures once.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * 倒计时
 */

public class ContentTypeCountDownBean extends AbsContentTypeViewBean {
    public boolean isCounting() {
        return isCounting;
    }

    public void setIsCounting(boolean counting) {
        isCounting = counting;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
        // Only the first setTime call is recorded, so setTime(60) then setTime(59) leaves first at
        // 60 and time at 59.
        if (isFirst) {
            first = time;
            isFirst = false;
        }
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * A value of -1 means the time or bound has not been set yet.
     */
    private int time = -1;
    private int maxTime = -1;

    public boolean isNeedStartCounting() {
        return needStartCounting;
    }

    public void setNeedStartCounting(boolean needStartCounting) {
        this.needStartCounting = needStartCounting;
    }

    private int minTime = -1;
    private boolean isCounting = false;
    private boolean needStartCounting = true;

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    private boolean isFirst = true;
    private int first;

    /**
     * Returns 0 if setTime was never called.
     */
    public int getFirst() {
        return first;
    }
}
