/*
 * Turns a long press followed by a drag into joystick-style camera direction commands. ACTION_DOWN
 * schedules a delayed message on handler. If the message fires before ACTION_UP or CANCEL removes
 * it, handleMessage switches mode to ROCK and vibrates. In ROCK mode, each move measures the
 * offset from the press point and, past a dead zone, maps it to one direction that
 * availableDirection allows. It sends onCancel before any change, then the new direction to the
 * OnRenderDirectionCallback. Lift or cancel returns to DEFAULT, and callback.onMove is told after
 * each move in rock mode and after each reset.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.utils.DensityUtil;

public class RockerHelper implements Handler.Callback {
    /**
     * Dead-zone radius: 50 dp converted to pixels; smaller offsets from the press point count as
     * no direction.
     */
    public static final int OPERATION_RADIUS = DensityUtil.dip2px(50);
    public static final String TAG = "RockerHelper";
    /**
     * DEFAULT (0) or ROCK (1); it starts at 0, and handleMessage is the only place in this class
     * that sets ROCK.
     */
    public int mode;
    public float lastDownX;
    public float lastDownY;
    public OnRenderDirectionCallback onRenderDirectionCallback;
    /**
     * Delay in milliseconds before a held press enters rock mode.
     */
    public static long LONG_PRESS_TIME = 500;
    public Context context;
    public static int ROCK = 1;
    public static int DEFAULT = 0;

    public RockerHelper(Context context) {
        this.context = context;
    }

    /**
     * Uses the no-Looper constructor, so it is bound to the thread that constructs this helper,
     * and that thread must have a Looper.
     */
    public Handler handler = new Handler(this);
    public static final int ACTION_DOWN = 1;

    /**
     * Bit flags, so the ALL-mode masks in handleTouchEvent can intersect them; CANCEL means no
     * direction.
     */
    public static final int TOP = 8;
    public static final int BOTTOM = 4;
    public static final int LEFT = 2;
    public static final int RIGHT = 1;
    public static final int CANCEL = -1;
    public int nowDirection = -1;
    /**
     * Off by default; together with availableDirection starting at NONE, no long press is
     * scheduled until both are set.
     */
    public boolean enabled = false;
    public RockerAvailableDirection availableDirection = RockerAvailableDirection.NONE;
    public Callback callback;

    private void cancelBeforeChangeDirection(int now) {
        // Sends onCancel only for a switch between two real directions. A switch to CANCEL sends
        // its own onCancel in handleTouchEvent, and a start from CANCEL needs none.
        if (nowDirection != CANCEL && now != CANCEL) {
            if (null != onRenderDirectionCallback) {
                onRenderDirectionCallback.onCancel();
            }
            L.i(TAG, "rocker cancel");
        }
    }

    private void reset() {
        if (isRocking()) {
            mode = DEFAULT;
            if (nowDirection != CANCEL) {
                nowDirection = CANCEL;
                if (null != onRenderDirectionCallback) {
                    onRenderDirectionCallback.onCancel();
                }
                L.i(TAG, "rocker cancel");
            }
        }
        // Removing the pending message means a press lifted before LONG_PRESS_TIME never enters
        // rock mode.
        handler.removeMessages(ACTION_DOWN);
        if (null != callback) {
            callback.onMove();
        }
    }

    private void shake() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 ms to signal that rock mode has started.
        vibrator.vibrate(100);
    }


    public void handleTouchEvent(MotionEvent motionEvent) {
        if (!enabled) return;
        // Compares the unmasked action, so the pointer down and pointer up events of extra fingers
        // match no case.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (availableDirection != RockerAvailableDirection.NONE) {
                    handler.sendEmptyMessageDelayed(ACTION_DOWN, LONG_PRESS_TIME);
                }
                // Raw screen coordinates keep the offset independent of where the view sits.
                lastDownX = motionEvent.getRawX();
                lastDownY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before the long press fires are ignored.
                if (mode != ROCK) return;
                float currentX = motionEvent.getRawX();
                float currentY = motionEvent.getRawY();
                float deltaX = currentX - lastDownX;
                float deltaY = currentY - lastDownY;
                int now = CANCEL;
                if (Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= OPERATION_RADIUS) {
                    // Example, taking an offset past the radius: deltaX 30 and deltaY -80 give 13
                    // (TOP|BOTTOM|RIGHT) & 11 (TOP|LEFT|RIGHT) & 12 (TOP|BOTTOM) = 8, which is
                    // TOP. When the offsets are equal, the vertical mask wins.
                    if (availableDirection == RockerAvailableDirection.ALL) {
                        // each mask excludes the directions ruled out by one comparison
                        now = ((deltaX > 0 ? (TOP | BOTTOM | RIGHT) : (TOP | BOTTOM | LEFT))
                                & (deltaY > 0 ? (BOTTOM | LEFT | RIGHT) : (TOP | LEFT | RIGHT))
                                & (Math.abs(deltaX) > Math.abs(deltaY) ? (LEFT | RIGHT) : (TOP | BOTTOM)));
                    } else if (availableDirection == RockerAvailableDirection.LR) {
                        now = deltaX > 0 ? RIGHT : LEFT;
                    } else if (availableDirection == RockerAvailableDirection.TB) {
                        now = deltaY > 0 ? BOTTOM : TOP;
                    }
                }

                // Commands are sent only when the direction changes, so small moves within one
                // direction send nothing.
                if (nowDirection != now) {
                    cancelBeforeChangeDirection(now);

                    nowDirection = now;

                    switch (now) {
                        case CANCEL:
                            if (null != onRenderDirectionCallback) {
                                onRenderDirectionCallback.onCancel();
                            }
                            L.i(TAG, "rocker cancel");

                            break;
                        // TOP, an upward drag, calls onDown, and each other direction likewise
                        // maps to its opposite, matching the swipe mapping in Monitor.
                        case TOP:
                            if (null != onRenderDirectionCallback) {
                                onRenderDirectionCallback.onDown();
                            }
                            L.i(TAG, "rocker down");
                            break;
                        case BOTTOM:
                            if (null != onRenderDirectionCallback) {
                                onRenderDirectionCallback.onUp();
                            }
                            L.i(TAG, "rocker bottom");
                            break;
                        case RIGHT:
                            if (null != onRenderDirectionCallback) {
                                onRenderDirectionCallback.onLeft();
                            }
                            L.i(TAG, "rocker left");
                            break;
                        case LEFT:
                            if (null != onRenderDirectionCallback) {
                                onRenderDirectionCallback.onRight();
                            }
                            L.i(TAG, "rocker right");
                            break;
                    }
                }

                // Called on every move in rock mode, even when the direction did not change.
                if (null != callback) {
                    callback.onMove();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable) {
        // Only the clockwise and up flags decide the result: both give ALL, clockwise alone gives
        // LR, up alone gives TB, and anything else gives NONE.
        if (isClockwiseEnable && isUpEnable) {
            availableDirection = RockerAvailableDirection.ALL;
        } else if (isClockwiseEnable) {
            availableDirection = RockerAvailableDirection.LR;
        } else if (isUpEnable) {
            availableDirection = RockerAvailableDirection.TB;
        } else {
            availableDirection = RockerAvailableDirection.NONE;
        }
    }

    public RockerAvailableDirection getAvailableDirection() {
        return availableDirection;
    }

    public boolean isRockMode() {
        return availableDirection != RockerAvailableDirection.NONE && enabled && mode == ROCK;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == ACTION_DOWN) {
            if (mode != ROCK) {
                mode = ROCK;
                shake();
            }
        }
        return false;
    }


    public boolean isRocking() {
        // Unlike isRockMode, this checks only mode, so it stays true until reset even if enabled
        // or availableDirection changes.
        return mode == ROCK;
    }

    public void setOnRenderDirectionCallback(Object onRenderDirectionCallback) {
        this.onRenderDirectionCallback = (OnRenderDirectionCallback) onRenderDirectionCallback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback {
        void onMove();
    }


}
