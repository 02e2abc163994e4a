/*
 * Holds one run as eight fields, each with a getter and setter and no other logic, so every value
 * is exactly what a caller or deserializer stored. Fields left unset stay null, or 0 for the
 * numbers.
 */
package com.tuya.smart.scene.logs.interactor.bean;

import java.io.Serializable;

/**
 * One run of a scene or automation.
 */
public class SceneLog implements Serializable {
    /**
     * The value the interactor's getSceneLogDetail and getExceptionDetail take as eventId.
     */
    private String eventId;
    private String ruleId;
    private String ruleName;
    /**
     * A plain int with no checks. A never-set result reads 0, the same as a stored 0.
     */
    private int execResult;
    private String execMessage;
    private String failureCause;
    /**
     * A long matching the lastExecTime parameter of getSceneLogsAfter.
     */
    private long execTime;
    private String uid;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getExecResult() {
        return execResult;
    }

    public void setExecResult(int execResult) {
        this.execResult = execResult;
    }

    public String getExecMessage() {
        return execMessage;
    }

    public void setExecMessage(String execMessage) {
        this.execMessage = execMessage;
    }

    public String getFailureCause() {
        return failureCause;
    }

    public void setFailureCause(String failureCause) {
        this.failureCause = failureCause;
    }

    public long getExecTime() {
        return execTime;
    }

    public void setExecTime(long execTime) {
        this.execTime = execTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
