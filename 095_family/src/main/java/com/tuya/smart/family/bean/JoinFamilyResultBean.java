/*
 * Holds the outcome of a join-family attempt: a success flag and an error message, set by the
 * constructor and read through getters.
 */
package com.tuya.smart.family.bean;

public class JoinFamilyResultBean {
    String errorMsg;
    boolean success;

    public JoinFamilyResultBean(String errorMsg, boolean success) {
        this.errorMsg = errorMsg;
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
