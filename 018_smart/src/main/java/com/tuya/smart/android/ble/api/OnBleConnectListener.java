/*
 * Connect result: an extension map on success; a code, message and untyped extra on failure.
 */
package com.tuya.smart.android.ble.api;

import java.util.Map;

public interface OnBleConnectListener {

    void onSuccess(Map<String, Object> ext);

    void onFailure(int code, String msg, Object ext);
}
