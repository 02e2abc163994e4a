/*
 * Declares the callback for temporary-password operations: string keys naming the operation,
 * integer failure codes, and one method each for reporting success and failure.
 */
package com.tuya.smart.optimus.lock.api.callback;

public interface TemporaryPasswordListener {

    String TEMPORARY_PASSWORD_CREATE = "temporary_password_creat";
    String TEMPORARY_PASSWORD_MODIFY = "temporary_password_modify";
    String TEMPORARY_PASSWORD_DELETE = "temporary_password_delete";


    /**
     * The codes from -1 to -6 are negative, while the two lock-side codes below are positive.
     */
    int FAILED_STATUS_ILLEGAL_ARGUMENT = -1;
    int FAILED_STATUS_NOT_SUPPORT_UNLOCK_TYPE = -2;
    int FAILED_STATUS_SEND_FAILED = -3;
    int FAILED_STATUS_REQUEST_SERVER_FAILED = -4;
    int FAILED_STATUS_DEVICE_OFFLINE = -5;
    int FAILED_STATUS_SERVER_RESPONSE_FAILED = -6;
    int FAILED_STATUS_LOCK_RESPONSE_FAILED = 1;
    int FAILED_STATUS_SEQUENCE_NUMBER_EXHAUSTED = 2;

    void onSuccess(String operationType, int noticeType, int id);

    void onFailed(String name, int code);
}
