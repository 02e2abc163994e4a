// Stand-in for the SDK's plain result callback (called on the main thread).
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
