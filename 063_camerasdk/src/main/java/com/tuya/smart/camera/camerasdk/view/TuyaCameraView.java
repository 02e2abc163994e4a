/*
 * Hosts a Monitor video view inside a RelativeLayout and relays its events to a caller-supplied
 * callback. Nothing exists until createVideoView runs, so pause, resume and render-direction calls
 * do nothing before it. Set the callback first to receive onCreated; taps reach whichever callback
 * is set when they happen.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.Monitor;

public class TuyaCameraView extends RelativeLayout {

    private static final String TAG = "TuyaCameraView";
    private static final int SCROLL_DISTANCE = 150;

    private Context mContext;
    private Monitor mTuyaMoniterView;
    private CameraSdkProvider mProvider;

    private GestureDetector mGestureDetector;

    /**
     * Raw type, so onCreated receives the Monitor itself; may stay null, and every use checks for
     * it.
     */
    private CreateVideoViewCallback mCallback;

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
     * Each call adds another full-size Monitor child; the field keeps only the newest one.
     */
    public void createVideoView(CameraSdkProvider provider) {
        mProvider = provider;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mTuyaMoniterView = new Monitor(mContext);
        mTuyaMoniterView.setLayoutParams(layoutParams);
        addView(mTuyaMoniterView);

        mTuyaMoniterView.setOnCameraGestureListener(new OnCameraGestureListener() {
            @Override
            public void onActionUp() {
                // Read at tap time, so a callback set after creation still gets clicks.
                if (mCallback != null) {
                    mCallback.videoViewClick();
                }
            }
        });
        // Fires only if setCameraViewCallback was called before this method.
        if (mCallback != null) {
            mCallback.onCreated(mTuyaMoniterView);
        }
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Returns null until createVideoView has run.
     */
    public Object createdView() {
        return mTuyaMoniterView;
    }

    public void supportPTZ() {

    }

    public void supportRenderDirection(OnRenderDirectionCallback renderDirection) {
        if (mTuyaMoniterView != null && renderDirection != null) {
            // The direction callback is attached only for the TUYA provider; other providers
            // ignore it.
            if (CameraSdkProvider.TUYA == mProvider)
                mTuyaMoniterView.setOnRenderDirectionCallback(renderDirection);
        }
    }

    /**
     * Forwards to the Monitor; does nothing before createVideoView.
     */
    public void onPause() {
        if (mTuyaMoniterView != null) {
            mTuyaMoniterView.onPause();
        }
    }

    public void onResume() {
        if (mTuyaMoniterView != null) {
            mTuyaMoniterView.onResume();
        }
    }

    /**
     * This view calls only onCreated and videoViewClick.
     */
    public interface CreateVideoViewCallback<T> {
        void onCreated(T view);
        void videoViewClick();
        void startCameraMove(PTZDirection direction);
        void onActionUP();
    }

}
