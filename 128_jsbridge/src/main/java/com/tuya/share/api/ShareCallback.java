/*
 * Reports how a share ended: success, error with code and message, or cancel.
 */
package com.tuya.share.api;

public interface ShareCallback {
    void onSuccess();

    void onError(int code, String msg);

    void onCancel();
}
