// Stand-in for the cloud SDK's group timer creation callback.
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int result);

    void onError(String errorCode, String errorMsg);
}
