/*
 * Records launch statistics for a rating prompt: the number of starts, the last start time and the
 * time the prompt was last shown. It is Serializable so the three values can be stored and
 * restored together, and it holds no logic beyond accessors.
 */
package com.tuya.smart.personal.base.bean;

import java.io.Serializable;

public class GuideScoreBean implements Serializable {
    /*启动次数*/
    private int startCount = 0;
    /*上次启动时间*/
    private long lastStartTime;
    /*上次评分弹框时间*/
    private long lastGuideScore;

    /**
     * Sets all three values at once. The no-argument constructor leaves the count and both times
     * at zero.
     */
    public GuideScoreBean(int startCount, long lastStartTime, long lastGuideScore) {
        this.startCount = startCount;
        this.lastStartTime = lastStartTime;
        this.lastGuideScore = lastGuideScore;
    }

    public GuideScoreBean() {
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(long lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public long getLastGuideScore() {
        return lastGuideScore;
    }

    public void setLastGuideScore(long lastGuideScore) {
        this.lastGuideScore = lastGuideScore;
    }

    /**
     * Prints all three fields for logging.
     */
    @Override
    public String toString() {
        return "GuideScoreBean{" +
                "startCount=" + startCount +
                ", lastStartTime=" + lastStartTime +
                ", lastGuideScore=" + lastGuideScore +
                '}';
    }
}
