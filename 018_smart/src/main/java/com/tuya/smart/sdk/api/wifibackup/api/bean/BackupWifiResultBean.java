/*
 * Holds a result code, one SSID and a list of SSIDs next to the inherited ids; toString renders
 * all five fields, including tId and devId.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

public class BackupWifiResultBean extends BaseInfo {
    public int resCode;
    public String ssid;
    public List<String> ssidList;

    public BackupWifiResultBean() {
    }

    public String toString() {
        return "BackupWifiResultBean{ssid='" + this.ssid + '\'' + ", resCode=" + this.resCode + ", ssidList=" + this.ssidList + ", tId='" + this.tId + '\'' + ", devId='" + this.devId + '\'' + '}';
    }
}
