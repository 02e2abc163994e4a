/*
 * Integer codes for the Bluetooth lock: four unlock-method types, stages of an entry process,
 * member roles, and result flags.
 */
package com.tuya.smart.optimus.lock.api;

public interface BleLockConstant {

    public static final int UNLOCK_TYPE_PASSWORD = 1;
    public static final int UNLOCK_TYPE_CARD = 2 ;
    public static final int UNLOCK_TYPE_FINGERPRINT =  3;
    public static final int UNLOCK_TYPE_FACE = 4;

    public static final int STAGE_AFTER = -2;
    public static final int STAGE_BEFORE = -1;
    public static final int STAGE_START = 0;
    /**
     * Terminal stages count down from 255 so they fit one unsigned byte: SUCCESS 255, CANCEL 254,
     * FAILED 253, ENTERING 252. STAGE_BEFORE and STAGE_AFTER are negative, outside that range.
     */
    public static final int STAGE_CANCEL = (1 << 8) - 2;
    public static final int STAGE_FAILED = (1 << 8) - 3;
    public static final int STAGE_ENTERING = (1 << 8) - 4;
    public static final int STAGE_SUCCESS = (1 << 8) - 1;
    //指纹录入未完成，需要继续录入
    public static final int STAGE_ENTERING_FINGERPRINT_INCOMPLETE = 1;

    /**
     * admin 锁管理员
     */
    public static final int MEMBER_TYPE_ADMIN = 1;
    /**
     * normal 普通成员
     */
    public static final int MEMBER_TYPE_NORMAL = 0;

    public static final int RESULT_FLAG_FAILED = 0;
    /**
     * 0xFF is 255, the same value as STAGE_SUCCESS, while failure is 0.
     */
    public static final int RESULT_FLAG_SUCCESS = 0xFF;
}
