// Stand-in for the TUTK P2P SDK's monitor view interface. The views of two SDK versions implement it;
// the members only one of them has are default methods here.
package com.tutk.IOTC;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public interface IMonitor {
    void attachCamera(Camera camera, int channel);

    void deattachCamera();

    void enableDither(boolean enable);

    void SetOnMonitorClickListener(MonitorClickListener listener);

    void HorizontalScrollTouch(View view, MotionEvent event);

    void setMonitorBackgroundColor(int color);

    void setMaxZoom(float zoom);

    void setOnGestureListener(GestureDetector detector);

    void resetCodec();

    void cleanFrameQueue();

    default void setPTZ(boolean ptz) {
    }

    default void snapshot(String path) {
    }

    default void setMediaCodecListener(MediaCodecListener listener) {
    }

    default void callSurfaceChange() {
    }
}
