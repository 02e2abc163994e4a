/*
 * Renders a camera's live video into a TextureView by hardware-decoding its frames with
 * MediaCodec, and turns touches into taps, pinch zoom, drag panning and fling-driven camera
 * commands; it can also save the current picture as a PNG. Frames reach
 * receiveFrameDataForMediaCodec, which lazily creates the codec through init on the first frame
 * after the surface is ready, then queues each frame in mFrameQueue for the DecodeThread to feed
 * into the codec and render. The surface callback supplies mSurface before init can configure the
 * codec on it, and unInit stops the thread, releases the codec and re-arms init for the next
 * frame. Touch handling shares mScale, the base surface size and the touch mode between onTouch,
 * moveView, onFling and ScaleListener.
 */
package com.tuya.tutk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IHardSnapshot;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecUtils;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.OnDecodeListener;
import com.tutk.Logger.Glog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Registered on the camera in attachCamera as both its frame listener and its snapshot provider,
 * so the camera pushes encoded frames here and asks this view for snapshots.
 */
public class TutkMoniterHardVideoView extends TextureView implements
        GestureDetector.OnGestureListener, View.OnTouchListener,
        IHardSnapshot, IMonitor, IRegisterIOTCListener {
    private final String TAG = TutkMoniterHardVideoView.class.getSimpleName();

    /**
     * Only the size handed to the codec in init; the stream's real size is read later from the
     * output format into mVideoWidth and mVideoHeight.
     */
    private final int DEFAULT_WIDTH = 1080;
    private final int DEFAULT_HEIGHT = 720;
    private final int FRAME_RATE = 30;

    private final String MIME_AVC = "video/avc";
    private final String MIME_MPEG4 = "video/mp4v-es";
    private final String MIME_HEVC = "video/hevc";
    /**
     * Picked from the codecId of the first frame before init runs, and read again by the
     * DecodeThread to look up the maximum resolution it can decode.
     */
    private String mMimeType = MIME_AVC;

    /**
     * Unbounded handoff between the frame callback (producer) and the DecodeThread (consumer);
     * when it holds more than 20 frames the decode loop drops its per-frame pause to catch up.
     */
    private final LinkedBlockingQueue<AVFrame> mFrameQueue = new LinkedBlockingQueue<AVFrame>();
    private MediaCodecListener mMediaCodecListener = null;
    private MonitorClickListener mMonitorClickListener = null;
    private OnDecodeListener mOnDecodeListener = null;

    private MediaCodec mMediaCodec;

    private DecodeThread mDecodeThread;

    private Surface mSurface;

    private Camera mCamera;
    private int mChannel;

    private int mVideoWidth;
    private int mVideoHeight;

    private boolean mPendingInit = false;
    /**
     * When true, the next incoming frame creates the codec; it is cleared just before init so
     * later frames don't create another one, and unInit sets it back to true so the following
     * frame builds a fresh codec.
     */
    private boolean mSurfaceReady = false;
    /**
     * While set, init does nothing, so frames arriving after the surface is gone can't configure a
     * codec.
     */
    private boolean mSurfaceDestroyed = false;

    private final int NONE = 0;
    private final int FLAG_ONE = 1;
    private final int FLAG_TWO = 2;
    private final int FLAG_EIGHT = 8;
    /**
     * Delay before the follow-up command that onFling always schedules after a swipe.
     */
    private final int PTZ_STOP_DELAY_MS = 1500;
    /**
     * A fling must travel more than 100 px along one axis to send a command; with the velocity
     * threshold at 0, any non-zero speed on that axis is enough.
     */
    private final int SWIPE_THRESHOLD = 100;
    private final int VELOCITY_THRESHOLD = 0;
    /**
     * Set on ACTION_DOWN and ACTION_POINTER_DOWN, and chooses whether onTouch feeds each event to
     * moveView, the scale detector or the gesture detector.
     */
    private enum TouchMode {
        IDLE,
        DRAG,
        ZOOM
    }
    /**
     * Current zoom factor, 1.0 when not zoomed; written by ScaleListener and read by onTouch to
     * allow dragging and by onFling to block commands while zoomed in.
     */
    private double mScale = 1.000;

    /**
     * Stays true until the finger moves more than 20 px from where it went down; ACTION_UP fires
     * the click listener only while it holds.
     */
    private boolean mTapCandidate = false;
    private int mGestureState = NONE;

    /**
     * Base unzoomed size; applyScale multiplies it by the scale, so it must not pick up the
     * enlarged size that zooming itself causes.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private GestureDetector mGestureDetector;
    /**
     * When true, onTouch hands every event to the external detector and skips its own tap, drag
     * and zoom handling.
     */
    private boolean mUseGestureListener;

    /**
     * Counts failed attempts to get a codec input buffer; the DecodeThread tears the decoder down
     * when it reaches mMaxDecodeErrors.
     */
    private int mDecodeErrorCount = 0;
    private int mMaxDecodeErrors = 5;
    private PointF mLastTouchPoint = new PointF();
    ;
    private TouchMode mTouchMode = TouchMode.IDLE;
    private ScaleGestureDetector mScaleDetector;
    private ScaleListener mScaleListener;
    /**
     * Screen coordinates of the last drag event; raw coordinates are used because the view itself
     * moves while dragging, which would shift view-relative coordinates under the finger.
     */
    private int mLastRawX;
    private int mLastRawY;
    /**
     * The context is cast to Activity to read the display rotation here and in the size callbacks,
     * so the view has to be hosted in an Activity.
     */
    private WeakReference<Context> mContextRef;
    /**
     * Rotation at the last size change, used to tell a rotation apart from the resize that zooming
     * causes.
     */
    private int mRotation;

    private SurfaceTextureListener mSurfaceTextureListener = new SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                              int width, int height) {
            Glog.I(TAG, "surfaceCreated");
            // Wraps the view's SurfaceTexture in a Surface; this is the output target init
            // configures the codec with, so frames decode straight onto the view.
            mSurface = new Surface(TutkMoniterHardVideoView.this.getSurfaceTexture());
            mSurfaceReady = true;
            mSurfaceDestroyed = false;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                int width, int height) {
            // A size change while zooming at an unchanged rotation comes from applyScale enlarging
            // the layout, so the zoom and base size are kept. Example: pinching to 2x on a
            // 1080x720 view fires this with 2160x1440; the mode is ZOOM and the rotation is the
            // same, so it returns and the base stays 1080x720. A rotation, or any resize outside
            // zoom, resets the scale and takes the new size as the base.
            int rotation = ((Activity) mContextRef.get()).getWindowManager().getDefaultDisplay().getRotation();
            if (mTouchMode == TouchMode.ZOOM && mRotation == rotation) {
                return;
            }
            mRotation = rotation;
            mScaleListener.resetScale();
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Glog.I(TAG, "surfaceDestroyed");
            // The codec is stopped and released before the Surface it renders into is released.
            unInit();
            mSurfaceDestroyed = true;
            mSurface.release();
            mSurface = null;
            // Returning true lets the view release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Glog.I(TAG, "surfaceCreated");
            mSurface = holder.getSurface();
            mSurfaceReady = true;
            mSurfaceDestroyed = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            int rotation = ((Activity) mContextRef.get()).getWindowManager().getDefaultDisplay().getRotation();
            if (mTouchMode == TouchMode.ZOOM && mRotation == rotation) {
                return;
            }
            mRotation = rotation;
            mScaleListener.resetScale();
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Glog.I(TAG, "surfaceDestroyed");
            unInit();
            mSurfaceDestroyed = true;
        }

    };

    /**
     * The context must be an Activity, because the constructor casts it to read the display
     * rotation.
     */
    public TutkMoniterHardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContextRef = new WeakReference<>(context);
        mRotation = ((Activity) mContextRef.get()).getWindowManager().getDefaultDisplay().getRotation();
        setSurfaceTextureListener(mSurfaceTextureListener);
        mGestureDetector = new GestureDetector(context, this);
        mScaleListener = new ScaleListener();
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        // Every touch on the view, and those forwarded through HorizontalScrollTouch, goes through
        // onTouch.
        setOnTouchListener(this);
    }

    /**
     * Creates a decoder for mMimeType, configures it at the default size and 30 fps to render into
     * mSurface, starts it and then starts the DecodeThread. Synchronized with frame arrival and
     * unInit so codec creation and teardown never overlap. If creating the codec throws, it
     * returns with no codec and no thread, and because the caller has already cleared
     * mSurfaceReady, later frames don't call it again until unInit sets that flag.
     */
    public synchronized void init() {


        if (!mSurfaceDestroyed) {
            Glog.I(TAG, "init");
            MediaFormat format = null;
            try {
                // Prefers the codec findDecoder picks, and falls back to the platform default for
                // the type when that returns null.
                MediaCodecInfo info = findDecoder(mMimeType);
                if (info != null)
                    mMediaCodec = MediaCodec.createByCodecName(info.getName());
                else
                    mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
            } catch (IOException e) {
                e.printStackTrace();
                Glog.E(TAG, "Init Exception " + e.getMessage());
                return;
            }
            format = MediaFormat.createVideoFormat(mMimeType, DEFAULT_WIDTH,
                    DEFAULT_HEIGHT);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // No crypto and flags 0 configure a decoder; passing the Surface makes
            // releaseOutputBuffer draw frames directly to the view.
            mMediaCodec.configure(format, mSurface, null, 0);
            mMediaCodec.start();
            // The thread starts only after the codec has started, because its loop uses
            // mMediaCodec at once.
            mDecodeThread = new DecodeThread();
            mDecodeThread.start();
        }
    }

    public synchronized void unInit() {
        // The decode thread is told to stop and waited for until it exits. Only then is the codec
        // stopped and released.
        if (mDecodeThread != null) {
            mDecodeThread.stopThread();
            try {
                mDecodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mDecodeThread = null;
        }

        try {
            if (mMediaCodec != null) {
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Setting mSurfaceReady makes the next incoming frame run init again, clearing the queue
        // keeps stale frames from the old codec out of the new one, and setting mChannel to -1
        // stops onFling from sending commands.
        mSurfaceReady = true;
        mFrameQueue.clear();
        mChannel = -1;
    }

    /**
     * Walks the platform codec list in order and returns the first decoder that lists mimeType,
     * compared case-insensitively. One decoder name is passed over on one device brand. Returns
     * null when nothing matches, and init then falls back to createDecoderByType.
     */
    private MediaCodecInfo findDecoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            boolean isEncoder = info.isEncoder();

            if (isEncoder) {
                continue;
            }

            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    // skip the Qualcomm AVC decoder on Xiaomi devices
                    if (("Xiaomi".equalsIgnoreCase(Build.BRAND) && "OMX.qcom.video.decoder.avc".equalsIgnoreCase(info.getName()))) {
                        continue;
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Stays 0 until the decoder reports an output format change in the DecodeThread.
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }


    public int getVideoHeight() {
        return mVideoHeight;
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel,
                                 int frameWidth, int frameHeight, boolean isIFrame) {

    }

    /**
     * Frame-rate sampling: count grows with each frame, and once more than TIME (2000 ms) has
     * passed since the window began, count is moved into mFps and reset. On the very first frame
     * time is 0, so that window closes at once with mFps 0. mFps is the frame count of a window of
     * just over 2 s, not a per-second rate.
     */
    private int mFps = 0;
    private final int TIME = 2000;//ms
    private long time = 0;
    private int count = 0;

    /**
     * Synchronized on the view like init and unInit, so creating or tearing down the codec never
     * interleaves with a frame being queued.
     */
    @Override
    synchronized public void receiveFrameDataForMediaCodec(Camera camera,
                                                           int sessionChannel, byte[] buf, int length, int frmSize,
                                                           byte[] frmInfoBuf, boolean bIsIframe, int codecId) {
        // The first frame after the surface is ready, or after unInit, picks the codec type:
        // codecId 76 selects MPEG-4, 80 selects HEVC and any other value selects AVC.
        if (mSurfaceReady) {
            switch (codecId) {
                case 76: {
                    mMimeType = MIME_MPEG4;
                    break;
                }
                case 80: {
                    mMimeType = MIME_HEVC;
                    break;
                }
                default: {
                    mMimeType = MIME_AVC;
                }
            }

            mSurfaceReady = false;
            init();
        }
        // The lock is already held by this synchronized method, so this block only re-enters it.
        synchronized (this) {
            if (mCamera != null) {
                // The camera's decode listener is copied once, the first time it is non-null, and
                // is later called from the DecodeThread.
                OnDecodeListener onDecodeListener = mCamera.getOnDecodeListener();
                if (onDecodeListener != null && mOnDecodeListener == null) {
                    mOnDecodeListener = onDecodeListener;
                }
            }
        }

        long diff = (System.currentTimeMillis() - this.time);
        if (diff > TIME) {
            mFps = count;
            count = 0;
            this.time = System.currentTimeMillis();
        }

        count++;

        // Each frame is wrapped in a new AVFrame and added to the unbounded queue, including
        // frames that arrive before the codec exists.
        AVFrame avFrame = new AVFrame(frmSize, (byte) 0, frmInfoBuf, buf,
                length);
        avFrame.receiveTime = System.currentTimeMillis();
        mFrameQueue.add(avFrame);
    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel,
                                 long bitRate, int frameRate, int onlineNum, int frameCount,
                                 int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel,
                                  int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void retStartChannel(Camera camera, int sessionChannel, int state) {

    }

    @Override
    public void retStartListen(Camera camera, int sessionChannel, Boolean state) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int resultCode, int state) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, int sourceCodecId, byte[] data) {

    }

    /**
     * The channel stored here is the one onFling sends commands to, until unInit sets it to -1.
     */
    @Override
    public void attachCamera(Camera camera, int sessionChannel) {
        mCamera = camera;
        mCamera.registerIOTCListener(this);
        mCamera.registerHardSnapshot(this);
        mChannel = sessionChannel;
    }

    /**
     * Unregisters from the camera first so no new frames arrive, then tears the decoder down.
     */
    @Override
    public void deattachCamera() {
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(this);
            mCamera.unregisterHardSnapshot();
        }
        unInit();
    }

    @Override
    public void snapshot(final String path) {

    }

    @Override
    public void resetCodec() {

    }

    @Override
    public void enableDither(boolean enable) {

    }

    @Override
    public void setMaxZoom(float maxZoom) {

    }

    @Override
    public void cleanFrameQueue() {
        mFrameQueue.clear();
    }

    @Override
    public void SetOnMonitorClickListener(MonitorClickListener l) {
        mMonitorClickListener = l;
    }

    /**
     * Lets a parent that intercepts touches pass them through the view's own touch handling.
     */
    @Override
    public void HorizontalScrollTouch(View v, MotionEvent event) {
        onTouch(v, event);
    }

    @Override
    public void setMediaCodecListener(MediaCodecListener l) {
        mMediaCodecListener = l;
    }

    @Override
    public void setMonitorBackgroundColor(int color) {

    }

    @Override
    public void callSurfaceChange() {
    }

    /**
     * A non-null detector replaces the internal one and makes onTouch forward all events to it.
     * Null only clears the flag, so the detector set before is kept and is then used for fling
     * detection in IDLE mode.
     */
    @Override
    public void setOnGestureListener(final GestureDetector gestureDetector) {
        if (gestureDetector != null) {
            mGestureDetector = gestureDetector;
            mUseGestureListener = true;
        } else {
            mUseGestureListener = false;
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    /**
     * Ignored while zoomed in. Directions are tested horizontal first, so a diagonal fling that
     * passes both thresholds counts as horizontal. Example: e1.x = 400 and e2.x = 250 gives 150 >
     * 100, so the right-to-left command with first byte 6 is sent. Whatever happens, a second
     * command with first byte 0 is posted 1500 ms later.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mScale > 1 || mGestureState == FLAG_TWO) {
            return false;
        }

        System.out.println("velocityX: " + Math.abs(velocityX) + ", velocityY: " + Math.abs(velocityY));
        //RIGHT TO LEFT
        if (e1.getX() - e2.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
            // mChannel is -1 after unInit, so no command goes out once the decoder has been torn
            // down.
            if (mCamera != null && mChannel >= 0) {
                mCamera.sendIOCtrl(mChannel, 0x1001, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) FLAG_EIGHT, (byte) NONE, (byte) NONE, (byte) NONE, (byte) NONE));
            }
            //LEFT TO RIGHT
        } else if (e2.getX() - e1.getX() > SWIPE_THRESHOLD && Math.abs(velocityX) > VELOCITY_THRESHOLD) {
            if (mCamera != null && mChannel >= 0) {
                mCamera.sendIOCtrl(mChannel, 0x1001, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) FLAG_EIGHT, (byte) NONE, (byte) NONE, (byte) NONE, (byte) NONE));
            }
            //BOTTOM TO TOP
        } else if (e1.getY() - e2.getY() > SWIPE_THRESHOLD && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
            if (mCamera != null && mChannel >= 0) {
                mCamera.sendIOCtrl(mChannel, 0x1001, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) FLAG_EIGHT, (byte) NONE, (byte) NONE, (byte) NONE, (byte) NONE));
            }
            //TOP TO BOTTOM
        } else if (e2.getY() - e1.getY() > SWIPE_THRESHOLD && Math.abs(velocityY) > VELOCITY_THRESHOLD) {
            if (mCamera != null && mChannel >= 0) {
                mCamera.sendIOCtrl(mChannel, 0x1001, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) FLAG_EIGHT, (byte) NONE, (byte) NONE, (byte) NONE, (byte) NONE));
            }
        }

        // The Handler binds to the looper of the thread handling the touch, so the follow-up
        // command runs on that thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mCamera != null && mChannel >= 0) {
                    mCamera.sendIOCtrl(mChannel, 0x1001, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) FLAG_EIGHT, (byte) NONE, (byte) NONE, (byte) NONE, (byte) NONE));
                }
            }
        }, PTZ_STOP_DELAY_MS);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mUseGestureListener) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }

        // ACTION_MASK strips the pointer index bits so that multi-touch actions such as
        // ACTION_POINTER_DOWN match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //手指压下屏幕
                mTapCandidate = true;
                mLastTouchPoint.set(event.getX(), event.getY());
                // Dragging is possible only while zoomed; at scale 1 the touch goes to the gesture
                // detector instead.
                if (mScale != 1) {
                    //记录触摸点坐标
                    mTouchMode = TouchMode.DRAG;
                    mLastRawX = (int) event.getRawX();
                    mLastRawY = (int) event.getRawY();
                } else {
                    mTouchMode = TouchMode.IDLE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTapCandidate && mMonitorClickListener != null) {
                    mMonitorClickListener.OnClick();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to ZOOM, which lasts until the next ACTION_DOWN.
                mTouchMode = TouchMode.ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                PointF newPoint = new PointF();
                newPoint.set(event.getX(), event.getY());
                int xDiff = Math.abs((int) newPoint.x - (int) mLastTouchPoint.x);
                int yDiff = Math.abs((int) newPoint.y - (int) mLastTouchPoint.y);
                // 20 px tap tolerance on each axis: moving 25 px along x cancels the tap, while 15
                // px on both axes keeps it.
                if (xDiff > 20 || yDiff > 20) {
                    mTapCandidate = false;
                }
                break;
            default:
                break;
        }

        // Also runs for the ACTION_DOWN event itself, where the raw delta is 0, then updates the
        // last raw position for the next move.
        if (mTouchMode == TouchMode.DRAG) {
            //手指移动时更新视图位置
            moveView(event, mLastRawX, mLastRawY);
            mLastRawX = (int) event.getRawX();
            mLastRawY = (int) event.getRawY();
        }

        // The scale detector receives events only from the second finger's down onward.
        if (mTouchMode == TouchMode.ZOOM) {
            //进行手势检测
            mScaleDetector.onTouchEvent(event);
        }

        // Only IDLE events reach the gesture detector, so flings are detected only when not
        // zoomed.
        if (mTouchMode == TouchMode.IDLE) {
            mGestureDetector.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Moves the view by the raw finger delta, clamped so that the enlarged view always covers its
     * parent: left ≤ 0, right ≥ parent width, top ≤ 0 and bottom ≥ parent height. Example: parent
     * 1000 wide, view 2000 wide at left -100, dx +150 gives left 50, which is clamped to left 0,
     * right 2000. Only LinearLayout and RelativeLayout parents are handled; under any other parent
     * the view doesn't move.
     */
    private void moveView(MotionEvent event, int lastRawX, int lastRawY) {
        ViewParent viewParent = getParent();
        if (viewParent instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) viewParent;
            int parentWidth = layout.getWidth();
            int parentHeight = layout.getHeight();

            // A view the same size as its parent (not zoomed) has nothing to pan.
            if (getWidth() == parentWidth && getHeight() == parentHeight) {
                return;
            }

            int dx = (int) event.getRawX() - lastRawX;// 移动的距离
            int dy = (int) event.getRawY() - lastRawY;

            int left = getLeft() + dx;
            int top = getTop() + dy;
            int right = getRight() + dx;
            int bottom = getBottom() + dy;

            if (left > 0) {
                left = 0;
                right = left + getWidth();
            }

            if (right < parentWidth) {
                right = parentWidth;
                left = parentWidth - getWidth();
            }

            if (top > 0) {
                top = 0;
                bottom = top + getHeight();
            }

            if (bottom < parentHeight) {
                bottom = parentHeight;
                top = parentHeight - getHeight();
            }

            layout(left, top, right, bottom);
        } else if (viewParent instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) viewParent;
            int parentWidth = layout.getWidth();
            int parentHeight = layout.getHeight();

            if (getWidth() == parentWidth && getHeight() == parentHeight) {
                return;
            }

            int dx = (int) event.getRawX() - lastRawX;// 移动的距离
            int dy = (int) event.getRawY() - lastRawY;

            int left = getLeft() + dx;
            int top = getTop() + dy;
            int right = getRight() + dx;
            int bottom = getBottom() + dy;

            if (left > 0) {
                left = 0;
                right = left + getWidth();
            }

            if (right < parentWidth) {
                right = parentWidth;
                left = parentWidth - getWidth();
            }

            if (top > 0) {
                top = 0;
                bottom = top + getHeight();
            }

            if (bottom < parentHeight) {
                bottom = parentHeight;
                top = parentHeight - getHeight();
            }

            layout(left, top, right, bottom);
        }
    }

    /**
     * Called by the camera through the IHardSnapshot registration made in attachCamera.
     */
    @Override
    public boolean hardSnapshot(String fileName) {
        return saveImage(fileName);
    }

    /**
     * Grabs the current frame with TextureView.getBitmap, which returns null when no surface
     * texture is available, and writes it to filename as a PNG. The quality value 50 has no effect
     * for lossless PNG. Returns true only when compress and close finish without an exception, and
     * the bitmap is recycled in the finally block on every path.
     */
    public boolean saveImage(String filename) {

        Log.i(TAG, "saveImage start path = " + filename);
        Bitmap bm = getBitmap();
        if (filename == null || bm == null) {
            return false;
        }

        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            // Append mode still starts from an empty file, because any existing file was deleted
            // just above.
            out = new FileOutputStream(filename, true);

            bm.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();

            Log.i(TAG, "saveImage suceess");
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveImage Exception = " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                out = null;
            }

            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
                bm = null;
            }
        }

        return false;
    }

    /**
     * Feeds queued frames to the codec one at a time and renders the decoded output, until
     * stopThread is called or repeated input-buffer failures trigger a teardown.
     */
    private class DecodeThread extends Thread {
        /**
         * Volatile so that the flag set by stopThread on another thread is seen by the loop.
         */
        private volatile boolean mRunning = true;

        public void stopThread() {
            mRunning = false;
        }

        @Override
        public synchronized void run() {
            Glog.I(TAG, "===start DecodeThread===");
            ByteBuffer[] inputBuffers = null;
            ByteBuffer inputBuffer = null;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long startTime = System.currentTimeMillis();
            // Latches once the first I-frame arrives. Example: a queue of P, P, I, P drops both P
            // frames and feeds the I-frame and everything after it.
            boolean isIFrame = false;
            AVFrame avFrame = null;
            boolean isSpsOrPps = false;

            while (mRunning) {
                // Sleeps 50 ms instead of blocking on the queue, so mRunning is checked at least
                // every 50 ms while idle.
                if (mFrameQueue.isEmpty()) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                avFrame = mFrameQueue.poll();
                if (avFrame == null)
                    continue;

                isSpsOrPps = avFrame.isIFrame();

                if (!isSpsOrPps && !isIFrame) {
                    continue;
                } else {
                    isIFrame = true;
                }

                int inputIndex = -1;
                try {
                    // A timeout of 0 returns at once; a negative index leads to the else branch
                    // below, which counts an error and drops the frame.
                    inputIndex = mMediaCodec.dequeueInputBuffer(0);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Glog.E(TAG, "IllegalStateException dequeueInputBuffer " + e.getMessage());
                }

                if (inputIndex >= 0) {
                    // Below API 21 the buffer comes from the input buffer array and must be
                    // cleared by hand; from API 21 on, getInputBuffer returns it ready to write.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        inputBuffers = mMediaCodec.getInputBuffers();
                        inputBuffer = inputBuffers[inputIndex];
                        inputBuffer.clear();
                    } else {
                        inputBuffer = mMediaCodec.getInputBuffer(inputIndex);
                    }
                    if (inputBuffer == null) {
                        continue;
                    }

                    inputBuffer.put(avFrame.frmData, 0, avFrame.frmData.length);

                    // Every frame is queued with presentation time 0 and no flags.
                    mMediaCodec.queueInputBuffer(inputIndex, 0, avFrame.frmData.length, 0, 0);
                    // Pauses 10 ms after each frame when 20 or fewer are waiting, and not at all
                    // when the backlog is larger.
                    SystemClock.sleep(mFrameQueue.size() > 20 ? 0 : 10);

                    int outputIndex = -1;
                    try {
                        // Only one non-blocking output poll per input frame, so decoded output can
                        // lag input by several frames.
                        outputIndex = mMediaCodec.dequeueOutputBuffer(info, 0);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        Glog.E(TAG, "IllegalStateException dequeueOutputBuffer " + e.getMessage());
                        if (mMediaCodecListener != null) {
                            mMediaCodecListener.Unavailable();
                        }
                    }

                    // Reports for each fed frame whether an output buffer was available at that
                    // moment.
                    if (mOnDecodeListener != null) {
                        mOnDecodeListener.onDecodeResult((int) (avFrame.getFrmNo()), avFrame.getTimeStamp(),
                                (outputIndex >= 0 ? true : false), false, avFrame.isIFrame(), false);
                    }

                    switch (outputIndex) {
                        // Reads the real stream size and compares it with the maximum from
                        // MediaCodecUtils, a "WxH" string split at 'x'. Example: "1920x1080" gives
                        // 1920 and 1080, so a 2560x1440 stream makes the listener report
                        // Unavailable.
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            MediaFormat mediaFormat = mMediaCodec.getOutputFormat();
                            mVideoWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
                            mVideoHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            String supportResolution = MediaCodecUtils.getSupportMax(mMimeType);
                            if (supportResolution != null) {
                                String supportWidth = supportResolution.substring(0, supportResolution.indexOf("x"));
                                String supportHeight = supportResolution.substring(
                                        supportResolution.indexOf("x") + 1, supportResolution.length());
                                Glog.I(TAG, " current " + mVideoWidth + "x" + mVideoHeight
                                        + " mMimeType " + mMimeType);
                                Glog.I(TAG, " Max " + supportWidth + "x" + supportHeight
                                        + " mMimeType " + mMimeType);
                                if (Integer.parseInt(supportWidth) < mVideoWidth
                                        || Integer.parseInt(supportHeight) < mVideoHeight) {
                                    if (mMediaCodecListener != null) {
                                        mMediaCodecListener.Unavailable();
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }

                    // Negative status codes, including the format change handled above, have no
                    // buffer to render.
                    if (outputIndex < 0) {
                        continue;
                    }

                    // Called for every rendered output buffer, not only the first.
                    if (mMediaCodecListener != null) {
                        mMediaCodecListener.monitorIsReady();
                    }

                    // Waits in 100 ms steps until the buffer's presentation time in ms is reached,
                    // measured from thread start. Example: 3000000 µs after 2500 ms elapsed gives
                    // diff 500, so it sleeps until at least 3000 ms have elapsed.
                    long diff = (info.presentationTimeUs / 1000) - (System.currentTimeMillis() - startTime);
                    while (diff > 0) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        diff = (info.presentationTimeUs / 1000) - (System.currentTimeMillis() - startTime);
                    }

                    // Only non-empty buffers are drawn to the surface; empty ones are released
                    // without rendering.
                    boolean doRender = (info.size != 0);
                    mMediaCodec.releaseOutputBuffer(outputIndex, doRender);
                    System.gc();
                } else {
                    // The polled frame is dropped and reported as failed, with a 50 ms pause
                    // before the next attempt.
                    SystemClock.sleep(50);
                    if (mOnDecodeListener != null) {
                        mOnDecodeListener.onDecodeResult((int) (avFrame.getFrmNo()), avFrame.getTimeStamp(),
                                false, true, avFrame.isIFrame(), false);
                    }
                    Glog.E(TAG, "IllegalStateException dequeueInputBuffer error" + " ->" + mOnDecodeListener);
                    // The counter is reset when the teardown below fires, which happens when the
                    // count reaches exactly mMaxDecodeErrors (5).
                    mDecodeErrorCount++;
                    if (mDecodeErrorCount == mMaxDecodeErrors) {
                        mDecodeErrorCount = 0;
                        // Teardown runs on a new thread because unInit joins the decode thread,
                        // which would wait forever if called from that same thread. The loop then
                        // breaks so the join can finish.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Holding the view's lock keeps frames from arriving between
                                // unInit clearing mChannel and its restore. The channel is
                                // restored so commands keep working, and the flag unInit sets lets
                                // the next frame build a new codec.
                                synchronized (TutkMoniterHardVideoView.this) {
                                    int channel = mChannel;
                                    unInit();
                                    mChannel = channel;
                                }
                            }
                        }).start();
                        break;
                    }
                }
            }
            Glog.I(TAG, "===stop DecodeThread===");
        }
    }

    /**
     * 自定义缩放手势监听器
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Turns pinch-span changes into mScale and resizes the view through applyScale.
         * mScaleFactor holds the scale after the last applied step.
         */
        private double mScaleFactor = 1.000;
        private final int MIN_SCALE = 1;
        private final int MAX_SCALE = 5;

        /**
         * 手势缩放
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // 获取上一次两指间的距离
            float previousSpan = detector.getPreviousSpan();
            // 获取当前两指间的距离
            float currentSpan = detector.getCurrentSpan();
            if (currentSpan < previousSpan) {
                // The span difference divided by 1000 is added to the last scale. Example: factor
                // 1.0, previous span 300 and current 400 give 1.1; spans 400 and 300 give 0.9,
                // which the clamp below snaps to 1.0.
                mScale = mScaleFactor - (previousSpan - currentSpan) / 1000;
            } else {
                mScale = mScaleFactor + (currentSpan - previousSpan) / 1000;
            }
            // Values within 0.01 of a limit snap to it, keeping the scale within 1 to 5.
            if (mScale < MIN_SCALE + 0.01) {
                mScale = 1.000;
            } else if (mScale > MAX_SCALE - 0.01) {
                mScale = 5.000;
            }
            if (mScale < MIN_SCALE || mScale > MAX_SCALE) {
                return false;
            }
            applyScale(mScale);
            mScaleFactor = mScale;
            return false;
        }

        /**
         * Called from the size callbacks on a rotation or a non-zoom resize, so zoom restarts from
         * 1.
         */
        public void resetScale() {
            mScaleFactor = 1.000;
            mScale = 1.000;
        }

        /**
         * Returning true lets the detector start delivering onScale for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        /**
         * Sets the layout size to the base surface size times the scale, with zero margins.
         * Example: base 1080x720 at scale 1.5 gives 1620x1080. The resize fires the size
         * callbacks, which keep the base size while in ZOOM. Centered gravity applies only under a
         * LinearLayout, and other parent layout types are left unchanged.
         */
        private void applyScale(double scale) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) layoutParams;
                relativeParams.width = (int) (mSurfaceWidth * scale);
                relativeParams.height = (int) (mSurfaceHeight * scale);
                relativeParams.gravity = Gravity.CENTER;
                relativeParams.setMargins(0, 0, 0, 0);
                setLayoutParams(relativeParams);
            } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.width = (int) (mSurfaceWidth * scale);
                relativeParams.height = (int) (mSurfaceHeight * scale);
                relativeParams.setMargins(0, 0, 0, 0);
                setLayoutParams(relativeParams);
            }
        }
    }
}
