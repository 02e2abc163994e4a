// Stand-in for the TUTK P2P SDK's per-frame decode result listener.
package com.tutk.IOTC;

public interface OnDecodeListener {
    void onDecodeResult(int frameNo, long timestamp, boolean decoded, boolean dropped, boolean isIFrame, boolean error);
}
