/*
 * Values for the extra_source_from intent extra that choose ScanPresenter's handling branch, plus
 * the prefix that scanned app links carry before being rewritten.
 */
package com.tuya.smart.scan.constants;

public class ScanConstant {
    private ScanConstant() {
    }

    //从RN进入扫一扫
    public static final String SOURCE_FROM_RN = "5";
    //从设备进网入口进入扫一扫
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    //从设备面板进入扫一扫
    public static final String SOURCE_FROM_PANEL = "2";

    public static final String SOURCE_URL = "syteNo--";

    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
}
