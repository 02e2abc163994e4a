/*
 * Shared tId and devId strings inherited by the list, result and current-info beans.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class BaseInfo {
    public String tId;
    public String devId;

    public BaseInfo() {
    }
}
