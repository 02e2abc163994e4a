package com.tuya.smart.android.camera.timeline;

public interface OnSelectedTimeListener {
    /**
     * The selected span's start and end in seconds while its edges are dragged.
     */
    void onDragging(long selectStartTime, long selectEndTime);
}
