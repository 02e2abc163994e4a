/*
 * A result bean with a success flag, a data value, and an error code and message. The three
 * constants carry the same values, 4 to 6, as ErrorResponseData's request codes.
 */
package com.tuya.smart.jsbridge.business.bean;

/**
 * 返回给H5的结果（旧版接口）
 */
public class Response {
    public static final int REQUEST_SERVER_FAIL = 4;
    public static final int REQUEST_SERVER_NO_DATA = 5;
    public static final int REQUEST_SERVER_USER_CANCEL = 6;

    /**
     * Defaults to false, so a response whose flag was never set reads as a failure.
     */
    private boolean success;
    private Object data;
    private int errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
