// Stand-in for the BLE-mesh device interface.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void onDestroy();

    void renameMeshSubDev(String devId, String name, IResultCallback callback);
}
