/*
 * String ids for push providers.
 */
package com.tuya.smart.push.api;

public class PushProviders {
    public static final String PUSH_PROVIDER_XG = "xg";
    public static final String PUSH_PROVIDER_UMENG = "umeng";
    public static final String PUSH_PROVIDER_TUYA_PUSH = "tuya";
    /**
     * ChannelRegister does not match this value; its first case uses a different literal.
     */
    public static final String PUSH_PROVIDER_MI = "mi";
    public static final String PUSH_PROVIDER_MEIZU = "meizu";
    /**
     * ChannelRegister switches on this value and on the vivo, fcm and oppo values, so editing them
     * changes which names register a channel.
     */
    public static final String PUSH_PROVIDER_HUAWEI = "huawei";
    public static final String PUSH_PROVIDER_VIVO = "vivo";
    public static final String PUSH_PROVIDER_FCM = "fcm";
    public static final String PUSH_PROVIDER_OPPO = "oppo";
}
