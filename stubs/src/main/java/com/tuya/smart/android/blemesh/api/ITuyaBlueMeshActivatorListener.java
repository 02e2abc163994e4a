// Stand-in for the cloud SDK's BLE-mesh activation listener.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaBlueMeshActivatorListener {
    void onSuccess(String mac, DeviceBean deviceBean);

    void onError(String mac, String errorCode, String errorMsg);

    void onFinish();
}
