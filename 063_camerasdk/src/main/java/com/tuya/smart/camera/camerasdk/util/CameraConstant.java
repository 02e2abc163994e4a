/*
 * Holds the timeout and parse-error codes and messages, two P2P type numbers, and SD-card status
 * codes "1" to "4" stored as strings, so they are compared as text. The private constructor keeps
 * the class from being instantiated.
 */
package com.tuya.smart.camera.camerasdk.util;

public class CameraConstant {
    /**
     * 请求超时错误码
     */
    public static final String ERROR_CODE_TIMEOUT = "11012";

    public static final String ERROR_MSG_TIMEOUT = "request timeout.";

    /**
     * 数据解析出错错误码
     */
    public static final String ERROR_CODE_DATA_BROKEN = "11011";
    public static final String ERROR_MSG_DATA_BROKEN = "parse data error.";

    public static final int P2P_2 = 2;

    public static final int P2P_4 = 4;

    public static final String SDCARD_STATUS_NORMAL = "1";

    public static final String SDCARD_STATUS_ABNORMAL = "2";

    public static final String SDCARD_STATUS_NOTENOUGH = "3";

    public static final String SDCARD_STATUS_FORMATTING = "4";

    private CameraConstant() {
        // no instance
    }
}
