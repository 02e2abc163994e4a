// Stand-in for the SIG-mesh library's unprovisioned device beacon (beacon type 0).
package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

public class UnprovisionedBeacon extends MeshBeacon {
    public UnprovisionedBeacon(byte[] beaconData) {
        super(beaconData);
    }
}
