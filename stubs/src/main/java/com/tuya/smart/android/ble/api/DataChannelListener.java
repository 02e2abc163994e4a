// Stand-in for the cloud SDK's BLE data-channel callback.
package com.tuya.smart.android.ble.api;

public interface DataChannelListener {
    void onSuccess(String response);

    void onFail(int code, String msg);
}
