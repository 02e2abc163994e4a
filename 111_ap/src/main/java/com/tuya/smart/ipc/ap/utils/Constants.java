/*
 * Integer codes shared by the AP module: result codes 30001 to 30004 and the message ids 2104 and
 * 2105.
 */
package com.tuya.smart.ipc.ap.utils;

public final class Constants {
    private Constants(){}

    //for result
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;
    public static final int REQUEST_ACTIVITY_WIFI_CONNECT = 30003;
    public static final int ACTIVITY_WIFI_CONNECTED = 30004;


    public static final int MSG_GET_AP_MODE = 2104;
    public static final int MSG_SWITCH_AP_MODE = 2105;
}
