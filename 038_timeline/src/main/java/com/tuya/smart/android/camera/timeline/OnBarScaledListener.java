/*
 * Told the visible span's edges and the cursor while zooming and once zooming ends.
 */
package com.tuya.smart.android.camera.timeline;

public interface OnBarScaledListener {
    void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

    void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
}
