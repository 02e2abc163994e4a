/*
 * Callback for linkCurrentPath, reporting either success or failure with an integer error type.
 */
package com.tuya.smart.panelsplitcaller.api;

public interface SymlinkCallback {
    void onSuccess();

    void onFailed(int errorType);

}
