/*
 * Callback for unlock-mode results, reporting the device id, the unlock type and an
 * UnlockModeResponse, alongside a set of failure status codes.
 */
package com.tuya.smart.optimus.lock.api.callback;

import com.tuya.smart.optimus.lock.api.bean.UnlockModeResponse;

public interface UnlockModeListener {
    /**
     * Codes -1 to -7 and 0 to 10 are contiguous, while 254 stands apart. FAILED_STATUS_TIMEOUT
     * equals 0, which is also the default of an unset int field.
     */
    int FAILED_STATUS_ILLEGAL_ARGUMENT = -1;
    int FAILED_STATUS_NOT_SUPPORT_UNLOCK_TYPE = -2;
    int FAILED_STATUS_SEND_ERROR = -3;
    int FAILED_STATUS_REQUEST_SERVER_ERROR = -4;
    int FAILED_STATUS_FINGERPRINT_INCOMPLETE = -5;
    int FAILED_STATUS_SERVER_RESPONSE_FAILED = -6;
    int FAILED_STATUS_LOCK_RESPONSE_FAILED = -7;
    int FAILED_STATUS_TIMEOUT = 0;
    int FAILED_STATUS_FAILED = 1;
    int FAILED_STATUS_REPEAT = 2;
    int FAILED_STATUS_LOCK_ID_EXHAUSTED = 3;
    int FAILED_STATUS_PASSWORD_NOT_NUMBER = 4;
    int FAILED_STATUS_PASSWORD_WRONG_LENGTH = 5;
    int FAILED_STATUS_NOT_SUPPORT = 6;
    int FAILED_STATUS_ALREADY_ENTERED = 7;
    int FAILED_STATUS_ALREADY_BOUND_CARD = 8;
    int FAILED_STATUS_ALREADY_BOUND_FACE = 9;
    int FAILED_STATUS_PASSWORD_TOO_SIMPLE = 10;
    int FAILED_STATUS_WRONG_LOCK_ID = 254;

    void onResult(String devId, String unlockType, UnlockModeResponse response);
}
