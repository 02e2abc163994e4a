// Stand-in for the BLE-mesh device facade (no radio here: mesh nodes are cloud devices).
package com.tuya.smart.home.sdk.cloud;


public class CloudBlueMeshDevice implements com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice {
    private final String meshId;

    public CloudBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }
}
