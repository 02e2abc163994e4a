// Stand-in for the sweeper SDK's cloud storage config callback: the bucket a robot's map files are kept in.
package com.tuya.smart.android.sweeper;

public interface ITuyaCloudConfigCallback {
    void onConfigSuccess(String bucket);

    void onConfigError(String errorCode, String errorMsg);
}
