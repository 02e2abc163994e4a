/*
 * Holds shared constants for the camera SDK: error codes and messages, P2P type and SDK provider
 * numbers, and SD-card status strings. It also has two helpers. m2 rounds a double to two
 * decimals, and getsdkProvider picks an SDK provider from the p2pType entry of a config map.
 */
package com.tuya.smart.camera.ipccamerasdk.utils;

import java.math.BigDecimal;
import java.util.Map;

public final class CameraConstant {

    public static final String ERROR_CODE_DATA_BROKEN = "11011";
    public static final String ERROR_MSG_DATA_BROKEN = "parse data error.";

    public static final String ERROR_CODE_TIMEOUT = "11012";
    public static final String ERROR_MSG_TIMEOUT = "request timeout.";
    public static final String ERROR_AUDIO_TALK_DEFAULT = "-1";
    public static final String ERROR_QUERY_NONE_DAY = "11013";
    public static final String ERROR_QUERY_ZERO_DAY = "11014";
    /**
     * Rounds half up at the second decimal of the exact binary value, then narrows to float. For
     * example 3.14159 gives 3.14, but 2.675 gives 2.67 because that double lies slightly below
     * 2.675.
     */
    public static final float m2(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static final int P2P_1 = 1;
    public static final int P2P_2 = 2;
    public static final int P2P_4 = 4;
    public static final int P2P_6 = 6;

    public static final int SDK_PROVIDER_V1 = 1;
    public static final int SDK_PROVIDER_V2 = 2;
    public static final int SDK_PROVIDER_V4 = 4;
    public static final int SDK_PROVIDER_V6 = 6;
    public static final int SDK_PROVIDER_V3 = 3;
    /**
     * Shares the value 4 with SDK_PROVIDER_V4, so the two cannot be told apart by value.
     */
    public static final int SDK_PROVIDER_EAPIL = 4;

    public static final String P2PTYPE = "p2pType";

    /**
     * Only two results come out. A null config or p2pType 1 gives SDK_PROVIDER_V1, and any other
     * p2pType, such as 4, gives SDK_PROVIDER_V2.
     */
    public static int getsdkProvider(Map<String, Object> config) {
        if (config == null) {
            return SDK_PROVIDER_V1;
        }
        // The cast unboxes the map value, so a missing p2pType entry throws NullPointerException
        // and a non-Integer value throws ClassCastException.
        int p2pType = (int) config.get(P2PTYPE);
        if (p2pType == P2P_1) {
            return SDK_PROVIDER_V1;
        }
        return SDK_PROVIDER_V2;
    }

    public static final String SDCARD_STATUS_NORMAL = "1";
    public static final String SDCARD_STATUS_ABNORMAL = "2";
    public static final String SDCARD_STATUS_NOTENOUGH = "3";
    public static final String SDCARD_STATUS_FORMATTING = "4";

    public static final String IPC_CAMERA_VERSION ="3.0.8";
}
