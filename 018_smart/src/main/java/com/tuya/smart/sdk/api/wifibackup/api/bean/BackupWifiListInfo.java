/*
 * Wraps the list of backup network entries together with a maximum count, which is kept as a
 * string.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

import java.util.List;

public class BackupWifiListInfo extends BaseInfo {
    public List<BackupWifiBean> backupList;
    public String maxNum;

    public BackupWifiListInfo() {
    }
}
