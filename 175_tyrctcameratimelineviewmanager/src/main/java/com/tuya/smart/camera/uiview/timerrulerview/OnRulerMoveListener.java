package com.tuya.smart.camera.uiview.timerrulerview;

import com.tuya.smart.timebarview.TimePieceBean;

/**
 * What a TimeRulerView reports while it is dragged. Times are in milliseconds since the epoch.
 */
public interface OnRulerMoveListener {
    /** The time under the centre line while the ruler moves. */
    void onRulerMoving(long timeMillis);

    /** The ruler came to rest on a time inside a recorded piece. */
    void onRulerMoveFinish(long timeMillis, TimePieceBean currentTimerPiece);

    /** A drag step; small while the finger has not yet moved past the touch slop. */
    void onDragRuler(boolean isSmallDrag, long totalTimeMillis);

    void onMaxScale();

    void onMinScale();

    void onActionUp();

    /** The ruler was let go before the first recorded piece. */
    void onMoveExceedStartTime();

    /** The ruler was let go after the last recorded piece. */
    void onMoveExceedEndTime();
}
