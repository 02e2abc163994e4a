/*
 * The base result sent back to the page: a success flag that defaults to false, and data of any
 * type that the caller serializes.
 */
package com.tuya.smart.jsbridge.data;

/**
 * 返回给H5的结果
 */
public class ResponseData {
    private boolean success;
    private Object data;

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
}
