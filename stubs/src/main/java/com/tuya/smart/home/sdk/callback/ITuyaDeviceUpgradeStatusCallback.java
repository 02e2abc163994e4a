// Stand-in for the cloud SDK's firmware upgrade status callback.
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {
    /** A device's firmware upgrade state. */
    enum UpgradeStatusEnum {
        DEFAULT, READY, UPDATING, SUCCESS, FAILURE, TIMEOUT
    }

    void onStatusUpgrade(String devId, UpgradeStatusEnum status);
}
