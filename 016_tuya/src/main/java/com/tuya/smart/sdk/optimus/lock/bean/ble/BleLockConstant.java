/*
 * Shared integer and string constants for Bluetooth lock unlock types, user roles, validity flags,
 * entry stages and results, grouped by name prefix.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

public interface BleLockConstant {

    int UNLOCK_TYPE_PASSWORD = 1;
    int UNLOCK_TYPE_CARD = 2;
    int UNLOCK_TYPE_FINGERPRINT = 3;
    int UNLOCK_TYPE_FACE = 4;

    int USER_NORMAL = 0;
    int USER_ADMIN = 1;

    int TIMES_FLAG_PERMANENT = 0;
    int TIMES_FLAG_ONCE = 1;
    int TIMES_FLAG_INVALID = 255;

    /**
     * Stage codes from 0x00 to 0xFF fit one unsigned byte, while STAGE_BEFORE at -1 lies outside
     * that range.
     */
    int STAGE_BEFORE = -1;
    int STAGE_START = 0x00;
    int STAGE_CANCEL = 0xFE;
    int STAGE_FAILED = 0xFD;
    int STAGE_ENTERING = 0xFC;
    int STAGE_SUCCESS = 0xFF;
    int STAGE_ENTERING_FINGERPRINT_INCOMPLETE = 1;

    int MEMBER_TYPE_ADMIN = 1;
    int MEMBER_TYPE_NORMAL = 0;


    String UNLOCK_METHOD_CREATE = "unlock_method_create";
    String UNLOCK_METHOD_MODIFY = "unlock_method_modify";
    String UNLOCK_METHOD_DELETE = "unlock_method_delete";
    /**
     * The string value says freeze, not disable.
     */
    String UNLOCK_METHOD_DISABLE = "unlock_method_freeze";
    String UNLOCK_METHOD_ENABLE = "unlock_method_enable";



    int RESULT_FLAG_FAILED = 0;
    int RESULT_FLAG_SUCCESS = 0xFF;
}
