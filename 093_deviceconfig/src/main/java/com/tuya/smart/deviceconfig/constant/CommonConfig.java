/*
 * Holds fixed text constants for access-point pairing, compared against network names; every field
 * is a public static final String, and the private constructor keeps the class from being
 * instantiated.
 */
package com.tuya.smart.deviceconfig.constant;

/**
 * @Description 配网通用配置
 **/
public final class CommonConfig {
    /**
     * 常规的AP配网模式AP接入点前缀
     */
    public static final String DEFAULT_OLD_AP_SSID = "SyteNo";

    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";

    public static final String DEFAULT_KEY_AP_SSID = "-TLinkAP-";

    public static final String DEFAULT_ZHUOYUE_CAMERA_KEY_AP_SSID = "GEENI";


    public static final String DEFAULT_UNDEFIN_AP_SSID = "undefined";
    public static final String DEFAULT_COMMON_AP_SSID_SL = "SL";
    private CommonConfig() {
    }
}
