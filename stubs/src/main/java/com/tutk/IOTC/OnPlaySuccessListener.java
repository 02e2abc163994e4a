// Stand-in for the TUTK P2P SDK's first-picture listener.
package com.tutk.IOTC;

public interface OnPlaySuccessListener {
    void onSuccess(int channel);
}
