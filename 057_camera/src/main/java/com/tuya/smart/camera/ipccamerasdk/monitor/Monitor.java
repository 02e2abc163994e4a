/*
 * Draws decoded camera video on an OpenGL ES 2 surface and turns touch input into zoom, tap and
 * camera-direction commands. YUV planes passed to receiveFrameYUVData go to TuyaMonitorRenderer,
 * and requestRender schedules a draw, because frames are drawn only on request. Each touch event
 * goes first to the renderer for zoom and pan. When no rocker is active and one finger is down, it
 * then goes to a GestureDetector whose scroll and tap callbacks drive the direction and click
 * listeners. Last, it goes to RockerHelper for long-press joystick control. The renderer reports
 * back through onRender, through onMove with the border state that gates swipe control, and
 * through onZoomFree.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;

import java.nio.ByteBuffer;

/**
 * IMonitorView's onResume is met by GLSurfaceView's own public onResume, which restarts the render
 * thread; onPause is overridden so it also releases the renderer's surface.
 */
public class Monitor extends GLSurfaceView implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, IRegistorIOTCListener, View.OnTouchListener, TuyaMonitorRenderer.OnRenderCallback, IMonitorView<Object> {

    public static final float NO_SCALE = 1f;
    public static final String TAG = "Monitor";
    public TuyaMonitorRenderer myRenderer;

    public GestureDetector gestureDetector;
    public MonitorClickCallback onCameraGestureListener;
    public OnRenderDirectionCallback onRenderDirectionCallback;
    public OnRenderZoomListener zoomListener;
    /**
     * Minimum drag, in pixels from the gesture's first touch along either axis, before a swipe
     * sends a direction.
     */
    public static final int SCROLL_DISTANCE = 150;
    public float mDistanceX, mDistanceY;
    public boolean isBorder;
    /**
     * Last direction a swipe sent in the current gesture (0 left, 1 right, 2 up, 3 down, -1 none);
     * it keeps repeated scroll events from resending the same command.
     */
    public int direction = -1;
    /**
     * Set once a swipe has sent a direction, so lifting the finger sends onCancel only after a
     * real move.
     */
    public boolean isPTZMoving;
    public RockerHelper rockerHelper;

    public Monitor(Context context) {
        this(context, null);
    }

    @SuppressLint({"ClickableViewAccessibility", "Recycle"})
    public Monitor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The GLES version must be set before setRenderer, and setRenderMode needs the render
        // thread that setRenderer creates, so these calls must keep this order.
        setEGLContextClientVersion(2);
        setOnTouchListener(this);

        myRenderer = new TuyaMonitorRenderer();
        myRenderer.registorRenderCallback(this);
        setRenderer(myRenderer);
        // With RENDERMODE_WHEN_DIRTY nothing is drawn until requestRender, which is why frame
        // input and the renderer's onRender callback both request one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // This class also implements OnDoubleTapListener, so the detector uses it for double taps
        // too, and single taps arrive through onSingleTapConfirmed after the double-tap timeout.
        gestureDetector = new GestureDetector(context, this);
        rockerHelper = new RockerHelper(context);
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void receiveFrameYUVData(int cacheIndex, ByteBuffer yFrame, ByteBuffer uFrame, ByteBuffer vFrame, TuyaVideoFrameInfo frameInfo, Object camera) {
        // Drops a frame if any plane is missing; width and height come from frameInfo.
        if (myRenderer != null && yFrame != null && uFrame != null && vFrame != null) {
            myRenderer.setVideoBuffer(yFrame, uFrame, vFrame, frameInfo.getWidth(), frameInfo.getHeight());
            requestRender();
        }
    }

    public void receiveFrameYUVData(ByteBuffer yFrame, ByteBuffer uFrame, ByteBuffer vFrame, int width, int height) {
        if (myRenderer != null && yFrame != null && uFrame != null && vFrame != null) {
            myRenderer.setVideoBuffer(yFrame, uFrame, vFrame, width, height);
            requestRender();
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm,TuyaAudioFrameInfo info, Object user) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int errCode) {

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (myRenderer != null) {
            myRenderer.surfaceDestroyed();
        }
        // Removes any pending long-press message, so the rocker cannot switch to rock mode after
        // the view is gone.
        rockerHelper.destroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (myRenderer != null) {
            myRenderer.surfaceDestroyed();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    //move
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        //  当前渲染方向是否到边界
        if (isBorder && onRenderDirectionCallback != null) {

            // Offsets are measured from the gesture's first touch, not from the last scroll event.
            // Example: down at (100,100) and now at (300,150) gives dx 200, over 150 and larger
            // than dy 50, so onLeft is sent and direction becomes 0. Later scroll events still
            // past the threshold to the right return early, while dragging back to dx -160 sends
            // onRight with no onCancel in between.
            mDistanceX = currentEvent.getX() - firstEvent.getX();
            mDistanceY = currentEvent.getY() - firstEvent.getY();

            if (Math.abs(mDistanceX) > SCROLL_DISTANCE || Math.abs(mDistanceY) > SCROLL_DISTANCE) {

                // The larger offset picks the axis; a tie goes to the vertical branch.
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {

                    // A drag to the right calls onLeft and a drag down calls onUp, the same
                    // inversion RockerHelper uses.
                    if (mDistanceX > 0) {
                        if (direction == 0) {
                            return false;
                        }
                        onRenderDirectionCallback.onLeft();
                        isPTZMoving = true;
                        direction = 0;
                    } else {
                        if (direction == 1) {
                            return false;
                        }
                        onRenderDirectionCallback.onRight();
                        isPTZMoving = true;
                        direction = 1;
                    }
                } else {
                    if (mDistanceY > 0) {
                        if (direction == 2) {
                            return false;
                        }
                        onRenderDirectionCallback.onUp();
                        isPTZMoving = true;
                        direction = 2;
                    } else {
                        if (direction == 3) {
                            return false;
                        }
                        onRenderDirectionCallback.onDown();
                        isPTZMoving = true;
                        direction = 3;
                    }
                }
            }

            //如果有位置移动，重置起点
            mDistanceX = 0;
            mDistanceY = 0;
            return false;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Runs only once the detector has ruled out a double tap.
        if (null != onCameraGestureListener) {
            onCameraGestureListener.onClick();
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    public void setFullScale() {
        if (myRenderer != null) {
            myRenderer.setFullScale();
        }
    }

    public void setShowMode(int showMode) {
        if (myRenderer != null) {
            myRenderer.setShowMode(showMode);
        }
    }

    public void setScaleMultiple(float scale) {
        if (myRenderer != null) {
            myRenderer.setScaleMultiple(scale);
        }
    }

    @Deprecated
    public float getScale() {
        // Always 0; the current zoom reaches callers through zoomListener via onZoomFree instead.
        return 0;
    }

    public void setOnMonitorClickListener(MonitorClickCallback onCameraGestureListener) {
        this.onCameraGestureListener = onCameraGestureListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnRenderDirectionCallback(Object onRenderDirectionCallback) {
        L.i(TAG,"set onRenderDirectionCallback");
        // The cast throws ClassCastException for any other type. Null clears swipe control and
        // also stops onTouch from feeding the rocker.
        this.onRenderDirectionCallback = (OnRenderDirectionCallback) onRenderDirectionCallback;
        rockerHelper.setOnRenderDirectionCallback(onRenderDirectionCallback);
    }

    @Override
    public void onZoomFree(float freeStatus, float currentVideoScale) {
        if (zoomListener != null) {
            zoomListener.onZoomFree(freeStatus, currentVideoScale);
            L.d(TAG, "freeStatus : " + freeStatus + ", currentVideoScale : " + currentVideoScale);
        }
    }

    public void setZoomListener(OnRenderZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The renderer sees every event, including multi-finger ones, so pinch zoom still works
        // while the gesture detector is skipped.
        myRenderer.processTouchEvent(motionEvent);
        //避免摇杆操作和双指放大冲突
        if (!rockerHelper.isRocking() && motionEvent.getPointerCount() < 2) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        //摇杆
        if (onRenderDirectionCallback != null) {
            // The rocker runs only when a direction callback has been set, since that callback is
            // where it sends its commands.
            rockerHelper.handleTouchEvent(motionEvent);
        }

        int action = motionEvent.getAction();
        // Returns true for DOWN, UP, CANCEL, MOVE and pointer events, so the view keeps getting the
        // gesture. Any other action returns false.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture may send any direction again, including the one the previous swipe
                // sent.
                direction = -1;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Stops a swipe-started move on lift or cancel and clears isBorder, so the next swipe needs
                // the renderer to report a border again.
                if (isPTZMoving && null != onRenderDirectionCallback) {
                    onRenderDirectionCallback.onCancel();
                    isBorder = false;
                    isPTZMoving = false;
                    direction = -1;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default: {
                return false;
            }

        }
        return true;
    }

    @Override
    public void onRender() {
        // Called by the renderer when it wants a redraw, which the surface does only on request.
        requestRender();
    }

    @Override
    public void onMove(boolean isBorder) {
        // The renderer reports whether the picture has reached its border. Swipe direction control
        // in onScroll acts only while this is true, and ACTION_UP or CANCEL after a move clears
        // it.
        this.isBorder = isBorder;
    }

    public void setPTZAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable) {
        rockerHelper.setAvailableDirection(isClockwiseEnable, isCounterclockwiseEnable, isUpEnable, isDownEnable);
    }


    public RockerAvailableDirection getRockerAvailableDirection() {
        // RockerHelper starts this at NONE and setAvailableDirection assigns only enum constants
        // to it.
        return rockerHelper.getAvailableDirection();
    }

    public void setRockerEnabled(boolean enabled) {
        rockerHelper.setEnabled(enabled);
    }


    public boolean isRockMode() {
        // True only when a direction set is available, the rocker is enabled, and a long press has
        // switched it into rock mode.
        return rockerHelper.isRockMode();
    }

    /** Same as setPTZAvailableDirection, as the rocker's four directions. */
    @Override
    public void setRockerAvailableDirection(boolean isClockwiseEnable, boolean isCounterclockwiseEnable, boolean isUpEnable, boolean isDownEnable) {
        setPTZAvailableDirection(isClockwiseEnable, isCounterclockwiseEnable, isUpEnable, isDownEnable);
    }

    /** Fisheye view modes and templates, and auto rotation, belong to the panoramic player; this flat view has none. */
    @Override
    public void setEapilViewMode(int viewMode) {
    }

    @Override
    public void setEapilViewTemple(String viewTemple, int ptz) {
    }

    @Override
    public void setAutoRotation(boolean b) {
    }

    @Override
    public void setOnGestureListener(Object callback) {
        // Routed to the deprecated setter, which acts only on an OnCameraGestureListener.
        setOnCameraGestureListener(callback);
    }

    @Deprecated
    @Override
    public void setOnMonitorClickListener(Object listener) {
        // Other types and null are ignored, so a null argument leaves the current listener in
        // place.
        if (listener instanceof MonitorClickCallback) {
            setOnMonitorClickListener((MonitorClickCallback) listener);
        }
    }

    @Deprecated
    public void setOnCameraGestureListener(Object callback) {
        if (callback instanceof OnCameraGestureListener) {
            // A confirmed single tap is delivered as onActionUp. This replaces any
            // MonitorClickCallback set before; other types leave it as it is.
            setOnMonitorClickListener(new MonitorClickCallback() {
                @Override
                public void onClick() {
                    ((OnCameraGestureListener) callback).onActionUp();

                }
            });
        }
    }


}
