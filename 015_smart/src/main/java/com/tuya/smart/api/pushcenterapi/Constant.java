/*
 * Channel names for push sources, held as plain string constants that are compared as exact,
 * case-sensitive text.
 */
package com.tuya.smart.api.pushcenterapi;

public class Constant {
    public static final String CHANNEL_UMENG = "umeng";
    public static final String CHANNEL_FCM = "fcm";
    public static final String CHANNEL_MQTT = "mqtt";
    public static final String CHANNEL_SPECIAL = "special";

    public static final String CHANNEL_XG = "xg";
    public static final String CHANNEL_VIVO = "vivo";
    public static final String CHANNEL_OPPO = "oppo";

    public static final String CHANNEL_TYPUSH_AGGREGATION = "TuyaPushAggregation";

    /**
     * Unlike most values here it is uppercase, so any equality check must match that case exactly.
     */
    public static final String CHANNEL_NONE = "NONE";

    public static final String CHANNEL_TYPUSH = "TYPush";

}
