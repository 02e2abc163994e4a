// Stand-in for the cloud SDK's SIG-mesh beacon: the beacon data of an advertisement (AD type 0x2B).
package com.tuya.smart.android.blemesh.bean;

import java.io.Serializable;

public abstract class MeshBeacon implements Serializable {
    protected final byte[] beaconData;

    protected MeshBeacon(byte[] beaconData) {
        this.beaconData = beaconData;
    }

    public byte[] getBeaconData() {
        return beaconData;
    }
}
