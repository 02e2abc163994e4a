/*
 * Hosts a Monitor video surface that fills this RelativeLayout: createVideoView records the
 * provider, adds the Monitor, relays its action-up gestures to videoViewClick and hands it to
 * onCreated. setCameraViewCallback must come first for onCreated to fire, since onCreated is
 * called only inside createVideoView. onPause, onResume and supportRenderDirection forward to the
 * Monitor and do nothing until it exists.
 */
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;

@Deprecated
public class TuyaMonitorView extends RelativeLayout {
    private static final String TAG = "TuyaCameraView";
    private Monitor mTuyaMoniterView;
    private Context mContext;
    private int mProvider;
    private GestureDetector mGestureDetector;
    private CreateVideoViewCallback mCallback;
    /**
     * Pixel threshold for the scroll sums below; either axis going past it resets both sums.
     */
    private static final int SCROLL_DISTANCE = 150;
    /**
     * Running scroll sums, kept on the outer view and shared by the gesture listener.
     */
    float mDistanceX = 0;
    float mDistanceY = 0;

    public TuyaMonitorView(Context context) {
        super(context);
        mContext = context;
    }

    public TuyaMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TuyaMonitorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Each call adds another Monitor child and keeps only the newest in mTuyaMoniterView; earlier
     * ones stay attached.
     */
    public void createVideoView(int provider) {
        mProvider = provider;
        RelativeLayout.LayoutParams layoutPrams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTuyaMoniterView = new Monitor(mContext);
        mTuyaMoniterView.setLayoutParams(layoutPrams);

        addView(mTuyaMoniterView);
        // The listener reads mCallback at event time, so a callback set after creation still
        // receives clicks.
        mTuyaMoniterView.setOnCameraGestureListener(new OnCameraGestureListener() {

            @Override
            public void onActionUp() {
                if (mCallback != null) {
                    mCallback.videoViewClick();
                }
            }
        });
        if (mCallback != null) {
            mCallback.onCreated(mTuyaMoniterView);
        }
    }

    public void supportRenderDirection(OnRenderDirectionCallback onRenderDirectionCallback) {
        // Calls before createVideoView, or with a null callback, are ignored rather than stored
        // for later.
        if (mTuyaMoniterView == null || onRenderDirectionCallback == null) {
            return;
        }
        // render direction is only supported by provider type 2
        if (2 == mProvider) {
            mTuyaMoniterView.setOnRenderDirectionCallback(onRenderDirectionCallback);
        }
    }

    public void onPause() {
        if (mTuyaMoniterView != null)
            mTuyaMoniterView.onPause();
    }

    public void onResume() {
        if (mTuyaMoniterView != null)
            mTuyaMoniterView.onResume();
    }

    public void supportPTZ() {
    }

    /**
     * Returns null until createVideoView has run, otherwise the Monitor typed as Object.
     */
    public Object createdView() {
        return mTuyaMoniterView;
    }

    class OnPlayViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX of 80 then 90 sums to 170, which exceeds 150, so both sums return
            // to 0 and the next scroll counts afresh.
            mDistanceX += distanceX;
            mDistanceY += distanceY;
            if (Math.abs(mDistanceX) > SCROLL_DISTANCE || Math.abs(mDistanceY) > SCROLL_DISTANCE) {
                mDistanceX = 0;
                mDistanceY = 0;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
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
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }

    /**
     * T is the Monitor type in practice, since createVideoView passes the Monitor to onCreated.
     */
    public interface CreateVideoViewCallback<T> {
        void onCreated(T videoView);

        void videoViewClick();

        void onActionUP();
    }
}
