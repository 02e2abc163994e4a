/*
 * Holds one result as plain fields with getters and setters and no logic of its own. Nothing here
 * ties the fields together, so callers decide which fields are filled.
 */
package com.tuya.smart.deviceconfig.auto.bean;

/**
 * One row of the lightning bind result: the found device (uuid, name, icon), whether it joined, its device id or error.
 */
public class ActiveResultUiBean {
    private String uuid;
    /**
     * Null until set; nothing here checks it against success.
     */
    private String devId;
    private String name;
    private String icon;
    /**
     * Defaults to false, so a row counts as failed until setSuccess(true) is called.
     */
    private boolean success;
    /**
     * The error code and message are separate strings, both null unless set.
     */
    private String errorCode;
    private String errorMsg;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
