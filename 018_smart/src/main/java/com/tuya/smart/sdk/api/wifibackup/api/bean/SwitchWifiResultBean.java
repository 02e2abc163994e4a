/*
 * Result type passed to the switch callbacks: a result code and an SSID, plus the inherited ids.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class SwitchWifiResultBean extends BaseInfo {
    public int resCode;
    public String ssid;
}
