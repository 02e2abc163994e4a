/*
 * Holds the path strings accepted by TuyaConfigApp.route, with the bundle keys each expects in its
 * doc comment. ACTIVITY_DISCOVER_BLE_SCAN is the path registered in the activity map. The other
 * constants are compared against the route switch cases.
 */
package com.tuya.smart.deviceconfig;

/**
 * Only constants; the private constructor keeps the class from being instantiated.
 */
public final class TuyaConfigRouter {
    private TuyaConfigRouter() {

    }

    /**
     * 添加设备入口
     */
    public static final String ACTIVITY_ADD_DEVICE = "config_device";

    /**
     * 网关子设备辅助二维码配网
     * bundle:
     * "gwId":网关id
     */
    public static final String ACTIVITY_GATEWAY_DEVICE_CATEGRAY = "presentGatewayCategroy";

    /**
     * 网关子设备添加
     * bundle:
     * "productId":产品id
     * "devid":网关id
     */
    public static final String ACTIVITY_DEVICE_GW_SUB_CONFIG = "device_gw_sub_config";

    /**
     * 二维码扫码
     * bundle:
     * "url":扫码内容
     */
    public static final String ACTIVITY_SCAN_DEVICE_CONFIG = "scan_dev_config";

    /**
     * 网关子设备辅助二维码配网
     * bundle:
     * "gwId":网关id
     */
    public static final String ACTIVITY_CONFIG_GW_SUB_DEVICE_HELP_LIST = "device_gw_sub_device_help_list";

    /**
     * 网关子设备辅助搜索配网
     * bundle:
     * "gwId":网关id
     */
    public static final String ACTIVITY_SEARCH_CONFIG_ONLY_SUB_DEVICE = "device_only_search_config_gw_sub";


    public static final String ACTIVITY_SCAN = "scan";

    /**
     * 解析二维码内容，进入不同的配网
     * bundle:
     * action_name：内容动作
     * action_data：内容数据
     * source_from：来源，gprs,qrcode,nb_iot
     */
    public static final String ACTIVITY_SCAN_PARSE_QRCODE_DEVICE_BIND = "scan_parse_qrcode_device_bind";

    /**
     * 添加二维码扫码设备
     * bundle:
     * "uuid":设备配网信息
     * "devId":devId
     */
    public static final String ACTIVITY_SCAN_ADD_DEVICE = "device_scan_add";

    /**
     * 添加虚拟设备
     * bundle:
     * "productId":产品id
     * "token":配网token
     * "configInfo":为“true”时使用通用面板
     */
    public static final String ACTIVITY_SCAN_ADD_VIRTUAL_DEVICE = "scan_add_virtual_device";


    /*
     * 设备配网中发现蓝牙配网，可进入蓝牙列表页开始配网action
     * 这里没有做外部透出的功能。
     */
    public static final String ACTIVITY_DISCOVER_BLE_SCAN = "discover_ble_scan";

    /**
     * 移动端扫一扫透传uuid
     * bundle:
     * "uuid":设备配网信息
     */
    public static final String ACTIVITY_SCAN_GPRS_DEVICE_CONFIG = "scan_gprs_dev_config";


}
