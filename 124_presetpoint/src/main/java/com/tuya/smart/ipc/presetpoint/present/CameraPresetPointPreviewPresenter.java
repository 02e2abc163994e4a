/*
 * Shows the live picture of one preset point. startLive picks a step from the camera's state:
 * offline, asleep, connected or not. Each of the model's answers moves on to the next step: after
 * a connection, 2033 starts playing, and a sleep change, 2082, runs startLive again. onResume
 * starts the live picture, onPause stops playing but keeps the connection, and onDestroy
 * disconnects. The PTZ, focus and preset calls pass straight through to the model.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.presenter.BaseCameraPresenter;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.ipc.presetpoint.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointPreviewModel;

/**
 * The live picture of one preset point: connects to the camera and plays while the screen is in
 * front, turns the camera to the point, moves and zooms it, and saves where it looks as the point.
 * The model answers with 2033 (connected, arg1 0) and 2041 (playing), 2082 (sleep changed), 7201 (the
 * point saved; on failure obj is the cloud's message).
 */
public class CameraPresetPointPreviewPresenter extends BaseCameraPresenter {
    private final Context mContext;
    private final CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView;
    private final CameraPresetPointPreviewModel mModel;

    public CameraPresetPointPreviewPresenter(Context context, String devId, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model's answers reach handleMessage through the handler inherited from the base
        // presenter.
        mModel = new CameraPresetPointPreviewModel(context, devId, mHandler);
        setmModel(mModel);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    /** 0 every way, 1 left and right, 2 up and down, -1 none. */
    public int supportDirection() {
        return mModel.supportPtzDirection();
    }

    public boolean isSupportFocus() {
        return mModel.isSupportFocus();
    }

    public void setFocus(CameraFocus focus) {
        mModel.setFocus(focus);
    }

    public void stopFocus() {
        // A camera that cannot stop focusing is sent nothing, so the focus call is left to run as
        // it was sent.
        if (mModel.isSupportStopFocus()) {
            mModel.stopFocus();
        }
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public void rotatePoint(String point) {
        // Turns the camera to a saved point; setPresetSet below saves the current view, and its
        // result comes back as 7201.
        mModel.rotatePoint(point);
    }

    public void setPresetSet(String point) {
        mModel.setPresetSet(point);
    }

    public void generateMonitor(Object view) {
        // A null view builds no monitor, and the model is not called.
        if (view != null) {
            mModel.generateMonitor(view);
        }
    }

    /** Wakes a sleeping camera, then (or else) connects and plays again. */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            // The live picture is not started here; the 2082 sleep change answer calls startLive
            // once the camera has woken.
            mModel.enableDeviceSleep(false);
        } else {
            startLive();
        }
    }

    private void startLive() {
        // Order matters: an offline camera is reported before its sleep or connection state is
        // checked.
        if (!mModel.inOnline()) {
            mView.noDeviceOnline();
        } else if (mModel.isDeviceSleep()) {
            // A sleeping camera only shows the wake up prompt; nothing is sent until doRetry wakes
            // it.
            mView.showVideoLoading(LoadingImageView.WAKE_UP, R.string.ipc_panel_button_wakeup);
        } else if (mModel.isConnect()) {
            mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_status_stream);
            // Already connected, so playing starts without connecting again.
            mModel.startPlay();
        } else {
            mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_panel_monitor_connecting);
            // The connection result arrives as 2033, which then starts playing.
            mModel.connect();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2033:
                if (msg.arg1 == 0) {
                    mView.showVideoLoading(LoadingImageView.LOADING, R.string.ipc_status_stream);
                    mModel.startPlay();
                } else {
                    // A failed connection and a failed stream, below, show the same text through
                    // different error views.
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_retry);
                }
                break;
            case 2041:
                if (msg.arg1 == 0) {
                    mView.showCameraLiveUI();
                } else {
                    mView.errorMonitorUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_retry);
                }
                break;
            case 2082:
                // Whether the camera woke or fell asleep, startLive picks the view and the next
                // step again.
                startLive();
                break;
            case 7201:
                if (msg.arg1 == 0) {
                    ToastUtil.showToast(mContext, R.string.ipc_settings_preset_saved);
                } else {
                    // The cloud's message is shown as given; String.valueOf turns a null obj into
                    // the text "null".
                    ToastUtil.showToast(mContext, String.valueOf(msg.obj));
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume runs startLive; after a pause the connection remains, so the camera goes
        // straight to startPlay.
        startLive();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only playing stops; the connection is closed only in onDestroy.
        if (mModel.isConnect()) {
            mModel.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        // The camera is disconnected before the model it works through is destroyed.
        mModel.disconnect();
        mModel.onDestroy();
        super.onDestroy();
    }
}
