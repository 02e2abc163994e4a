/*
 * Delivers the outcome of a mall URL request: the URL, or an error code and message.
 */
package com.tuya.smart.tuyamall.api;

import androidx.annotation.Keep;

@Keep
public interface IGetMallUrlCallback {
    void onSuccess(String url);

    void onError(String errorCode, String errorMessage);
}
