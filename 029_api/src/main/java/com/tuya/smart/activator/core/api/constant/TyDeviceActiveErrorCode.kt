/*
 * Maps each pairing failure to the string held in errorCode. Single digits cover data, router,
 * Wi-Fi, DHCP, cloud and sub-device-limit failures, 1006 marks a timeout, and codes from 10000 up
 * cover the remaining failures.
 */
package com.tuya.smart.activator.core.api.constant

/**
 * Codes are strings, so match them against the errorCode text passed to onError, not against
 * ordinal.
 */
enum class TyDeviceActiveErrorCode(val errorCode: String) {

    DATA_FORM_ERROR("1"),                       //数据格式错误
    NOT_FOUND_ROUTER("2"),                      //未找到路由器
    WIFI_PASSWORD_ERROR("3"),                   //WiFi密码错误
    CANNOT_NOT_CONNECT_ROUTER("4"),             //连接路由器失败
    DHCP_DISPATCH_FAIL("5"),                    //设备dhcp分配失败
    CONNOT_NOT_CONNECT_CLOUDY("6"),             //连接云失败
    SUB_DEV_OVER_LIMIT("7"),                    //子设备超限
    TIMEOUT("1006"),                            //配网超时

    MESH_FAILURE_CAN_RETRY("10000"), //mesh子设备配网失败，可重试

    BUSINESS_NETWORK_ERROR("10001"), //网络错误

    INVALID_PARAMETER("10002"), //传参异常
    GET_TOKEN_FAILURE("10003") //获取token返回错误
}
