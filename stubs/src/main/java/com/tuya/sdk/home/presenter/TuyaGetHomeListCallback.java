// Stand-in for the cloud SDK's internal home-data callback.
package com.tuya.sdk.home.presenter;

public interface TuyaGetHomeListCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);
}
