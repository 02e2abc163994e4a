package com.tuya.smart.android.camera.timeline;

public interface OnBarMoveListener {
    void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

    /**
     * The clip start and end and the cursor, in seconds; all -1 when no clip lies at or after the
     * cursor.
     */
    void onBarMoveFinish(long startTime, long endTime, long currentTime);

    void onBarActionDown();
}
