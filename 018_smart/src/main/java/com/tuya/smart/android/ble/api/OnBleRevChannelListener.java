/*
 * Read result for revChannel: an untyped value on success, or an int code and message.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleRevChannelListener {

    void onSuccess(Object value);

    void onFailure(int code, String msg);
}
