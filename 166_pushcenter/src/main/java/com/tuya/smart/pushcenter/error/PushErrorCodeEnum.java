/*
 * Lists the push centre's error codes. Each constant holds the six-digit string of its own name,
 * which getErrorCode returns as text.
 */
package com.tuya.smart.pushcenter.error;

/**
 * The push centre's error codes, reported through PushExceptionStatHelper.
 */
public enum PushErrorCodeEnum {
    ERROR_CODE_110001("110001"),
    ERROR_CODE_110008("110008"),
    ERROR_CODE_110009("110009"),
    ERROR_CODE_110010("110010"),
    ERROR_CODE_110011("110011"),
    ERROR_CODE_110012("110012"),
    ERROR_CODE_110013("110013");

    private final String errorCode;

    PushErrorCodeEnum(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
