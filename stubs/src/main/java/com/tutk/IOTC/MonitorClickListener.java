// Stand-in for the TUTK P2P SDK's monitor tap listener.
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();
}
