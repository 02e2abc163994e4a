/*
 * Holds string codes for device responses (gateway offline, upgrading, device offline, permission
 * denied); the private constructor prevents instances.
 */
package com.tuya.smart.panel.config;

public final class DevResponseCode {
    public static final String GW_OFFLINE = "GW_OFFLINE";
    public static final String ERROR_UPGRADING = "UPGRADEING";
    public static final String DEV_OFFLINE = "DEV_OFFLINE";
    public static final String PERMISSION_DENIED = "PERMISSION_DENIED";

    private DevResponseCode() {
    }


}
