// Stand-in for the TUTK P2P SDK's snapshot listener.
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
