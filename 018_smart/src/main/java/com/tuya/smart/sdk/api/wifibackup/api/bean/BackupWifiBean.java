/*
 * Holds one backup network entry: an SSID plus an optional hash and password, either of which may
 * be null.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

import androidx.annotation.Nullable;

public class BackupWifiBean {
    public String ssid;
    @Nullable
    public String hash;
    @Nullable
    public String passwd;

    public BackupWifiBean() {
    }

    public String toString() {
        return "BackupWifiBean{ssid='" + this.ssid + '\'' + ", hash='" + this.hash + '\'' + ", pwd='" + this.passwd + '\'' + '}';
    }
}
