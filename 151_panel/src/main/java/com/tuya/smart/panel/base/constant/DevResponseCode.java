/*
 * Defines string constants for error codes: device offline, permission denied, gateway offline and
 * upgrade in progress.
 */
package com.tuya.smart.panel.base.constant;

public class DevResponseCode {

    /**
     * 设备离线的错误码
     */
    public final static String DEV_OFFLINE = "DEV_OFFLINE";


    /**
     * 操作过程中没有正确的权限错误码
     *
     */
    public final static String PERMISSION_DENIED = "PERMISSION_DENIED";

    /**
     * 网关离线的错误码
     */
    public final static String GW_OFFLINE = "GW_OFFLINE";


    /**
     * 升级中的错误码
     */
    public final static String ERROR_UPGRADING = "UPGRADEING";

}
