package com.tuya.smart.android.mvp.bean;

/**
 * What a model posts to its presenter: the result object, or the error code and message.
 */
public class Result {
    public Object obj;
    public String errorCode;
    public String error;

    public Result() {
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return errorCode == null && error == null;
    }
}
