/*
 * Decodes a camera's compressed video stream with an Android MediaCodec decoder that renders
 * straight into this TextureView, and turns touch gestures into clicks, camera commands, pinch
 * zoom and panning. Frames arrive through receiveFrameDataForMediaCodec, which picks the decoder
 * type from the codec id, creates the decoder on the first frame after a surface becomes
 * available, and queues each frame for DecodeThread. DecodeThread feeds queued frames to the
 * decoder and releases decoded buffers to the surface. Surface callbacks drive the lifecycle:
 * availability arms needsCodecInit, and teardown calls unInit, which stops the thread, releases
 * the codec and clears the queue. attachCamera must run before frames arrive, and the view needs
 * an Activity context.
 */
package com.tutk.IOTC;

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

import com.tutk.Logger.Glog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class NewMediaCodecMonitor extends TextureView implements
		GestureDetector.OnGestureListener, View.OnTouchListener, IHardSnapshot, IMonitor,
		IRegisterIOTCListener {

	private final String TAG = NewMediaCodecMonitor.class.getSimpleName();
	private MediaCodec mediaCodec;
	private Surface surface;
	private boolean isPaused = false;
	/**
	 * Size passed to configure before the stream's real size is known; videoWidth and mVideoHeight
	 * are later read from the decoder's output format.
	 */
	private final int DEFAULT_WIDTH = 1080;
	private final int DEFAULT_HEIGHT = 720;
	private final int FRAME_RATE = 30; // fps

	private final String MIME_AVC = "video/avc";
	private final String MIME_MPEG4 = "video/mp4v-es";
	private final String MIME_HEVC = "video/hevc";
	/**
	 * Chosen from the codec id in receiveFrameDataForMediaCodec just before each init; AVC unless
	 * the id selects another type.
	 */
	private String mMimeType = MIME_AVC;

	/**
	 * Handoff between the thread that delivers frames (producer) and DecodeThread (consumer); it
	 * has no size limit and is emptied by unInit and cleanFrameQueue.
	 */
	private final LinkedBlockingQueue<AVFrame> frameQueue = new LinkedBlockingQueue<AVFrame>();

	private DecodeThread decodeThread;

	/**
	 * Set when a surface becomes available and after unInit; the next received frame clears it and
	 * runs init, so a decoder is created only once frames and a codec id are at hand.
	 */
	private boolean needsCodecInit = false;
	/**
	 * Makes init return early while there is no surface to render into.
	 */
	private boolean surfaceDestroyed = false;
	private Camera camera;
	/**
	 * Set to -1 by unInit, which makes the fling handlers skip sending commands until attachCamera
	 * sets it again.
	 */
	private int channelIndex;
	private MediaCodecListener mediaCodecListener = null;
	private MonitorClickListener monitorClickListener = null;
	// Gesture states
	private final int NONE = 0;
	private final int MODE_ZOOM = 1;
	private final int MODE_SCROLL = 2;
	private final int MAX_ERROR_FLAG = 8;
	// PTZ stop delay ms
	private final int PTZ_STOP_DELAY_MS = 1500;
	// Swipe threshold
	private final int SWIPE_THRESHOLD = 100;
	private final int ZERO_VALUE = 0;
	/**
	 * Current pinch zoom factor, kept between 1.0 and 5; exactly 1.0 routes single-finger touches
	 * to swipe handling instead of panning.
	 */
	private double zoomScale = 1.0;
	/**
	 * Stays true from ACTION_DOWN until the finger moves more than 20 px on either axis; ACTION_UP
	 * reads it to decide whether to fire the click listener.
	 */
	private boolean isTapCandidate = false;
	private int gestureState = NONE;
	/**
	 * Unzoomed view size; applyZoom multiplies these by the scale, so they are refreshed only
	 * outside SCALE mode or after a rotation.
	 */
	private int surfaceWidth, surfaceHeight;
	private GestureDetector gestureDetector;
	/**
	 * When true, onTouch hands every event to the injected detector and skips the built-in tap,
	 * pan and zoom logic.
	 */
	private boolean hasCustomGestureListener;
	private int videoWidth;
	private int mVideoHeight;
	private OnDecodeListener decodeListener = null;
	/**
	 * Counts failed input buffer dequeues in DecodeThread; reaching maxErrorCount ends the thread
	 * and releases the decoder.
	 */
	private int errorCount = 0;
	private int maxErrorCount = 5;

	/**
	 * PTZ forwards events to gestureDetector for swipe commands, MOVE pans the zoomed view, SCALE
	 * feeds the pinch detector.
	 */
	private enum TouchMode {
		PTZ, MOVE, SCALE
	};

	private PointF lastTouchPoint = new PointF();
	private TouchMode touchMode = TouchMode.PTZ;
	private ScaleGestureDetector scaleDetector;
	private ScaleListener scaleListener;

	/**
	 * Screen-absolute position of the previous event in MOVE mode; raw coordinates are used
	 * because view-relative ones shift as the view itself moves.
	 */
	private int lastRawX, lastRawY;
	private WeakReference<Context> contextRef;
	/**
	 * Rotation seen at the last size change; a different rotation forces a zoom reset even in
	 * SCALE mode.
	 */
	private int displayRotation;

	/**
	 * The context is cast to Activity to read the display rotation, so inflating with a
	 * non-Activity context throws ClassCastException.
	 */
	public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		contextRef = new WeakReference<Context>(context);
		displayRotation = ((Activity) contextRef.get()).getWindowManager()
				.getDefaultDisplay().getRotation();

		// Surface creation and teardown drive the decoder lifecycle through this listener.
		setSurfaceTextureListener(surfaceTextureListener);

		gestureDetector = new GestureDetector(context, this);

		scaleListener = new ScaleListener();
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
		setOnTouchListener(this);
	}

	private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			Glog.I(TAG, "surfaceCreated");
			// Wraps the texture in a Surface so MediaCodec can render decoded frames directly into
			// this view.
			Surface sc = new Surface(getSurfaceTexture());
			NewMediaCodecMonitor.this.surface = sc;
			// Decoder creation waits for the next received frame, which also carries the codec id
			// needed to pick the type.
			needsCodecInit = true;
			surfaceDestroyed = false;
			surfaceWidth = width;
			surfaceHeight = height;
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			final int rotation = ((Activity) contextRef.get())
					.getWindowManager()
					.getDefaultDisplay()
					.getRotation();

			// While pinching in the same rotation, the size change comes from applyZoom itself, so
			// the base size is kept; e.g. base 1080x720 zoomed to 2.0 lays out 2160x1440, and
			// keeping 1080x720 lets the next zoom step compute from the unzoomed size.
			if (touchMode != TouchMode.SCALE
					|| displayRotation != rotation) {
				displayRotation = rotation;
				scaleListener.resetScale();
				surfaceWidth = width;
				surfaceHeight = height;
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			Glog.I(TAG, "surfaceDestroyed");
			// Stops decoding and releases the codec before the surface it renders into is
			// released.
			unInit();
			surfaceDestroyed = true;
			if (NewMediaCodecMonitor.this.surface != null) {
				NewMediaCodecMonitor.this.surface.release();
			}
			// Returning true lets TextureView release the SurfaceTexture itself.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {

		}
	};

	/**
	 * Mirrors the texture listener for a SurfaceHolder-based surface, but leaves releasing the
	 * surface to the holder.
	 */
	private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Glog.I(TAG, "surfaceCreated");
			surface = holder.getSurface();
			needsCodecInit = true;
			surfaceDestroyed = false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			final int rotation = ((Activity) contextRef.get())
					.getWindowManager()
					.getDefaultDisplay()
					.getRotation();

			if (touchMode != TouchMode.SCALE
					|| displayRotation != rotation) {
				displayRotation = rotation;
				scaleListener.resetScale();

				surfaceWidth = w;
				surfaceHeight = h;
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Glog.I(TAG, "surfaceDestroyed");
			unInit();
			surfaceDestroyed = true;
		}
	};

	/**
	 * Does nothing while the surface is destroyed; if codec creation throws IOException it logs
	 * and returns with no decoder and no thread, and needsCodecInit stays false until a surface
	 * callback or unInit sets it again.
	 */
	public synchronized void init() {
		if (surfaceDestroyed) {
			return;
		}
		Glog.I(TAG, "init");
		try {
			// Prefers the first matching decoder from findCodecInfo and falls back to the
			// platform's default decoder for the type.
			MediaCodecInfo codecInfo = findCodecInfo(mMimeType);
			if (codecInfo != null) {
				mediaCodec = MediaCodec.createByCodecName(codecInfo.getName());
			} else {
				mediaCodec = MediaCodec.createDecoderByType(mMimeType);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Glog.E(TAG, "Init Exception " + e.getMessage());
			return;
		}
		MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType,
				DEFAULT_WIDTH, DEFAULT_HEIGHT);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
		// Null crypto and flags 0 configure a plain decoder whose output goes straight to the
		// surface, so this code never reads output pixels.
		mediaCodec.configure(mediaFormat, surface, null, 0);
		mediaCodec.start();
		// The thread starts only after start(), because it dequeues buffers as soon as frames are
		// queued.
		decodeThread = new DecodeThread();
		decodeThread.start();
	}

	/**
	 * Signals the thread and waits up to 500 ms for it to exit before stopping and releasing the
	 * codec, then resets state so the next frame triggers init again.
	 */
	public synchronized void unInit() {
		if (decodeThread != null) {
			decodeThread.stopDecoding();
			try {
				decodeThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			decodeThread = null;
		}
		// An IllegalStateException from stop or release is logged, and the state reset below still
		// runs.
		try {
			if (mediaCodec != null) {
				mediaCodec.stop();
				mediaCodec.release();
				mediaCodec = null;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		// Frames queued for the old decoder are dropped; channelIndex -1 also disables fling
		// commands until attachCamera runs again.
		needsCodecInit = true;
		frameQueue.clear();
		channelIndex = -1;
	}

	/**
	 * Scans MediaCodecList in order and returns the first non-encoder whose supported types match
	 * mime case-insensitively, or null if none does.
	 */
	private MediaCodecInfo findCodecInfo(String mime) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int codeCinfoIter = 0; codeCinfoIter < numCodecs; codeCinfoIter++) {
			MediaCodecInfo codecInfo = MediaCodecList
					.getCodecInfoAt(codeCinfoIter);

			if (codecInfo.isEncoder()) {
				continue;
			}

			String[] types = codecInfo.getSupportedTypes();
			for (int typesIter = 0; typesIter < types.length; typesIter++) {
				if (types[typesIter].equalsIgnoreCase(mime)) {
					// On devices of one brand one specific hardware AVC decoder is skipped, so the
					// search moves on to the next match.
					if ("Xiaomi".equalsIgnoreCase(Build.BRAND)
							&& "OMX.qcom.video.decoder.avc"
							.equalsIgnoreCase(codecInfo.getName())) {
						continue;
					}
					return codecInfo;
				}
			}
		}
		return null;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	/**
	 * Single consumer of frameQueue: each pass feeds one frame into an input buffer, then tries
	 * once to take one output buffer and render it to the surface.
	 */
	private class DecodeThread extends Thread {

		/**
		 * Volatile so stopDecoding from another thread is seen by the loop, which checks the flag
		 * only at the top of each pass.
		 */
		private volatile boolean running = true;

		public void stopDecoding() {
			running = false;
		}

		@Override
		public synchronized void run() {
			Glog.I(TAG, "===start DecodeThread===");
			MediaFormat newFormat = null;
			// A zero timeout makes both dequeue calls return at once instead of blocking.
			final long kTimeOutUs = 0;

			int inIndex = -1, outIndex;
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			ByteBuffer buffer = null;
			// Frames before the first I-frame are dropped, since decoding cannot start from a
			// predicted frame; after that every frame is fed.
			boolean gotFirstIPrames = false;
			// Base for pacing: an output buffer is held until its presentation time in ms has
			// elapsed since this point.
			long mStartTime = System.currentTimeMillis();
			while (running) {
				// Sleeps 50 ms when idle instead of blocking on take, so the running flag is
				// rechecked regularly.
				if (frameQueue.isEmpty()) {
					try {

						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				AVFrame avFrame = frameQueue.poll();
				if (avFrame == null) {
					continue;
				}
				if (!avFrame.isIFrame() && !gotFirstIPrames) {
					continue;
				}
				gotFirstIPrames = true;
				inIndex = -1;
				newFormat = null;
				long t = System.currentTimeMillis();
				try {
					inIndex = mediaCodec.dequeueInputBuffer(kTimeOutUs);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Glog.E(TAG, "IllegalStateException dequeueInputBuffer "
							+ e.getMessage());
				}
				if (inIndex >= 0) {
					// Below API 21 the shared input buffer array is used and must be cleared by
					// hand before writing.
					if (Build.VERSION.SDK_INT < 21) {
						buffer = mediaCodec.getInputBuffers()[inIndex];
						buffer.clear();
					} else {
						buffer = mediaCodec.getInputBuffer(inIndex);
					}
					if (buffer == null) {
						continue;
					}
					buffer.put(avFrame.frmData, 0, avFrame.frmData.length);
					// Each frame fills one input buffer from offset 0 and is queued with
					// presentation time 0 and no flags.
					mediaCodec.queueInputBuffer(inIndex, 0,
							avFrame.frmData.length, 0, 0);
				} else {
					// No free input buffer: this frame is dropped, reported to the listener as
					// failed, and counted toward maxErrorCount.
					SystemClock.sleep(50);
					if (decodeListener != null) {
						decodeListener.onDecodeResult((int) avFrame.getFrmNo(),
								avFrame.getTimeStamp(), false, true,
								avFrame.isIFrame(), false);
					}
					Glog.E(TAG,
							"IllegalStateException dequeueInputBuffer error ->"
									+ decodeListener);
					// Release the decoder after too many failed input buffers
					errorCount += 1;
					// unInit joins DecodeThread, so it runs on a new thread while this loop breaks
					// out and lets the thread end.
					if (errorCount == maxErrorCount) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								unInit();
							}
						}).start();
						break;
					}
					continue;
				}
				// Skip the short pause when more than 20 frames are queued
				SystemClock.sleep(frameQueue.size() > 20 ? 0 : 10);
				try {
					outIndex = mediaCodec.dequeueOutputBuffer(info, kTimeOutUs);
				} catch (IllegalStateException e) {
					e.printStackTrace();
					Glog.E(TAG,
							"IllegalStateException dequeueOutputBuffer "
									+ e.getMessage());
					if (mediaCodecListener != null) {
						mediaCodecListener.Unavailable();
					}
					outIndex = -1;
				}
				// The third argument is true only when a decoded buffer came back on this pass.
				if (decodeListener != null) {
					decodeListener.onDecodeResult((int) avFrame.getFrmNo(),
							avFrame.getTimeStamp(), outIndex >= 0, false,
							avFrame.isIFrame(), false);
				}

				switch (outIndex) {
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						break;
					// Reads the stream's real size and compares it with
					// MediaCodecUtils.getSupportMax, parsed as "WIDTHxHEIGHT"; e.g. "1920x1080"
					// splits into 1920 and 1080, and a 2560x1440 stream exceeds it and triggers
					// Unavailable.
					case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						newFormat = mediaCodec.getOutputFormat();
						videoWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
						mVideoHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
						String mMax = MediaCodecUtils.getSupportMax(mMimeType);
						if (mMax != null) {
							String maxWidth = mMax.substring(0,
									mMax.indexOf("x"));
							String maxHeight = mMax.substring(
									mMax.indexOf("x") + 1, mMax.length());
							Glog.I(
									TAG,
									" current "
											+ newFormat
											.getInteger(MediaFormat.KEY_WIDTH)
											+ "x"
											+ newFormat
											.getInteger(MediaFormat.KEY_HEIGHT)
											+ " mMimeType " + mMimeType);
							Glog.I(TAG, " Max " + maxWidth + "x" + maxHeight
									+ " mMimeType " + mMimeType);
							if (!(Integer.parseInt(maxWidth) >= newFormat
									.getInteger(MediaFormat.KEY_WIDTH) && Integer
									.parseInt(maxHeight) >= newFormat
									.getInteger(MediaFormat.KEY_HEIGHT))) {
								if (mediaCodecListener != null) {
									mediaCodecListener.Unavailable();
								}
							}
						}
						break;
					// No output yet: go straight to the next frame without rendering.
					case MediaCodec.INFO_TRY_AGAIN_LATER:
						continue;
					default:
						if (outIndex >= 0) {
							if (mediaCodecListener != null) {
								mediaCodecListener.monitorIsReady();
							}
							// Render image with regard to image timestamp
							long sleepTime = (info.presentationTimeUs / 1000)
									- (System.currentTimeMillis() - mStartTime);
							// Waits in 100 ms steps until the presentation time is due; e.g.
							// presentationTimeUs 2,000,000 with 1500 ms elapsed gives 500 ms, so
							// about five sleeps run before the buffer is released.
							while (sleepTime > 0) {
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								sleepTime = (info.presentationTimeUs / 1000)
										- (System.currentTimeMillis() - mStartTime);
							}
							// Releasing with true draws the buffer to the configured surface;
							// empty buffers are returned without drawing.
							boolean doRender = (info.size != 0);
							mediaCodec.releaseOutputBuffer(outIndex, doRender);
							avFrame = null;
							System.gc();
						}
						break;
				}
			}
			Glog.I(TAG, "===stop DecodeThread===");
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, int avOutBufSize,
			int avOutFrmSize, boolean isIframe) {

	}

	/**
	 * Frame counter over 2000 ms windows: framesPerWindow holds the count of the last finished
	 * window, e.g. 50 frames in one window stores 50.
	 */
	private long time = 0;
	private int count = 0;
	private int framesPerWindow = 0;
	private final int TIME = 2000;

	/**
	 * Synchronized like init and unInit, so decoder setup and teardown cannot interleave with this
	 * call.
	 */
	@Override
	public synchronized void receiveFrameDataForMediaCodec(Camera camera,
			int avChannel, byte[] avFrameInfo, int outBufSize, int outFrmSize,
			byte[] outFrmInfoBuf, boolean oneIFrame, int codecId) {
		if (needsCodecInit) {
			// Codec ids 76 and 80 select MPEG-4 and HEVC, anything else AVC
			switch (codecId) {
				case 76:
					mMimeType = MIME_MPEG4;
					break;
				case 80:
					mMimeType = MIME_HEVC;
					break;
				default:
					mMimeType = MIME_AVC;
					break;
			}
			// Cleared before init so later frames do not retrigger it.
			needsCodecInit = false;
			init();
		}

		synchronized (this) {
			if (this.camera != null) {
				OnDecodeListener listener = this.camera.getOnDecodeListener();
				// The camera's listener is adopted only when none is set, so one set earlier is
				// kept.
				if (listener != null && decodeListener == null) {
					decodeListener = listener;
				}
			}
		}
		if (System.currentTimeMillis() - time > TIME) {
			framesPerWindow = count;
			count = 0;
			time = System.currentTimeMillis();
		}
		count++;
		// DecodeThread later reads frmData, the frame number, the timestamp and the I-frame flag
		// from this object.
		AVFrame avFrameBuf = new AVFrame(outFrmSize, (byte) 0, outFrmInfoBuf,
				avFrameInfo, outBufSize);
		avFrameBuf.receiveTime = System.currentTimeMillis();
		frameQueue.add(avFrameBuf);
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}

	@Override
	public void retStartChannel(Camera camera, int avChannel, int avIndex) {
	}

	@Override
	public void retStartListen(Camera camera, int avChannel, Boolean success) {
	}

	@Override
	public void debugSessionInfo(Camera camera, int debugInfo) {
	}

	@Override
	public void debugChannelInfo(Camera camera, int avChannel, int debugInfo) {
	}

	@Override
	public void debugIOCtrlData(Camera camera, int avChannel, int debugInfo, int debugData,
								byte[] data) {
	}

	/**
	 * Must run before frames can arrive; it also registers for snapshot requests and sets the
	 * channel used by fling commands.
	 */
	@Override
	public void attachCamera(Camera camera, int channelIndex) {
		this.camera = camera;
		this.camera.registerIOTCListener(this);
		this.camera.registerHardSnapshot(this);
		this.channelIndex = channelIndex;
	}

	/*
	 * Detach the listeners from the camera and release the decoder
	 */
	@Override
	public void deattachCamera() {
		// With no camera attached only the decoder is released.
		if (camera != null) {
			camera.unregisterIOTCListener(this);
			camera.unregisterHardSnapshot();
		}
		unInit();
	}

	@Override
	public void snapshot(String filePath) {
	}

	@Override
	public void resetCodec() {
	}

	@Override
	public void enableDither(boolean flag) {
	}

	@Override
	public void setMaxZoom(float rate) {
	}

	/**
	 * Drops frames not yet handed to the decoder; input already queued in the codec is unaffected.
	 */
	@Override
	public void cleanFrameQueue() {
		frameQueue.clear();
	}

	@Override
	public void SetOnMonitorClickListener(MonitorClickListener listener) {
		monitorClickListener = listener;
	}

	/**
	 * Lets a parent that intercepts touches forward them through the same onTouch logic.
	 */
	@Override
	public void HorizontalScrollTouch(View v, MotionEvent event) {
		onTouch(v, event);
	}

	@Override
	public void setMediaCodecListener(MediaCodecListener mediacodecListener) {
		mediaCodecListener = mediacodecListener;
	}

	@Override
	public void setMonitorBackgroundColor(int color) {
	}

	@Override
	public void callSurfaceChange() {
	}

	/**
	 * Set GestureDetector injection
	 */
	@Override
	public void setOnGestureListener(GestureDetector gestureDetector) {
		// A non-null detector replaces the built-in one and makes onTouch forward everything to
		// it; null only turns that mode off and keeps whichever detector was last set.
		if (gestureDetector != null) {
			this.gestureDetector = gestureDetector;
			hasCustomGestureListener = true;
		} else {
			hasCustomGestureListener = false;
		}
	}

	/**
	 * Must override if custom GestureListener,
	 * that need do nothing, it could return false
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/**
	 * Must override if custom GestureListener,
	 * that need do nothing
	 */
	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	/**
	 * Must override if custom GestureListener,
	 * that need do nothing, it could return false
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Must override if custom GestureListener,
	 * that need do nothing
	 */
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		return true;
	}

	/*
	 * Up Down Left Right Control
	 */
	@Override
	public boolean onFling(final MotionEvent event1, final MotionEvent event2,
						   float velocityX, float velocityY) {
		// Forbidden if zoom in or gesture state equals scroll
		if (zoomScale > 1.0 || gestureState == MODE_SCROLL) {
			// Zoomed in, a fling sends nothing, since dragging pans the view instead.
			return false;
		} else {
			System.out.println("velocityX: " + Math.abs(velocityX)
					+ ", velocityY: " + Math.abs(velocityY));
			// A swipe longer than 100 px at any speed picks the command's first byte: 6 leftward,
			// 3 rightward, 2 upward, 1 downward, with horizontal checked before vertical; e.g. x
			// from 400 to 250 is 150 px leftward and sends 6.
			if ((event1.getX() - event2.getX()) > SWIPE_THRESHOLD && Math.abs(velocityX) > ZERO_VALUE) {
				// Commands are sent only while a camera is attached and channelIndex is valid.
				if (camera != null && channelIndex >= 0)
					camera.sendIOCtrl(channelIndex, 4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 6,
									(byte) 0x8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
			} else if ((event2.getX() - event1.getX()) > SWIPE_THRESHOLD && Math.abs(velocityX) > ZERO_VALUE) {
				if (camera != null && channelIndex >= 0)
					camera.sendIOCtrl(channelIndex, 4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 3,
									(byte) 0x8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
			} else if ((event1.getY() - event2.getY()) > SWIPE_THRESHOLD && Math.abs(velocityY) > ZERO_VALUE) {
				if (camera != null && channelIndex >= 0)
					camera.sendIOCtrl(channelIndex, 4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 2,
									(byte) 0x8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
			} else if ((event2.getY() - event1.getY()) > SWIPE_THRESHOLD && Math.abs(velocityY) > ZERO_VALUE) {
				if (camera != null && channelIndex >= 0)
					camera.sendIOCtrl(channelIndex, 4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 1,
									(byte) 0x8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
			}
			// Send a stop command after 1500 ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Posted on every non-zoomed fling, even one that matched no direction, with
					// first byte 0; camera and channel are read when the 1500 ms delay ends, not
					// when the fling happened.
					if (camera != null && channelIndex >= 0) {
						camera.sendIOCtrl(channelIndex,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
										(byte) 0,
										(byte) 0x8, (byte) 0, (byte) 0,
										(byte) 0, (byte) 0));
					}
				}
			}, PTZ_STOP_DELAY_MS);
			return false;
		}
	}

	/**
	 * Must override if custom GestureListener,
	 * that need do nothing
	 */
	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	/**
	 * The mode set at ACTION_DOWN or ACTION_POINTER_DOWN picks which handler sees each event;
	 * returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (hasCustomGestureListener) {
			gestureDetector.onTouchEvent(event);
			return true;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isTapCandidate = true;
				lastTouchPoint.set(event.getX(), event.getY());
				// At zoom 1.0 a single finger drives swipe commands; when zoomed it pans the view,
				// starting from this raw position.
				if (zoomScale == 1.0) {
					touchMode = TouchMode.PTZ;
				} else {
					touchMode = TouchMode.MOVE;
					lastRawX = (int) event.getRawX();
					lastRawY = (int) event.getRawY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final PointF curPoint = new PointF();
				curPoint.set(event.getX(), event.getY());
				final int x = (int) curPoint.x
						- (int) lastTouchPoint.x;
				final int y = (int) curPoint.y
						- (int) lastTouchPoint.y;
				// 20 px slop: moving beyond it on either axis turns the touch into a drag, so
				// ACTION_UP fires no click; e.g. down at (100,100), move to (115,125) gives y=25
				// and no click.
				if (Math.abs(x) > 20
						|| Math.abs(y) > 20) {
					isTapCandidate = false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger switches to pinch mode for the rest of the gesture, until the
				// next ACTION_DOWN.
				touchMode = TouchMode.SCALE;
				break;
			case MotionEvent.ACTION_UP:
				if (isTapCandidate && monitorClickListener != null) {
					monitorClickListener.OnClick();
				}
				break;
			default:
				break;
		}
		// Pans by the raw delta since the previous event, then makes this event the new reference.
		if (touchMode == TouchMode.MOVE) {
			moveView(event, lastRawX, lastRawY);
			lastRawX = (int) event.getRawX();
			lastRawY = (int) event.getRawY();
		}
		if (touchMode == TouchMode.SCALE) {
			// The pinch detector sees events only from the second finger on, after the mode
			// switched.
			scaleDetector.onTouchEvent(event);
		}
		if (touchMode == TouchMode.PTZ) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	/**
	 * Turns pinch span changes into a zoom factor and resizes the view's layout params around the
	 * base surface size.
	 */
	private class ScaleListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Scale reached at the end of the previous onScale; the next span change is added to it.
		 */
		private double lastScale = 1.0; // Last scale
		private final int minScaleDelta = 1;
		private final int MAX_SCALE = 5;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each pixel of span change moves the scale by 0.001 relative to the previous event;
			// e.g. lastScale 2.0 with span 500 to 700 gives 2.2, then 700 to 600 gives 2.1.
			final float p = detector.getPreviousSpan();
			final float c = detector.getCurrentSpan();
			if (c < p) {
				zoomScale = lastScale - (p - c) / 1000;
			} else {
				zoomScale = lastScale + (c - p) / 1000;
			}
			// Snaps to the 1.0 to 5 range: under 1.01 becomes 1.0 and over 4.99 becomes 5.
			if (zoomScale < 1.01) {
				zoomScale = 1.0;
			} else if (zoomScale > 4.99) {
				zoomScale = MAX_SCALE;
			}
			if (zoomScale < 1.0 || zoomScale > MAX_SCALE) {
				return false;
			}
			applyZoom(zoomScale);
			lastScale = zoomScale;
			return true;
		}

		/**
		 * Reset scale
		 */
		public void resetScale() {
			// Resets only the numbers; the layout keeps its size until applyZoom runs again.
			lastScale = 1.0;
			zoomScale = 1.0;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}

		/**
		 * Sizes the view to the base surface size times scale, e.g. 1080x720 at 1.5 becomes
		 * 1620x1080, with margins zeroed; other parent layout types are left unchanged.
		 */
		private void applyZoom(double scale) {
			final TextureView monitor = NewMediaCodecMonitor.this;
			ViewGroup.LayoutParams params = monitor.getLayoutParams();
			if (params instanceof LinearLayout.LayoutParams) {
				final LinearLayout.LayoutParams myLayout = (LinearLayout.LayoutParams) params;
				myLayout.width = (int) (surfaceWidth * scale);
				myLayout.height = (int) (surfaceHeight * scale);
				myLayout.gravity = Gravity.CENTER;
				myLayout.setMargins(ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE);
				monitor.setLayoutParams(myLayout);
			} else if (params instanceof RelativeLayout.LayoutParams) {
				final RelativeLayout.LayoutParams myLayout = (RelativeLayout.LayoutParams) params;
				myLayout.width = (int) (surfaceWidth * scale);
				myLayout.height = (int) (surfaceHeight * scale);
				myLayout.setMargins(ZERO_VALUE, ZERO_VALUE, ZERO_VALUE, ZERO_VALUE);
				monitor.setLayoutParams(myLayout);
			}
		}
	}

	/**
	 * Move view inside its parent by the distance since the last point
	 */
	private void moveView(MotionEvent event, int lastX, int lastY) {
		// Clamps so no edge moves inward past the parent's edge while the view is larger than the
		// parent; e.g. parent 1080 wide, view 1620 at left -300, dragged +400 gives left 100,
		// clamped to 0 with right 1620.
		int l, r, t, b;
		int dx = (int) event.getRawX() - lastX;
		int dy = (int) event.getRawY() - lastY;
		ViewParent parent = getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout parentView = (LinearLayout) parent;
			int parentW = parentView.getWidth();
			int parentH = parentView.getHeight();
			if (getWidth() == parentW && getHeight() == parentH) {
				return; // View fills its parent, nothing to move
			}
			l = getLeft() + dx;
			t = getTop() + dy;
			r = getRight() + dx;
			b = getBottom() + dy;
			if (l > 0) {
				l = 0;
				r = l + getWidth();
			}
			if (r < parentW) {
				r = parentW;
				l = r - getWidth();
			}

			if (t > 0) {
				t = 0;
				b = t + getHeight();
			}
			if (b < parentH) {
				b = parentH;
				t = b - getHeight();
			}

			// Positions the view directly, leaving its layout params untouched.
			layout(l, t, r, b);
		} else if (parent instanceof RelativeLayout) {
			RelativeLayout parentView = (RelativeLayout) parent;
			int parentW = parentView.getWidth();
			int parentH = parentView.getHeight();
			if (getWidth() == parentW && getHeight() == parentH) {
				return; // View fills its parent, nothing to move
			}
			l = getLeft() + dx;
			t = getTop() + dy;
			r = getRight() + dx;
			b = getBottom() + dy;
			if (l > 0) {
				l = 0;
				r = l + getWidth();
			}
			if (r < parentW) {
				r = parentW;
				l = r - getWidth();
			}

			if (t > 0) {
				t = 0;
				b = t + getHeight();
			}
			if (b < parentH) {
				b = parentH;
				t = b - getHeight();
			}

			layout(l, t, r, b);
		}
	}

	/**
	 * Registered with the camera in attachCamera; delegates to saveImage.
	 */
	@Override
	public boolean hardSnapshot(String path) {
		return saveImage(path);
	}

	/**
	 * Save the current monitor image as PNG
	 *
	 * @param filePath
	 * @return true or false
	 */
	public boolean saveImage(String filePath) {
		// Captures the view's current frame with getBitmap and returns false on a null path, no
		// bitmap or any exception; once a write is attempted the bitmap is recycled whatever the
		// outcome.
		Log.i(TAG, "saveImage start path = " + filePath);
		Bitmap bitmap = this.getBitmap();
		if (filePath == null || bitmap == null) {
			return false;
		}
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;
		try {
			// The file was just deleted, so append mode still writes the PNG from offset 0.
			out = new FileOutputStream(filePath, true);
			// PNG is lossless, so the quality argument 50 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
			out.flush();
			out.close();
			Log.i(TAG, "saveImage suceess");
			return true;
		} catch (Exception e) {
			Log.e(TAG, "saveImage Exception = " + e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}
}
