// Stand-in for the cloud SDK's device warning message listener.
package com.tuya.smart.home.sdk.api;

public interface IWarningMsgListener {
    void onWarnMessageArrived(String devId, String message);
}
