/*
 * Holds string constants: an extra key for the source, a value named as a URL, and three source
 * tags for GPRS, NB-IoT and QR-code devices; the constructor is private.
 */
package com.tuya.smart.deviceconfig.constant;

public class ScanConstant {
    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
    public static final String SOURCE_URL = "syteNo--";
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_DEVICE_NB = "nb_iot";
    public static final String SOURCE_FROM_DEVICE_QRCODE = "qrcode";

    private ScanConstant() {
    }
}
