/*
 * Holds lower-case device-manufacturer names and normalizes the running device's manufacturer
 * string to the same form, so the two can be compared.
 */
package com.tuya.smart.push.api;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class OSPlatform {
    /**
     * 小米手机
     */
    public static final String PLATFORM_XIAOMI = "xiaomi";
    /**
     * 华为手机
     */
    public static final String PLATFORM_HUAWEI = "huawei";
    /**
     * 魅族手机
     */
    public static final String PLATFORM_MEIZU = "meizu";
    /**
     * vivo手机
     */
    public static final String PLATFORM_VIVO = "vivo";
    /**
     * oppo手机
     */
    public static final String PLATFORM_OPPO = "oppo";


    /**
     * Android中的小写平台名称
     */
    public static String getPlatform() {
        String platform = Build.MANUFACTURER;
        // Trimming and lower-casing with Locale.ROOT mean a value with surrounding spaces or
        // capitals still equals the matching PLATFORM_ constant on any device locale. An empty or
        // null manufacturer is returned as it came.
        if (!TextUtils.isEmpty(platform)) {
            platform = platform.trim().toLowerCase(Locale.ROOT);
        }
        return platform;
    }
}
