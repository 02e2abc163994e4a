/*
 * Declares the basic Wi-Fi backup queries, each answered asynchronously through a data callback:
 * the current network info and the backup list, plus an onDestroy hook.
 */
package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

public interface ITuyaWifiBase {
    void getCurrentWifiInfo(ITuyaDataCallback<CurrentWifiInfoBean> callback);

    void getBackupWifiList(ITuyaDataCallback<BackupWifiListInfo> callback);

    void onDestroy();
}
