// Stand-in for the cloud SDK's BLE-mesh plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;

public interface ITuyaBlueMeshPlugin {
    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId);
}
