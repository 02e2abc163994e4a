/*
 * Hosts one camera video view in a RelativeLayout, chosen by a provider number, and passes
 * lifecycle, zoom, scale and gesture calls on to it. createVideoView builds that view into
 * mMonitor, and most other methods do nothing while mMonitor is null. For provider 1 the view is
 * loaded by reflection, and supportPTZ adds a gesture detector. That detector sums scroll
 * distances until a threshold is crossed, then asks the callback to move the camera, subject to
 * the rocker switches. Any other provider uses Monitor and reports taps through its action-up
 * gesture. The callback must be set before createVideoView for onCreated to reach it.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderZoomListener;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.monitor.IMonitorView;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;

public class TuyaCameraView extends RelativeLayout {
    private static final String TAG = "TuyaCameraView";
    /**
     * Threshold on the summed scroll distance that onScroll compares against, in the pixel units
     * GestureDetector reports.
     */
    private static final int SCROLL_DISTANCE = 150;

    private Context mContext;


    /**
     * Stays null until createVideoView runs, and stays null if the reflective load fails.
     */
    private IMonitorView mMonitor;
    /**
     * May be null; every call through it is guarded.
     */
    private CreateVideoViewCallback mCallback;
    /**
     * Only 1 takes the reflective path and can get PTZ; supportRenderDirection acts only for 2 or
     * 3.
     */
    private int mProvider;

    /**
     * PTZ
     */
    private GestureDetector mGestureDetector;


    public TuyaCameraView(Context context) {
        super(context);
        mContext = context;

    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public TuyaCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }


    /**
     * Both branches fill the parent. Each branch reports onCreated only if a callback was set
     * beforehand.
     */
    public void createVideoView(int provider) {
        mProvider = provider;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (1 == provider) {
            // The TUTK view is loaded by reflection, it may be absent from the build
            try {
                Class clazz = Class.forName("com.tuya.smart.camera.camerasdk.view.TutkMoniterView");
                mMonitor = (IMonitorView) clazz.getConstructor(Context.class).newInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed load leaves mMonitor null, so later calls such as onPause, supportPTZ
                // and setZoomListener become no-ops.
                mMonitor = null;
            }
            if (null != mMonitor) {
                ((View) mMonitor).setLayoutParams(layoutParams);
                addView((View) mMonitor);
                if (mCallback != null) {
                    mCallback.onCreated(mMonitor);
                }
                mMonitor.setOnMonitorClickListener(new MonitorClickCallback() {
                    @Override
                    public void onClick() {
                        if (mCallback != null) {
                            mCallback.videoViewClick();
                        }

                    }
                });

            }
        } else {
            mMonitor = new Monitor(mContext);
            ((View) mMonitor).setLayoutParams(layoutParams);
            addView((View) mMonitor);
            // For this view, a tap is reported as the gesture's action up and forwarded as
            // videoViewClick.
            mMonitor.setOnCameraGestureListener(new OnCameraGestureListener() {
                @Override
                public void onActionUp() {
                    if (mCallback != null) {
                        mCallback.videoViewClick();
                    }
                }
            });
            if (mCallback != null) {
                mCallback.onCreated(mMonitor);
            }

        }
    }

    /**
     * A null callback or a missing view is ignored, as is any provider other than 2 or 3.
     */
    public void supportRenderDirection(OnRenderDirectionCallback mRenderDirectionCallback) {
        if (null == mMonitor || null == mRenderDirectionCallback) {
            return;
        }
        if ((2 == mProvider ||
                3 == mProvider)) {
            mMonitor.setOnRenderDirectionCallback(mRenderDirectionCallback);
        }
    }

    public void onPause() {
        if (null != mMonitor) {
            mMonitor.onPause();
        }
    }

    public void onResume() {
        if (null != mMonitor) {
            mMonitor.onResume();
        }
    }


    /**
     * Both branches return the same monitor, which is null before createVideoView or after a
     * failed load.
     */
    public Object createdView() {
        if (1 == mProvider) {
            return mMonitor;
        } else {
            return mMonitor;
        }
    }

    public void setEapilViewMode(int mode) {

    }

    public void setEapilViewTemple(String mDevID, int clarity) {


    }

    public void setAutoRotation(boolean isAutoRotation) {

    }

    /**
     * Must follow createVideoView, since it needs mMonitor. Only provider 1 gets the detector, so
     * drag-to-move works only there.
     */
    public void supportPTZ() {
        if (null == mMonitor) {
            return;
        }
        if (1 == mProvider) {
            mGestureDetector = new GestureDetector(mContext, new OnPlayViewGestureListener());
            mMonitor.setOnGestureListener(mGestureDetector);
        }
    }

    /**
     * Set this before createVideoView, or the onCreated notification for the new view is missed.
     */
    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }

    /** The same, for the screens that override only some events (AbsVideoViewCallback). */
    public void setViewCallback(AbsVideoViewCallback callback) {
        setCameraViewCallback(callback);
    }


    /**
     * Scroll sums shared across onScroll calls and cleared only when a move fires, so a remainder
     * from one drag counts toward the next.
     */
    float mDistanceX = 0;
    float mDistanceY = 0;

    /**
     * The rocker: dragging the picture turns the camera (PTZ). It can be switched off, and each
     * direction allowed or not; the arrow indicator's visibility is kept for the panel that draws it.
     */
    private boolean mRockerEnabled = true;
    private boolean mRockerArrowIndicatorVisible = true;
    /**
     * Index order is left, right, up, down, matching the index startMove computes.
     */
    private boolean[] mRockerDirections = {true, true, true, true};

    public void setRockerEnabled(boolean enabled) {
        mRockerEnabled = enabled;
    }

    public void setRockerArrowIndicatorVisibility(boolean visible) {
        mRockerArrowIndicatorVisible = visible;
    }

    public boolean isRockerArrowIndicatorVisible() {
        return mRockerArrowIndicatorVisible;
    }

    public void setAvailableRockerDirection(boolean left, boolean right, boolean up, boolean down) {
        mRockerDirections = new boolean[]{left, right, up, down};
    }

    /**
     * LEFT, RIGHT and UP map to 0, 1 and 2, and any other direction to 3. A move is forwarded only
     * with a callback, the rocker enabled and that direction allowed.
     */
    private void startMove(PTZDirection direction) {
        int i = direction == PTZDirection.LEFT ? 0 : direction == PTZDirection.RIGHT ? 1 : direction == PTZDirection.UP ? 2 : 3;
        if (mCallback != null && mRockerEnabled && mRockerDirections[i]) {
            mCallback.startCameraMove(direction);
        }
    }

    class OnPlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
            // While zoomed in past scale 1, a drag is consumed here so it pans the picture instead
            // of moving the camera.
            if (null != mMonitor && mMonitor.getScale() > 1) {
                return true;
            }
            // distanceX is previous minus current position, so a finger moving left gives a
            // positive value, which below means RIGHT.
            mDistanceX += distanceX;
            mDistanceY += distanceY;

            // Move the camera once the accumulated scroll passes the threshold
            if (Math.abs(mDistanceX) > SCROLL_DISTANCE || Math.abs(mDistanceY) > SCROLL_DISTANCE) {
                // Example: three horizontal scroll events of 60 each sum to 180, which passes 150.
                // Since abs(180) exceeds abs(0), RIGHT is sent and both sums reset. On a tie the
                // vertical branch wins.
                if (Math.abs(mDistanceX) > Math.abs(mDistanceY)) {
                    if (mDistanceX > 0) {
                        startMove(PTZDirection.RIGHT);
                    } else {
                        startMove(PTZDirection.LEFT);
                    }
                } else {

                    // A finger moving up gives a positive distanceY and is sent as DOWN.
                    if (mDistanceY > 0) {
                        startMove(PTZDirection.DOWN);
                    } else {
                        startMove(PTZDirection.UP);
                    }
                }

                mDistanceX = 0;
                mDistanceY = 0;
            }

            // Returns false even after a move, so the event is not reported as consumed.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
            // Only at scale exactly 1 is a fling reported as onActionUP and consumed. At other
            // scales it is left to the view.
            if (null != mMonitor && mMonitor.getScale() == 1) {
                if (mCallback != null) {
                    mCallback.onActionUP();
                }
                return true;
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

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    /**
     * This and the two setters below forward to the monitor, and do nothing before it exists.
     */
    public void setMonitorFullScale() {
        if (null != mMonitor) {
            mMonitor.setFullScale();
        }
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        if (null != mMonitor) {
            mMonitor.setZoomListener(listener);
        }
    }

    public void setMonitorScaleMode(int code) {
        if (null != mMonitor) {
            mMonitor.setShowMode(code);
        }
    }

    /**
     * onCreated receives the monitor instance, so T is whatever type the host expects that
     * IMonitorView to be.
     */
    public interface CreateVideoViewCallback<T> {
        void onCreated(T object);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }


}
