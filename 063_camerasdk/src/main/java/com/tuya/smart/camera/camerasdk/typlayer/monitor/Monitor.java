/*
 * An OpenGL ES 2.0 view that shows YUV video frames and turns touch drags into direction
 * callbacks. Frames from receiveFrameYUVData are handed to TuyaMonitorRenderer and a redraw is
 * requested. Because the render mode is when-dirty, drawing happens only on those requests and on
 * the renderer's onRender callback. Touches go first to the renderer and then to a
 * GestureDetector. The renderer reports through onMove whether the picture is at its border, and
 * only then do scrolls produce left, right, up or down, with a cancel when the finger lifts.
 */
package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;

import java.nio.ByteBuffer;

public class Monitor extends GLSurfaceView implements GestureDetector.OnGestureListener,
        IRegistorIOTCListener, View.OnTouchListener, TuyaMonitorRenderer.OnRenderCallback {
    private TuyaMonitorRenderer myRenderer;
    private GestureDetector gestureDetector;

    private OnCameraGestureListener onCameraGestureListener;
    private OnRenderDirectionCallback onRenderDirectionCallback;

    private boolean isBorder;

    public static byte[] pcmData;

    /**
     * Pixels a drag must travel from its start point on either axis before a direction callback
     * fires.
     */
    private static final int SCROLL_DISTANCE = 150;

    float mDistanceX, mDistanceY;

    public Monitor(Context context) {
        this(context, null);
    }

    public Monitor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Must come before setRenderer, which creates the GL thread with this context version.
        setEGLContextClientVersion(2);
        setOnTouchListener(this);

        myRenderer = new TuyaMonitorRenderer();
        myRenderer.registorRenderCallback(this);
        setRenderer(myRenderer);
        // Must follow setRenderer; from now on, frames are drawn only when requestRender is
        // called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);


        gestureDetector = new GestureDetector(context, this);
    }

    public void setOnCameraGestureListener(OnCameraGestureListener gestureListener) {
        this.onCameraGestureListener = gestureListener;
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback onRenderDirectionCallback) {
        this.onRenderDirectionCallback = onRenderDirectionCallback;
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u,
                                    ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
        // A frame with any null plane is dropped and no redraw is requested; width and height come
        // from the frame info.
        if (myRenderer != null && y != null && u != null && v != null) {
            myRenderer.setVideoBuffer(y, u, v, frameInfo.nWidth, frameInfo.nHeight);
            requestRender();
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo frameInfo, Object camera) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {

    }

    @Override
    public void sendMessageThroughMqtt(String taskId, String msg) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The renderer is told its surface is gone both here and in onPause.
        if (null != myRenderer) {
            myRenderer.surfaceDestroyed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (null != myRenderer) {
            myRenderer.surfaceDestroyed();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The renderer sees every event first, then the detector, which may call onScroll.
        myRenderer.processTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            // On release the listener is told, and a border drag is cancelled with the flag
            // cleared so the next gesture starts fresh.
            case MotionEvent.ACTION_UP:
                if (null != onCameraGestureListener) {
                    onCameraGestureListener.onActionUp();
                }

                if (isBorder && null != onRenderDirectionCallback) {
                    onRenderDirectionCallback.onCancel();
                    isBorder = false;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            // Other actions, such as ACTION_CANCEL, are reported as not handled.
            default:
                return false;
        }

        // Returning true, above all for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public void onRender() {
        requestRender();
    }

    @Override
    public void onMove(boolean isBorder) {
        this.isBorder = isBorder;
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isBorder && null != onRenderDirectionCallback) {
            // 画面已到边界时，按拖动的主方向回调
            mDistanceX = e2.getX() - e1.getX();
            mDistanceY = e2.getY() - e1.getY();

            // e1 is the down event, so these are totals since touch-down. For example, with dx=200
            // and dy=-40, 200 exceeds both 150 and 40, and dx is positive, so onLeft fires.
            // Because onScroll repeats during a drag, each later event past the threshold fires
            // the callback again.
            if (Math.abs(mDistanceX) > SCROLL_DISTANCE || Math.abs(mDistanceY) > SCROLL_DISTANCE) {
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        onRenderDirectionCallback.onLeft();
                    } else {
                        onRenderDirectionCallback.onRight();
                    }
                } else {
                    if (mDistanceY > 0) {
                        onRenderDirectionCallback.onUp();
                    } else {
                        onRenderDirectionCallback.onDown();
                    }
                }
            }

            // Each call recomputes the distances from e1 and e2, so these fields carry nothing
            // between calls.
            mDistanceX = 0;
            mDistanceY = 0;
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
}
