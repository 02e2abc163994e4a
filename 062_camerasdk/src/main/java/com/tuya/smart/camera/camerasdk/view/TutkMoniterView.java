/*
 * A TextureView that is handed to an IOTC Camera channel and adds touch handling on top: pinch
 * zoom and drag pan through one shared Matrix, a click callback for short taps, and pan-tilt
 * commands sent to the camera when the video is flung at 1x scale. attachCamera registers the view
 * as the camera's IOTC listener and hardware-snapshot target, then passes it to setTextureView
 * with an incremented viewId. The surface listener passes it again each time a new surface becomes
 * available. deattachCamera unregisters it and sets channel back to -1 so a later attach takes
 * effect. hardSnapshot writes the current texture to a JPEG file.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IHardSnapshot;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.OnPlaySuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Implements IMonitor, IHardSnapshot and IRegisterIOTCListener so the Camera can drive it. Many of
 * those callbacks have empty bodies here.
 */
public class TutkMoniterView extends TextureView implements
        GestureDetector.OnGestureListener,
        View.OnTouchListener, IHardSnapshot, IMonitor, IRegisterIOTCListener {
    public static final String TAG = "Monitor";

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * Zoom bounds; onScale clamps each factor so the matrix scale stays between minScale and
     * maxScale.
     */
    public final float maxScale = 4;
    public final float minScale = 1;
    /**
     * One transform shared by zoom and pan; each change is corrected by centerMatrix or
     * clampTranslation before setTransform applies it.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for matrix.getValues; index 0 is the x scale, which equals the zoom level
     * because scaling is always uniform.
     */
    public final float[] scaleValue = new float[9];
    /**
     * Centroid of all pointers at the previous event; the difference to the current centroid is
     * the pan distance.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * When the pointer count changes, the anchor is reset so that adding or lifting a finger does
     * not make the centroid jump and count as a drag.
     */
    public int lastPointerCount;
    /**
     * Recomputed on every ACTION_MOVE: false on an axis where the content is smaller than the
     * view, which stops clampTranslation from pulling that axis to an edge.
     */
    public boolean canScrollVertically = true;
    public boolean canScrollHorizontally = true;

    // Tutk stuff
    public Camera camera;
    /**
     * Incremented before each setTextureView call, in attachCamera and in
     * onSurfaceTextureAvailable; deattachCamera resets it to 1.
     */
    public int viewId;
    /**
     * -1 means no camera is attached; attachCamera acts only in that state, and the fling commands
     * are sent only when it is 0 or more.
     */
    public int channel = -1;

    public MonitorClickListener monitorClickListener = null;
    public OnPlaySuccessListener playSuccessListener = null;
    /**
     * Set on ACTION_DOWN; cleared once the finger moves more than 20 px or once the click has
     * fired.
     */
    public boolean isPendingClick = false;

    public boolean mEnableDither = false;
    /**
     * When false, onTouch still feeds both detectors, so pinch and fling callbacks run, but it
     * skips panning and click detection and returns false.
     */
    public boolean ptzEnabled = true;
    /**
     * Toggled by setOnGestureListener(Object); when false, onTouch does not feed either detector.
     */
    public boolean gestureEnabled = true;
    public PointF downPoint = new PointF();

    public TutkMoniterView(Context context) {
        this(context, null);
    }

    /**
     * The surface listener is set here, before any surface exists, so the first
     * onSurfaceTextureAvailable is caught. The view is also its own touch listener and gesture
     * listener.
     */
    public TutkMoniterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(surfaceTextureListener);
        scaleDetector = new ScaleGestureDetector(context, onScaleGestureListener);
        setOnTouchListener(this);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Runs after a scale step. On an axis where the mapped content covers the view, it closes any
     * gap at either edge; on an axis where it is smaller, it centres it. Example with view width
     * 1000: content spanning 100..1300 gives deltaX -100; content spanning 50..850 (width 800)
     * gives 500 - 850 + 400 = 50, moving it to 100..900.
     */
    private void centerMatrix() {
        RectF rectF = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        // 缩放后宽度超过view宽度
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                deltaX = -rectF.left;
            }
            if (rectF.right < width) {
                deltaX = width - rectF.right;
            }
        }

        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                deltaY = -rectF.top;
            }
            if (rectF.bottom < height) {
                deltaY = height - rectF.bottom;
            }
        }

        // 缩放后小于view宽或者高度
        if (rectF.width() < width) {
            deltaX = width * 0.5f - rectF.right + 0.5f * rectF.width();
        }
        if (rectF.height() < height) {
            deltaY = height * 0.5f - rectF.bottom + 0.5f * rectF.height();
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    public ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener =
            new ScaleGestureDetector.SimpleOnScaleGestureListener() {

                /**
                 * Pinch zoom around the gesture focus, kept between minScale and maxScale.
                 */
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Lets onFling ignore the fling that can end a pinch.
                    wasScaled = true;
                    float currentScale = getScale();
                    float factor = detector.getScaleFactor();
                    // Scales only when the factor moves toward the allowed range, so spreading
                    // further at 4x, or pinching further at 1x, is ignored.
                    if ((currentScale < maxScale && factor > 1) || (currentScale > minScale && factor < 1)) {

                        // Example: current scale 1.2 with factor 0.5 would give 0.6, so the factor
                        // becomes 1/1.2 ≈ 0.833 and the scale lands exactly on 1.
                        if (factor * currentScale < minScale) {
                            factor = minScale / currentScale;
                        }

                        if (factor * currentScale > maxScale) {
                            factor = maxScale / currentScale;
                        }

                        // Scaling about the focus keeps the point under the fingers fixed on
                        // screen; the recentring that follows corrects any edge this exposes.
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());

                        centerMatrix();
                        setTransform(matrix);
                    }
                    return true;
                }
            };


    /**
     * Maps the view bounds through the matrix, giving where the content now lies in view
     * coordinates. A new RectF is built on every call.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();

        rectF.set(0, 0, getWidth(), getHeight());
        matrix.mapRect(rectF);
        return rectF;
    }

    /**
     * Runs after a pan. On each axis allowed to scroll, it pulls the content back so no gap shows
     * at the top/left or bottom/right; for example, content whose left edge sits at 30 gets deltaX
     * -30.
     */
    private void clampTranslation() {
        RectF rectF = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        if (rectF.top > 0 && canScrollVertically) {
            deltaY = -rectF.top;
        }
        if (rectF.bottom < height && canScrollVertically) {
            deltaY = height - rectF.bottom;
        }

        if (rectF.left > 0 && canScrollHorizontally) {
            deltaX = -rectF.left;
        }
        if (rectF.right < width && canScrollHorizontally) {
            deltaX = width - rectF.right;
        }

        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Copies the current texture into a new RGB_565 bitmap of width x height, scales it by
     * width/origW and height/origH, and writes it as JPEG to path, replacing any existing file.
     * Returns false when either size is not positive or writing throws IOException.
     */
    private boolean saveSnapshot(String path, long quality, int width, int height) {
        System.currentTimeMillis();

        if (width > 0 && height > 0) {
            Bitmap src = this.getBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565));
            int origW = src.getWidth();
            int origH = src.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale((float) width / origW, (float) height / origH);

            Bitmap result = Bitmap.createBitmap(src, 0, 0, origW, origH, matrix, true);
            File file = new File(path);

            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);

                // JPEG quality starts at 100% and drops by 5 until under the size limit (min 10%)
                float quality_ = 100.0f;
                // Here quality is a byte limit, not a JPEG percentage; a non-positive value means
                // 1,200,000.
                quality = quality > 0 ? quality : 1200 * 1000;

                // The estimate is the uncompressed byte count times the percentage, not the real
                // JPEG size. Example: 1280x720 RGB_565 is 1,843,200 bytes; at 70% that is
                // 1,290,240, over the limit, and at 65% it is 1,198,080, so 65 is used.
                while (result.getByteCount() * (quality_ / 100) > quality && quality_ != 10.0f) {
                    quality_ -= 5;
                }

                result.compress(Bitmap.CompressFormat.JPEG, (int) quality_, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                return false;
            } finally {
                // Runs on success and on failure; the isRecycled checks keep a bitmap from being
                // recycled twice.
                if (null != result && !result.isRecycled()) {
                    result.recycle();
                }

                if (!src.isRecycled()) {
                    src.recycle();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Feeds both detectors first, then tracks the centroid of all pointers for panning and decides
     * whether a tap is a click. Returns true whenever ptzEnabled is set, so the view keeps
     * receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureEnabled) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        }

        if (!ptzEnabled) {
            return false;
        }

        // Example: fingers at (100,200) and (300,400) give the centroid (200,300).
        float x = 0, y = 0;
        final int pointerCount = event.getPointerCount();

        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }

        x /= pointerCount;
        y /= pointerCount;

        if (pointerCount != lastPointerCount) {
            lastTouchX = x;
            lastTouchY = y;
        }

        lastPointerCount = pointerCount;

        RectF rectF = getMatrixRectF();

        // getAction() is not masked, so ACTION_POINTER_UP matches only when the lifted pointer has
        // index 0; other pointer events with an index fall through with no case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wasScaled = false;

                isPendingClick = true;
                // When the content is zoomed past the view bounds, the parent is told not to
                // intercept, so a drag pans the video instead of scrolling the parent.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);    //父组件 不处理 滑动事件
                }

                downPoint.set(event.getX(), event.getY());

                break;

            // A pending click fires here and the flag is cleared, so the later ACTION_UP does not
            // fire it again.
            case MotionEvent.ACTION_POINTER_UP:
                if (isPendingClick) {
                    isPendingClick = false;
                    if (null != monitorClickListener) {
                        monitorClickListener.OnClick();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                canScrollHorizontally = canScrollVertically = true;
                if (rectF.width() < getWidth()) {
                    dx = 0;
                    canScrollHorizontally = false;
                }

                if (rectF.height() < getHeight()) {
                    dy = 0;
                    canScrollVertically = false;
                }

                // Pan distance is multiplied by the scale limited to 0.5..2. Since onScale keeps
                // the scale at 1 or more, the multiplier is 1..2: at 3x zoom a 10 px drag moves 20
                // px.
                float scale = getScale();
                scale = scale > 2.0f ? 2.0f : scale;
                scale = scale < 0.5f ? 0.5f : scale;

                matrix.postTranslate(dx * scale, dy * scale);
                clampTranslation();
                setTransform(matrix);

                lastTouchX = x;
                lastTouchY = y;

                PointF targetPoint = new PointF();
                targetPoint.set(event.getX(), event.getY());

                // Compares the first pointer's position with the down point; moving more than 20
                // px on either axis turns the gesture into a drag, not a click.
                int diffX = ((int) targetPoint.x) - ((int) downPoint.x);
                int diffY = ((int) targetPoint.y) - ((int) downPoint.y);
                if (Math.abs(diffX) > 20 || Math.abs(diffY) > 20) {
                    isPendingClick = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the count makes the next gesture reset its anchor. ACTION_CANCEL drops
                // a pending click without firing it.
                lastPointerCount = 0;
                if (isPendingClick) {
                    isPendingClick = false;
                    if (null != monitorClickListener && event.getAction() == MotionEvent.ACTION_UP) {
                        monitorClickListener.OnClick();
                    }
                }
                break;
        }

        return true;
    }

    public final float getScale() {
        matrix.getValues(scaleValue);
        return scaleValue[0];
    }

    /**
     * Takes effect only while channel is -1, so a second attach before deattachCamera is ignored.
     */
    @Override
    public void attachCamera(Camera camera, int channelId) {
        if (this.channel == -1) {
            this.camera = camera;
            this.camera.registerIOTCListener(this);
            this.camera.registerHardSnapshot(this, channelId);
            this.channel = channelId;
            this.camera.setTextureView(TutkMoniterView.this, ++this.viewId, channelId);
        }
    }

    /**
     * Unregisters only when a camera was set. The camera reference is kept, so a later
     * onSurfaceTextureAvailable still passes the view to it with channel -1.
     */
    @Override
    public void deattachCamera() {
        if (null != this.camera) {
            this.camera.unregisterIOTCListener(this);
            this.camera.unregisterHardSnapshot(this.channel);
        }

        this.viewId = 1;
        this.channel = -1;
    }

    /**
     * Called through the registration made in attachCamera; quality is passed on as the byte limit
     * used by saveSnapshot.
     */
    @Override
    public boolean hardSnapshot(String path, long quality, int width, int height) {
        return saveSnapshot(path, quality, width, height);
    }

    /**
     * Each new surface increments viewId and passes the view to the camera again. Returning false
     * from onSurfaceTextureDestroyed tells TextureView not to release the SurfaceTexture itself.
     */
    public SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            ++viewId;
            if (camera != null) {
                camera.setTextureView(TutkMoniterView.this, viewId, channel);
            }
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    public void enableDither(boolean b) {

    }

    /**
     * Does nothing; the listener that onTouch fires is the one set through
     * setOnMonitorClickListener.
     */
    @Override
    public void SetOnMonitorClickListener(MonitorClickListener listener) {

    }

    @Override
    public void setPTZ(boolean b) {
        this.ptzEnabled = b;
    }

    @Override
    public void HorizontalScrollTouch(View view, MotionEvent event) {

    }

    @Override
    public void setMonitorBackgroundColor(int color) {

    }

    @Override
    public void setMaxZoom(float zoom) {

    }

    /**
     * Reports the channel to playSuccessListener on every call, not only on the first frame.
     */
    @Override
    public void receiveFrameData(Camera camera, int channel, int width, int height, boolean isLandscape) {
        if (null != playSuccessListener) {
            playSuccessListener.onSuccess(channel);
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] buf, int frameInfoLength, int ySize, byte[] uBuffer, boolean isIFrame, int width) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNm, int frameCount, int totalFrameCount) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int channel, int resultCode) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void retStartChannel(Camera camera, int channel, int result) {

    }

    @Override
    public void retStartListen(Camera camera, int channel, Boolean result) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int channel, int resultCode) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int channel, int action, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void setOnGestureListener(GestureDetector ges) {

    }

    /**
     * After the superclass call, it invokes TextureView's private applyTransformMatrix by
     * reflection so the matrix is applied at once. Any exception is printed and ignored, which
     * leaves only the superclass behaviour.
     */
    @Override
    @SuppressLint("PrivateApi")
    public void setTransform(Matrix transform) {
        super.setTransform(transform);
        try {
            Method method = TextureView.class.getDeclaredMethod("applyTransformMatrix");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetCodec() {

    }

    @Override
    public void cleanFrameQueue() {

    }

    @Override
    public void setMediaCodecListener(MediaCodecListener mediaCodecListener) {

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
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Set by onScale and cleared on ACTION_DOWN and by onFling.
     */
    public boolean wasScaled = false;

    /**
     * Acts only at scale 1, and swallows the first fling after a pinch back to 1. The first
     * direction with more than 100 px of travel wins, checked in the order left, right, up, down;
     * for example, x going from 500 to 350 sends the left-swipe command. Always returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (getScale() != 1)
            return false;

        if (wasScaled && getScale() == 1) {
            wasScaled = false;
            return false;
        }

        // PTZ command (4097), speed 8; a stop command follows 1.5 s later
        if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 0) // 往左滑
        {
            if (this.camera != null && this.channel >= 0) {
                this.camera.sendIOCtrl(this.channel, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6
                                , (byte) 8
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0));
            }
        } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 0) // 向右滑
        {
            if (this.camera != null && this.channel >= 0) {
                this.camera.sendIOCtrl(this.channel, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3
                                , (byte) 8
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0));
            }
        } else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 0) // 向上滑
        {
            if (this.camera != null && this.channel >= 0) {
                this.camera.sendIOCtrl(this.channel, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2
                                , (byte) 8
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0));
            }
        } else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 0) // 向下滑
        {
            if (this.camera != null && this.channel >= 0) {
                this.camera.sendIOCtrl(this.channel, 4097,
                        AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1
                                , (byte) 8
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0
                                , (byte) 0));
            }
        }

        // The stop is posted even when no direction matched. camera and channel are read when it
        // runs, so a deattachCamera within the 1.5 s delay keeps it from being sent.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (camera != null && channel >= 0) {
                    try {
                        camera.sendIOCtrl(channel, 4097,
                                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0
                                        , (byte) 8
                                        , (byte) 0
                                        , (byte) 0
                                        , (byte) 0
                                        , (byte) 0));
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        }, 1500);

        return false;
    }

    public void snapshot(String fileName) {

    }

    /**
     * Called from receiveFrameData.
     */
    public void setOnPlaySuccessListener(OnPlaySuccessListener playSuccessListener) {
        this.playSuccessListener = playSuccessListener;
    }

    /**
     * A non-null argument must be a GestureDetector, because of the cast, and it replaces the one
     * built in the constructor; null stops onTouch from feeding both detectors.
     */
    public void setOnGestureListener(Object ges) {
        if (ges != null) {
            this.gestureDetector = (GestureDetector) ges;
            this.gestureEnabled = true;
        } else {
            this.gestureEnabled = false;
        }
    }

    /**
     * This is the listener that onTouch fires on ACTION_UP or ACTION_POINTER_UP.
     */
    public void setOnMonitorClickListener(MonitorClickListener monitorClickListener) {
        this.monitorClickListener = monitorClickListener;
    }
}
