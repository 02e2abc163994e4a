/*
 * Send result for sendChannel: success carries no data, failure carries a code and message.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleSendChannelListener {

    void onSuccess();

    void onFailure(int code, String msg);

}
