// Stand-in for the cloud SDK's one-result callback.
package com.tuya.smart.sdk.api;

public interface ITuyaGetBeanCallback<T> {
    void onResult(T result);
}
