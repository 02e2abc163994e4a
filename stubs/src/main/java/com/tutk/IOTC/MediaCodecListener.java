// Stand-in for the TUTK P2P SDK's hardware decoder listener.
package com.tutk.IOTC;

public interface MediaCodecListener {
    void Unavailable();

    void monitorIsReady();
}
