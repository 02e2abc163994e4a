// Stand-in for the device SDK's result callback: success or an error code and message.
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
