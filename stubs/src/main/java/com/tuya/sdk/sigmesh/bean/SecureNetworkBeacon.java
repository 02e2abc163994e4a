// Stand-in for the SIG-mesh library's secure network beacon (beacon type 1).
package com.tuya.sdk.sigmesh.bean;

import com.tuya.smart.android.blemesh.bean.MeshBeacon;

public class SecureNetworkBeacon extends MeshBeacon {
    public SecureNetworkBeacon(byte[] beaconData) {
        super(beaconData);
    }
}
