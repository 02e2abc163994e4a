// Stand-in for the cloud SDK's firmware upgrade status callback.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {
    void onDevStatusChanged(String devId, int status);
}
