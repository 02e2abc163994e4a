package com.tuya.smart.ipc.ap.utils;

/**
 * tuya AP 模式
 */
public final class APUtils {
    private APUtils(){}
    //AP
    public static final int IS_AP = 1;
    public static final int IS_UN_AP = 0;

    //action code
    public static final int ACTION_SUCCESS = 0;//成功
    /**
     * These share values with IS_AP and IS_UN_AP. Compare each field only against its own pair.
     */
    public static final int AP_OPEN = 1;//开启
    public static final int AP_CLOSE = 0;//关闭
}
