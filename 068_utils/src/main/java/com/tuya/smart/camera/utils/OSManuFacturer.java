/*
 * Holds four device manufacturer name strings in the exact case written; the class cannot be
 * instantiated.
 */
package com.tuya.smart.camera.utils;

public final class OSManuFacturer {

    private OSManuFacturer() {
    }

    public static final String MANUFACTURER_MEIZU = "Meizu";
    public static final String MANUFACTURER_XIAOMI = "Xiaomi";
    public static final String MANUFACTURER_HTC = "HTC";

    public static final String MANUFACTURER_HUAWEI = "HUAWEI";
}
