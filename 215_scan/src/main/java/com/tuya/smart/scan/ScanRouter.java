/*
 * Holds the route names the scan screens pass to UrlRouter to open pages; it only declares string
 * constants, and the private constructor stops instances.
 */
package com.tuya.smart.scan;

/**
 * 扫一扫相关的路由
 */
public class ScanRouter {
    private ScanRouter() {

    }

    // 扫一扫
    public static final String ACTIVITY_SCAN = "scan";
    // 扫描 QR 码后确认虚拟设备绑定信息
    public static final String ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE = "scan_add_virtual_device";
    // 扫描 添加设备
    public static final String ACTIVITY_SCAN_ADD_DEVICE = "device_scan_add";
    // 扫码解析后进行设备绑定
    public static final String ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND = "scan_parse_qrcode_device_bind";
    // 扫码进行GPRS 配置页面
    public static final String ACTIVITY_SCAN_GPRS_DEVICE_CONFIG = "scan_gprs_dev_config";

}
