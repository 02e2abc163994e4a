// Stand-in for the TUTK P2P SDK's zoom-tap listener.
package com.tutk.IOTC;

public interface Zoom_Listener {
    void OnClick_Zoom();
}
