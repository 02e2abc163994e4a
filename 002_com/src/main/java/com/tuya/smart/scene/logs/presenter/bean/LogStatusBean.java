/*
 * Holds the fields of one log row as a plain mutable bean, with a getter and a setter for each
 * field and no checks or conversions. Unset fields keep Java defaults (0 or null), and
 * Serializable lets a row be put in a Bundle or Intent as it is.
 */
package com.tuya.smart.scene.logs.presenter.bean;

import java.io.Serializable;

/**
 * A row of the scene log list: a date title, or one run with its result.
 */
public class LogStatusBean implements Serializable {
    /**
     * Stored exactly as given. Which number marks a date row and which marks a run row is settled
     * by the code that fills and reads the list.
     */
    private int type;
    private String eventId;
    private String sceneId;
    private long execTime;
    private String executeMessage;
    private int executeResult;
    /**
     * date, day, month and weekend are separate ready-made strings. Nothing in this bean derives
     * them from execTime, so the code that fills a row must keep them in step.
     */
    private String date;
    private String day;
    private String month;
    private String weekend;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }
}
