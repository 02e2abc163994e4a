/*
 * Callback that returns either a string of group addresses on success or an error code string on
 * failure.
 */
package com.tuya.smart.bluemesh.callback;

public interface IMeshGetEnableGroupCallback {
    void onSuccess(String groupAddresses);

    void onFail(String errorCode);
}
