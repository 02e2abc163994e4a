/*
 * Shows a camera channel's video on a TextureView and turns touches into taps, pinch zoom, panning
 * and swipe camera commands. Each time the surface texture appears or is resized, the displayed
 * rect mRectCanvas, the view bounds mRectMonitor and the baseline vLeft..vBottom are all reset to
 * the view size, and the scale is reset to 1. onTouch passes every event to the GestureDetector
 * first. It then moves mRectCanvas and applies a transform matrix for drag or zoom. When the
 * canvas still equals the baseline, onFling sends sendIOCtrl commands, followed by a delayed stop
 * command. attachCamera must come before any commands, because the sends need a non-null camera
 * and a channel of 0 or more.
 */
package com.tuya.tutk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.OnPlaySuccessListener;
import com.tutk.IOTC.Zoom_Listener;
import com.tutk.Logger.Glog;
import com.tuya.tutk.listener.MonitorGestureListener;

/*
 *  视频播放View
 */
public class TutkMoniterSoftVideoView extends TextureView implements
		GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener,
		IMonitor, IRegisterIOTCListener, Zoom_Listener {
	private final String TAG = "Monitor";

	/**
	 * Values of mPinchedMode. NONE leaves moves alone, DRAG pans the zoomed canvas, and ZOOM
	 * rescales it from the two-finger spacing.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	public boolean mEnableDither = false;

	// 视频帧率
	public static int keepFPS = 0;

	// 手势模式 none, drag or zoom
	private int mPinchedMode = NONE;

	// 拖动时的开始触点坐标
	private PointF mStartPoint = new PointF();
	/**
	 * Down point of the current gesture. ACTION_MOVE compares against it to cancel the pending
	 * click, while mStartPoint below advances with every drag step.
	 */
	private PointF mStartClickPoint = new PointF();
	// 双点触屏时的中心点
	private PointF mMidPoint = new PointF();
	private PointF mMidPointForCanvas = new PointF();

	// 双点触屏时的开始两点间距离
	private float mOrigDist = 0;
	/**
	 * Time of the last applied zoom step. Both DRAG and ZOOM moves are ignored within 33 ms of it,
	 * and drag steps do not update it.
	 */
	private long mLastZoomTime;

	// 当前缩放级别
	private float mCurrentScale = 1.0f;

	/**
	 * Upper clamp for mCurrentScale, which setMaxZoom replaces.
	 */
	private float mCurrentMaxScale = 2f;

	// 拖动手势处理
	private GestureDetector mGestureDetector;
	/**
	 * True only after a non-null detector was passed to setOnGestureListener. It gates the
	 * onActionUp callback.
	 */
	private boolean isGestrueDetector = false;

	private SurfaceHolder mSurHolder = null;
	/**
	 * Canvas rect at scale 1, copied from mRectCanvas on each size reset. When mRectCanvas differs
	 * from it, the view counts as zoomed: ACTION_DOWN starts a drag and onFling sends nothing.
	 */
	private int vLeft, vTop, vRight, vBottom;

	// 当前画布要显示的矩形
	private Rect mRectCanvas = new Rect();

	/**
	 * View bounds (0, 0, width, height), used as the limit when clamping a drag.
	 */
	private Rect mRectMonitor = new Rect();

	private Paint mPaint = new Paint();

	private boolean enabled = false;

	private Camera mCamera;
	private int mAVChannel = -1;
	private int mCurVideoWidth = 0;
	private int mCurVideoHeight = 0;

	private int mBackgroundColor = 0xff000000;
	/**
	 * Pending tap. It is set on a finger down and cleared by movement over 20 px or once OnClick
	 * fires.
	 */
	private boolean click = false;

	private boolean attach = false;

	private MonitorClickListener mMonitorClickListener = null; // 回调

	private OnPlaySuccessListener playSuccessListener = null; // 回调
	/**
	 * Static, so one zoom listener is shared by every instance. deattachCamera parks it in
	 * mDetachedZoomListener, and attachCamera restores it only if nothing else was set meanwhile.
	 */
	private static Zoom_Listener mClick_Listener = null;
	private Zoom_Listener mDetachedZoomListener = null;

	private boolean mbEnablePTZ = true;
	private boolean fixXY = false;

	/**
	 * Set once surfaceChanged reports a positive size.
	 */
	private boolean mIsReady = false;

	private boolean surfaceReady = false;

	public TutkMoniterSoftVideoView(Context context, AttributeSet ats) {
		super(context, ats);

		Glog.I("IOTCamera", "Monitor    " + "------------" + ", surfaceChanged:");

		// 给TextureView添加回调
		setSurfaceTextureListener(surfaceTextureListener);
		// The detector gets this view as its listener, so onFling below runs from the events
		// onTouch forwards.
		mGestureDetector = new GestureDetector(context, this);
		setDrawingCacheEnabled(true);
		this.setOnTouchListener(this);
		this.setLongClickable(true);
	}
	
	/**
	 * 设置是否处理控制命令
	 * 
	 * @param bPTZ
	 *            是否处理控制命令
	 */
	public void setPTZ(boolean bPTZ) {
		mbEnablePTZ = bPTZ;
	}

	public void setFixXY(boolean fixXY) {
		this.fixXY = fixXY;
	}

	/**
	 * A null detector keeps the previous one in place but disables the onActionUp callback.
	 */
	public void setOnGestureListener(GestureDetector detector) {
		if (detector != null) {
			mGestureDetector = detector;
			isGestrueDetector = true;
		} else {
			isGestrueDetector = false;
		}
	}

	public void SetOnMonitorClickListener(MonitorClickListener l) {
		this.mMonitorClickListener = l;
	}

	public void setOnPlaySuccessListener(OnPlaySuccessListener l) {
		this.playSuccessListener = l;
	}

	public void setMaxZoom(float zoom) {
		mCurrentMaxScale = zoom;
	}

	public void setMonitorBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void callSurfaceChange() {
	}

	/**
	 * SurfaceHolder callback. It resets the rects, the baseline and the scale like the texture
	 * listener does, but leaves the current transform in place.
	 */
	public void surfaceChanged(SurfaceHolder sh, int format, int width,
			int height) {
		synchronized (this) {
			Glog.I("IOTCamera", ", surfaceChanged" + "        width:"
					+ width + "  height:" + height);
			if (width > 0 && height > 0) {
				mIsReady = true;
			}
			mRectMonitor.set(0, 0, width, height);
			mRectCanvas.set(0, 0, width, height);

			vLeft = mRectCanvas.left;
			vTop = mRectCanvas.top;
			vRight = mRectCanvas.right;
			vBottom = mRectCanvas.bottom;
			mCurrentScale = 1.0f; // reset scale

			parseMidPoint(mMidPoint, vLeft, vTop, vRight, vBottom);
			parseMidPoint(mMidPointForCanvas, vLeft, vTop, vRight, vBottom);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		Glog.I("IOTCamera", "surfaceCreated    , surfaceChanged" + "   :");
		synchronized (this) {
			surfaceReady = true;
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			surfaceReady = false;
		}
	}

	/**
	 * The camera must be non-null, because it is dereferenced at once. The listener is registered
	 * before the view is handed to the camera.
	 */
	public void attachCamera(Camera camera, int channel) {
		mCamera = camera;
		mCamera.registerIOTCListener(this);
		mAVChannel = channel;
		if (mClick_Listener == null && mDetachedZoomListener != null) {
			mClick_Listener = mDetachedZoomListener;
		}
		mDetachedZoomListener = null;
		attach = true;
		mCamera.setTextureView(this, false);
	}

	/**
	 * The camera reference is kept. Only the channel and the shared zoom listener are cleared, so
	 * later PTZ sends are skipped.
	 */
	public void deattachCamera() {
		// A negative channel makes the swipe sends and any pending delayed stop skip their
		// sendIOCtrl.
		mAVChannel = -1;
		if (mClick_Listener != null) {
			mDetachedZoomListener = mClick_Listener;
			mClick_Listener = null;
		}
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
	}

	public void receiveFrameData(final Camera camera, final int avChannel,
			int frameIndex, final int length, boolean log) {

	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buffer, int length, int width, byte[] infobuffer,
			boolean isIframe, int codecId) {

	}

	@Override
	public void receiveFrameInfo(final Camera camera, int avChannel,
			long bitRate, int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

		// Static field, so the last frame rate reported to any instance wins.
		keepFPS = frameRate;
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveSessionInfo(final Camera camera, int resultCode) {

	}

	@Override
	public void receiveIOCtrlData(Camera camera, final int avChannel,
			int avIOCtrlMsgType, byte[] data) {

	}

	@Override
	public void retStartListen(Camera camera, int avChannel, Boolean success) {

	}

	@Override
	public void debugSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void debugIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, int dataSize, byte[] data) {

	}

	@SuppressLint("NewApi")
	public boolean onTouch(View view, MotionEvent event) {
		// The detector sees every event first, including actions this method then rejects in the
		// default case.
		mGestureDetector.onTouchEvent(event);

		// Masking strips the pointer-index bits, so pointer down or up for any finger matches the
		// cases below.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			click = true;
			mStartClickPoint.set(event.getX(), event.getY());
			// A drag only starts when the canvas is off its baseline, meaning it was zoomed or
			// moved.
			if (mRectCanvas.left != vLeft || mRectCanvas.top != vTop
					|| mRectCanvas.right != vRight
					|| mRectCanvas.bottom != vBottom) {
				mPinchedMode = DRAG;
				mStartPoint.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isGestrueDetector && mMonitorGestrueListener != null) {
				mMonitorGestrueListener.onActionUp();
			}
			if (click) {
				click = false;
				if (mMonitorClickListener != null) {
					mMonitorClickListener.OnClick();
				}
			}
			// mZoom is raised while pinching. On the last finger up it fires OnClick_Zoom once and
			// is cleared.
			if(mCamera != null && mCamera.mZoom){
				if( mClick_Listener != null ){
					mClick_Listener.OnClick_Zoom();
				}
				mCamera.mZoom = false;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// At scale 1 the mode returns to NONE. Otherwise it stays ZOOM, and later one-finger
			// moves return early until the next ACTION_DOWN switches to DRAG.
			if (mCurrentScale == 1.0f) {
				mPinchedMode = NONE;
			}
			// A two-finger tap sets click at pointer down, so it fires OnClick here. Because the
			// flag is cleared, the later ACTION_UP does not fire OnClick again.
			if (click) {
				click = false;
				if (mMonitorClickListener != null) {
					mMonitorClickListener.OnClick();
				}
			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Fingers closer than 10 px leave the mode unchanged and do not set a starting
			// distance.
			float dist = calculateSpacing(event);
			click = true;
			if (dist > 10f) {
				mPinchedMode = ZOOM;
				mOrigDist = dist;
				System.out.println("Action_Pointer_Down -> origDist("
						+ mOrigDist + ")");
			}
			break;

		case MotionEvent.ACTION_MOVE:
			PointF movePoint = new PointF();
			movePoint.set(event.getX(), event.getY());

			int xNow = (int) movePoint.x;
			int yNow = (int) movePoint.y;

			int xChange = (int) mStartClickPoint.x;
			int yChange = (int) mStartClickPoint.y;

			int xInterval = xNow - xChange;
			int yInterval = yNow - yChange;
			// For example, a press at (100, 100) moved to (125, 105) gives a 25 px x shift, which
			// cancels the tap.
			if (Math.abs(xInterval) > 20 || Math.abs(yInterval) > 20) {
				click = false;
			}
			if (mPinchedMode == DRAG) {
				// Same 33 ms throttle as zoom, measured from the last zoom step.
				if ((System.currentTimeMillis() - mLastZoomTime) < 33) {
					return true;
				}

				// 手势处理移位操作
				PointF currentPoint = new PointF();
				currentPoint.set(event.getX(), event.getY());

				int newX = (int) currentPoint.x;
				int newY = (int) currentPoint.y;

				int xOffset = (int) mStartPoint.x;
				int yOffset = (int) mStartPoint.y;

				int offsetX = newX - xOffset;
				int offsetY = newY - yOffset;

				// Advancing the start point makes each offset incremental, from the previous move
				// rather than from the first touch.
				mStartPoint = currentPoint;

				Rect rectTmp = new Rect();
				rectTmp.set(mRectCanvas);
				rectTmp.offset(offsetX, offsetY);

				int width = rectTmp.right - rectTmp.left;
				int height = rectTmp.bottom - rectTmp.top;

				// In a view taller than wide, a horizontal overshoot is clamped to the view edge,
				// while a vertical overshoot restores the previous canvas edge. The else branch
				// swaps the two. For example, in a 1080-wide view a canvas from -540 to 1620
				// dragged +700 px gives left 160, which clamps to left 0 and right 2160.
				if (mRectMonitor.bottom - mRectMonitor.top > mRectMonitor.right
						- mRectMonitor.left) {
					if (rectTmp.left > mRectMonitor.left) {
						rectTmp.left = mRectMonitor.left;
						rectTmp.right = rectTmp.left + width;
					}
					if (rectTmp.top > mRectMonitor.top) {
						rectTmp.top = mRectCanvas.top;
						rectTmp.bottom = rectTmp.top + height;
					}
					if (rectTmp.right < mRectMonitor.right) {
						rectTmp.right = mRectMonitor.right;
						rectTmp.left = rectTmp.right - width;
					}
					if (rectTmp.bottom < mRectMonitor.bottom) {
						rectTmp.bottom = mRectCanvas.bottom;
						rectTmp.top = rectTmp.bottom - height;
					}
				} else {
					if (rectTmp.left > mRectMonitor.left) {
						rectTmp.left = mRectCanvas.left;
						rectTmp.right = rectTmp.left + width;
					}
					if (rectTmp.top > mRectMonitor.top) {
						rectTmp.top = mRectMonitor.top;
						rectTmp.bottom = rectTmp.top + height;
					}
					if (rectTmp.right < mRectMonitor.right) {
						rectTmp.right = mRectCanvas.right;
						rectTmp.left = rectTmp.right - width;
					}
					if (rectTmp.bottom < mRectMonitor.bottom) {
						rectTmp.bottom = mRectMonitor.bottom;
						rectTmp.top = rectTmp.bottom - height;
					}
				}
				System.out.println("offset (" + offsetX + ", " + offsetY
						+ "), after offset rect = (" + rectTmp.left + ", "
						+ rectTmp.top + ", " + rectTmp.right + ", "
						+ rectTmp.bottom + ")");
				mRectCanvas.set(rectTmp);
				// The matrix scales by canvas size over view size and moves the content to the
				// canvas left and top. For example, a 2160 px canvas on a 1080 px view gives an x
				// scale of 2.
				Matrix dragMatrix = new Matrix();
				dragMatrix.setScale((float) mRectCanvas.width() / (float) this.getWidth(),
						(float) mRectCanvas.height() / (float) this.getHeight());
				dragMatrix.postTranslate(mRectCanvas.left, mRectCanvas.top);
				this.setTransform(dragMatrix);
			} else if (mPinchedMode == ZOOM) {
				if ((System.currentTimeMillis() - mLastZoomTime) < 33) {
					return true;
				}

				// 双点触屏，处理缩放操作
				if (event.getPointerCount() == 1) {
					// With one finger left there is no spacing to measure, because
					// calculateSpacing needs two pointers.
					return true;
				}

				float newDist = calculateSpacing(event);
				// The ratio is taken against the previous step's spacing, because mOrigDist is
				// updated below. For example, 200 to 220 px multiplies mCurrentScale by 1.1.
				float newScale = newDist / mOrigDist;

				if (null != mCamera) {
					mCamera.mZoom = true;
				}

				float xPix = event.getX(0) + event.getX(1);
				float yPix = event.getY(0) + event.getY(1);

				xPix = xPix / 2;
				yPix = yPix / 2;

				if (xPix >= 0 && xPix <= 300) {
					String xStr = "-" + (int) xPix;
					int xNum = Integer.parseInt(xStr);
					xPix = xNum - 200;
				} else if (xPix >= 301 && xPix <= 400) {
					xPix = 0;
				}
				if (yPix >= 0 && yPix <= 300) {
					String yStr = "-" + (int) yPix;
					int yNum = Integer.parseInt(yStr);
					yPix = yNum - 200;
				} else if (yPix >= 301 && yPix <= 350) {
					yPix = 0;
				}

				mCurrentScale *= newScale;
				mOrigDist = newDist;

				// Above the maximum, the scale is clamped and the method returns before the
				// canvas, the transform and mLastZoomTime change. mOrigDist has already moved on.
				if (mCurrentScale > mCurrentMaxScale) {
					mCurrentScale = mCurrentMaxScale;
					return true;
				} else if (mCurrentScale < 1.0f) {
					mCurrentScale = 1.0f;
				}

				System.out.println("newDist(" + newDist + ") / origDist("
						+ mOrigDist + ") = zoom scale(" + mCurrentScale + ")");

				// 如果原图小于窗口，不能缩放
				int maxX = (vRight - vLeft) * 3;
				// The zoomed size is capped at three times the baseline width and height.
				int maxY = (vBottom - vTop) * 3;

				int newWidth = (int) ((vRight - vLeft) * mCurrentScale);
				int newHeight = (int) ((vBottom - vTop) * mCurrentScale);

				int imgWidth = vRight - vLeft;
				int imgHeight = vBottom - vTop;

				// Keeps the view centre fixed while scaling. With width 1080, left -270 and
				// newScale 1.1, the new left is 540 - 810 * 1.1, which is -351.
				int new_l = (int) (mRectMonitor.width() / 2 - (mRectMonitor.width() / 2 - mRectCanvas.left)
						* newScale);
				int new_t = (int) (mRectMonitor.height() / 2 - (mRectMonitor.height() / 2 - mRectCanvas.top)
						* newScale);

				int new_r = new_l + newWidth;
				int new_b = new_t + newHeight;

				// 保证缩放后的矩形在预览框内
				if (new_l > vLeft) {
					// Each edge is pushed back so the scaled rect always covers the baseline rect
					// on every side.
					new_l = vLeft;
					new_r = new_l + newWidth;
				}
				if (new_t > vTop) {
					new_t = vTop;
					new_b = new_t + newHeight;
				}
				if (new_r < vRight) {
					new_r = vRight;
					new_l = new_r - newWidth;
				}
				if (new_b < vBottom) {
					new_b = vBottom;
					new_t = new_b - newHeight;
				}

				// At scale 1, newWidth equals imgWidth, so the else branch snaps the canvas back
				// to the baseline. This makes later ACTION_DOWN and onFling treat the view as
				// unzoomed.
				if (newWidth > imgWidth && newHeight > imgHeight) {
					// 如果原图大于窗口，最多只能放大三倍
					if (newWidth >= maxX || newHeight >= maxY) {
						new_l = mRectCanvas.left;
						new_t = mRectCanvas.top;
						new_r = new_l + maxX;
						new_b = new_t + maxY;
					}
				} else {
					new_l = vLeft;
					new_t = vTop;
					new_r = vRight;
					new_b = vBottom;
				}
				

				mRectCanvas.set(new_l, new_t, new_r, new_b);
				System.out.println("zoom -> l: " + new_l + ", t: " + new_t
						+ ", r: " + new_r + ", b: " + new_b + ",  width: "
						+ newWidth + ", height: " + newHeight);

				this.getWidth();
				this.getHeight();
		    	
				Matrix mMartrix = new Matrix();
		    	// The matrix is rebuilt from scratch each step from the cumulative size, with its
		    	// pivot at the first pointer. It does not use the clamped canvas position.
		    	mWidthScale = (float) newWidth / (float) this.getWidth();
				mHeightScale = (float) newHeight / (float) this.getHeight();
				mMartrix.preScale(mWidthScale, mHeightScale,event.getX(), event.getY());
				this.setTransform(mMartrix);
				
				Log.i("Monitor", "缩放：scaledWidth = " + newWidth
						+ ", scaledHeight = " + newHeight);
				Log.i("Monitor", "zoom -> l: " + new_l + ", t: " + new_t
						+ ", r: " + new_r + ", b: " + new_b + ",  width: "
						+ newWidth + ", height: " + newHeight);
				
				mLastZoomTime = System.currentTimeMillis();
			}

			break;
		default:
			// Other actions report the event as not handled.
			return false;
		}

		return true;
	}

	public boolean onDown(MotionEvent arg0) {
		Log.i("Monitor", "[GestureDetector onDown]");
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Swipes only send commands while the canvas equals the baseline. A zoomed view returns
		// false without sending.
		if (mRectCanvas.left != vLeft || mRectCanvas.top != vTop
				|| mRectCanvas.right != vRight
				|| mRectCanvas.bottom != vBottom) {
			return false;
		} else {
			System.out.println("velocityX: " + Math.abs(velocityX)
					+ ", velocityY: " + Math.abs(velocityY));
			// A swipe needs more than 100 px of travel. Horizontal directions are checked before
			// vertical ones, so a diagonal swipe far enough on both axes sends only the horizontal
			// command.
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 0) {
				// 向左滑
				if (mCamera != null && mAVChannel >= 0) {
					mCamera.sendIOCtrl(
							mAVChannel,
							4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 6,
									(byte) 8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
				}
			} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 0) {
				// 向右滑
				if (mCamera != null && mAVChannel >= 0) {
					mCamera.sendIOCtrl(
							mAVChannel,
							4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 3,
									(byte) 8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
				}
			} else if (e1.getY() - e2.getY() > 100 && Math.abs(velocityY) > 0) {
				// 向上滑
				if (mCamera != null && mAVChannel >= 0) {
					mCamera.sendIOCtrl(
							mAVChannel,
							4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 2,
									(byte) 8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
				}
			} else if (e2.getY() - e1.getY() > 100 && Math.abs(velocityY) > 0) {
				// 向下滑
				if (mCamera != null && mAVChannel >= 0) {
					mCamera.sendIOCtrl(
							mAVChannel,
							4097,
							AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
									(byte) 1,
									(byte) 8, (byte) 0, (byte) 0, (byte) 0,
									(byte) 0));
				}
			}

			// 1.5秒后发送停止命令
			new Handler().postDelayed(new Runnable() {
				// The stop command is scheduled after every unzoomed fling, even when no direction
				// matched. The channel is checked again when it runs, so a detach within the 1.5 s
				// skips it.
				public void run() {
					if (mCamera != null && mAVChannel >= 0) {
						mCamera.sendIOCtrl(
								mAVChannel,
								4097,
								AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent(
										(byte) 0,
										(byte) 8, (byte) 0, (byte) 0, (byte) 0,
										(byte) 0));
					}
				}
			}, 1500);

			// Both branches return false.
			return false;
		}
	}

	public void onLongPress(MotionEvent arg0) {

	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return true;
	}

	public void onShowPress(MotionEvent arg0) {

	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@SuppressLint("FloatMath")
	private float calculateSpacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1, so at least two pointers must be down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void parseMidPoint(PointF point, float l, float t, float r, float b) {
		// For example, the rect (0, 0, 1080, 1920) gives the midpoint (540, 960).
		float x = (l + r) / 2;
		float y = (t + b) / 2;

		point.set(x, y);
	}

	private Paint cleaner = new Paint();


	public void snapshot(String path) {
	}

	@Override
	public void resetCodec() {

	}

	private float mWidthScale;
	private float mHeightScale;
	
	public void enableDither(boolean enable) {
	}

	@Override
	public void cleanFrameQueue() {

	}

	@Override
	public void retStartChannel(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void setMediaCodecListener(MediaCodecListener listener) {

	}
	/**
	 * These are the TextureView callbacks the constructor registers. Each resize or new texture
	 * discards any zoom by clearing the transform and resetting the rects.
	 */
	private TextureView.SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
		
		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
		
		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
				int height) {
			Log.i(TAG, "[onSurfaceTextureSizeChanged]-width = "+ width + ", height = "+ height);
			mCurVideoWidth = width;
			mCurVideoHeight = height;
			// Here this is the listener object, not the view, so this lock is separate from the
			// one surfaceChanged takes.
			synchronized (this) {
				TutkMoniterSoftVideoView.this.setTransform(null);
				mRectMonitor.set(0, 0, width, height);
				mRectCanvas.set(0, 0, width, height);

				vLeft = mRectCanvas.left;
				vTop = mRectCanvas.top;
				vRight = mRectCanvas.right;
				vBottom = mRectCanvas.bottom;
				mCurrentScale = 1.0f; // reset scale

				parseMidPoint(mMidPoint, vLeft, vTop, vRight, vBottom);
				parseMidPoint(mMidPointForCanvas, vLeft, vTop, vRight, vBottom);
			}
		}
		
		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			Log.i(TAG, "[onSurfaceTextureDestroyed]");
			return false;
		}
		
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			Log.i(TAG, "[onSurfaceTextureAvailable]");
			// Performs the same reset as a size change, but without taking a lock.
			mCurVideoWidth = width;
			mCurVideoHeight = height;
			TutkMoniterSoftVideoView.this.setTransform(null);
			mRectMonitor.set(0, 0, width, height);
			mRectCanvas.set(0, 0, width, height);

			vLeft = mRectCanvas.left;
			vTop = mRectCanvas.top;
			vRight = mRectCanvas.right;
			vBottom = mRectCanvas.bottom;
			mCurrentScale = 1.0f; // reset scale

			parseMidPoint(mMidPoint, vLeft, vTop, vRight, vBottom);
			parseMidPoint(mMidPointForCanvas, vLeft, vTop, vRight, vBottom);
			
			// Once the texture exists, an already attached camera is handed this view again.
			if( null != mCamera ){
				mCamera.setTextureView(TutkMoniterSoftVideoView.this, true);
				Log.e("Monitor", "屏幕改变，重新设置TextureView");
			}
		}
	};

	/**
	 * Writes the static field, so it replaces the zoom listener for every instance.
	 */
	public void SetClickListener(Zoom_Listener l) {
		mClick_Listener=l;
	}
	
	public void HorizontalScrollTouch(View v, MotionEvent event) {
	}
	private MonitorGestureListener mMonitorGestrueListener = null;

	/**
	 * A null listener is ignored, so once set it cannot be cleared here.
	 */
	public void setOnMonitorGestureListener(MonitorGestureListener listener) {
		if (listener != null) {
			mMonitorGestrueListener = listener;
		}
	}
	@Override
	public void OnClick_Zoom() {
		
	}
}
