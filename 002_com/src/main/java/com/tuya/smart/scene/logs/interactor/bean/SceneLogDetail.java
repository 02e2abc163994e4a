/*
 * Plain data holder for one executed action in a scene log. It records the action and entity,
 * execution time, a status code, an error code and message, an action URL, the executor and a list
 * of exception details. Every field is public and also has a getter and setter, and none of them
 * checks the value given. Five int constants name the status values, but nothing ties execStatus
 * to them.
 */
package com.tuya.smart.scene.logs.interactor.bean;

import java.util.List;

public class SceneLogDetail {
    /**
     * The codes run 0 to 3, plus -1. A new instance's execStatus starts at the int default 0,
     * which equals EXECSTATUS_FAIL rather than EXECSTATUS_DEFAULT, until it is set.
     */
    public static final int EXECSTATUS_FAIL = 0;
    public static final int EXECSTATUS_SUCCESS = 1;
    public static final int EXECSTATUS_WAITING = 2;
    public static final int EXECSTATUS_NOT_REQUIRED=3;
    public static final int EXECSTATUS_DEFAULT = -1;

    public String actionId;
    public String actionEntityId;
    public String actionEntityName;
    /**
     * Stored exactly as given; no unit or time zone is applied here.
     */
    public long executeTime;
    public String errorCode;
    public int execStatus;
    public String errorMsg;
    public String actionUrl;
    public String actionExecutor;
    /**
     * Null until set, so readers must allow for that.
     */
    public List<ExecExceptionDetail> execExceptionDetailList;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionEntityId() {
        return actionEntityId;
    }

    public void setActionEntityId(String actionEntityId) {
        this.actionEntityId = actionEntityId;
    }

    public String getActionEntityName() {
        return actionEntityName;
    }

    public void setActionEntityName(String actionEntityName) {
        this.actionEntityName = actionEntityName;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getExecStatus() {
        return execStatus;
    }

    /**
     * Accepts any int, including values outside the constants above.
     */
    public void setExecStatus(int execStatus) {
        this.execStatus = execStatus;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public List<ExecExceptionDetail> getExecExceptionDetailList() {
        return execExceptionDetailList;
    }

    public void setExecExceptionDetailList(List<ExecExceptionDetail> execExceptionDetailList) {
        this.execExceptionDetailList = execExceptionDetailList;
    }
}
