/*
 * Drives a live-camera panel by sitting between a view interface and a camera model, turning view
 * actions into model calls and model results into view updates. The model receives this
 * presenter's handler at construction, so connection, playback, snapshot, recording, mute,
 * clarity, sleep and signal results arrive later as Messages that handleMessage dispatches by
 * code. The usual path is onResume, then checkDeviceOnline and initCamera, then either connect
 * (answered by message 2033 in handleConnect) or startPlay (answered by 2041). onPause tears down
 * recording, mute, talk and playback, and usually disconnects. Several flags carry state between a
 * request and its later message.
 */
package com.tuya.smart.camera.blackpanel.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.ota.OTAManagerUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.model.CameraPanelModel;
import com.tuya.smart.camera.blackpanel.model.ITYCameraPanelModel;
import com.tuya.smart.camera.blackpanel.view.ICameraPanelView;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

public class CameraPanelPresenter extends BasePresenter {
    private static final String TAG = "CameraPanelPresenter";
    private ICameraPanelView mView;

    private ITYCameraPanelModel mModel;

    private Context mContext;

    /**
     * Starts true and is changed only by onConfigurationChanged; it gates landscape-only toolbar
     * toggling and the portrait-only clarity failure reset.
     */
    private boolean isPortrait = true;
    /**
     * Set true by onResume and onPause and false by the user mute actions; while true, a failed
     * mute result (2024 with non-zero arg1) is dropped without a toast or view update.
     */
    private boolean muteNoToast = false;
    /**
     * Picks the handler for snapshot result 2017: addPoint sets it, snapshotClick and
     * handleRecordClick clear it, and handleMsgAddPoint clears it after use.
     */
    private boolean isAddPoint;
    /**
     * One-shot flag set by keepConnect only for SDK provider 3; the next onPause skips
     * disconnecting and resets it.
     */
    private boolean needConnect;
    /**
     * Makes only the first 2080 message take a silent snapshot; onDestroy sets it back to true.
     */
    private boolean isDefaultSnap=true;

    public CameraPanelPresenter(Context context, String devid, ICameraPanelView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets the inherited mHandler, so its asynchronous results come back through
        // handleMessage on this presenter.
        mModel = new CameraPanelModel(context, mHandler, devid);

        // Runs once per presenter, after the model exists, because checkCameraVersion reads the
        // model.
        checkCameraVersion();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public String getDevId() {
        return mModel.getDevId();
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    public void checkCameraVersion() {
        // Shared devices and offline devices skip the firmware upgrade check entirely.
        if (mModel.isShare() || !mModel.inOnline()) {
            return;
        }
        OTAManagerUtils.checkUpgradeFirmware(mContext, mModel.getDevId());
    }

    public void onResume() {
        // Mute changes made automatically during resume must not show a failure toast.
        muteNoToast = true;

        // LIVE is set before resuming because handleConnect acts only when the mode is LIVE.
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        checkDeviceOnline();

        // Call mode is read from per-device preferences, with -1 when no value is stored; the talk
        // button is reset to the not-talking state.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext,getDevId());
        int callmode = sharedPreferencesUtil.getIntValue("callmode",-1);
        mView.changeBtTalkbackStatus(false,callmode);
    }

    public void doRetry() {
        // For a sleeping device, deviceSleepClick takes its wake branch and requests
        // enableDeviceSleep(false); otherwise the online check and connect path starts again.
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    public void onPause() {
        muteNoToast = true;
        // Recording, mute and talk are stopped before playback, so each runs while the stream is
        // still up.
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        onPauseMute();

        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        // A silent snapshot is attempted on every pause, only if storage permission is granted,
        // and before playback is stopped.
        snapshotSilence();
        // When the view reports floating-window playback for this device, the stream keeps
        // running; disconnect makes the same check.
        if (!mView.isPlayInFloatWindow(mModel.getDevId())) {
            mModel.stopPlay();
        }
        mModel.onPause();
        // needConnect is consumed here: one pause skips disconnect, then the flag clears, so the
        // following pause disconnects again.
        if(!needConnect){
            disconnect();
        }else{
            needConnect=false;
        }
    }

    public void checkDeviceOnline() {
        if (mModel.inOnline()) {
            initCamera();
        } else {
            mView.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return mModel.inOnline();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than portrait, including undefined, is treated as landscape.
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /**
     * Four outcomes: a sleeping device shows the sleep error, a connected idle device starts
     * playback, a connected playing device does nothing, and an unconnected device connects and
     * waits for message 2033.
     */
    private void initCamera() {
        if (mModel.isDeviceSleep()) {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }
        if (mModel.isConnect()) {
            if(!mModel.isPlaying()){
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mView.allControllerBtnEnableState(false);
                mModel.startPlay();
                mView.setClarityView(mModel.getmCurrentVideoClarity());

                // A stored live mute value of -1 means none is known yet, so the device is queried
                // (answer via 2090); otherwise the stored state is reapplied.
                if (mModel.getLiveLastMuteValue()==-1) {
                    getMuteValue();
                } else {
                    onResumeMute();
                }
            }
        } else {
            // Only SDK provider 3 requests the wireless wake value before connecting.
            if (mModel.getSdkProvider() == 3) {
                mModel.requestWirelessWakeValue();
            }
            connect();
        }
    }

    public void connect() {
        L.d(TAG, "connect --------------");
        // Controls stay disabled until a connection or playback result re-enables the UI.
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.connect();
    }

    public void disconnect() {
        // Floating-window playback keeps the connection open even when the panel pauses or the
        // device goes to sleep.
        if (mView.isPlayInFloatWindow(mModel.getDevId())) {
            return;
        }
        mModel.disconnect();
    }

    @Override
    public void onDestroy() {
        isDefaultSnap=true;
        mModel.onDestroy();
        // Drops every pending message on the shared handler, including a delayed 2096, so none
        // reach the view after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public void videoViewClick() {
        // Toggling happens only in landscape and not while recording; PTZ controls are toggled
        // only when the model supports PTZ.
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            if (mModel.isSupportPTZ()) {
                mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
            }
        }
    }

    /**
     * Same toggle as videoViewClick but without the orientation and recording guards.
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (mModel.isSupportPTZ()) {
            mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
        }
    }

    public void removeHideScreenHandle() {
        // Cancels any pending 2091 messages on the shared handler.
        mHandler.removeMessages(2091);
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    /**
     * A current clarity of 4 requests 2; any other value, such as 2 or 1, requests 4. The result
     * arrives as message 2054.
     */
    public void setVideoClarity() {
        // 在清晰度 4 与 2 之间切换
        int mode = mModel.getmCurrentVideoClarity() == 4 ? 2 : 4;
        mModel.setVideoClarity(mode);
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }


    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }


    public void setMuteValue() {
        muteNoToast = false;
        // In call mode 1, when the model reports both muting and talking, talk is stopped before
        // the mute value is toggled; other modes toggle mute directly.
        if (mModel.callMode() == 1) {
            if (mModel.isMuting() && mModel.isTalking()) {
                mModel.stopTalk();
            }
        }
        mModel.setMuteValue(playMode());
    }

    public void setMuteOPenValueByStopSingleSpeaking() {
        muteNoToast = false;
        // Acts only in call mode 1; in any other mode neither talk nor mute changes.
        if (mModel.callMode() == 1) {
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            mModel.setMuteOpen();
        }
    }

    /**
     * Only SDK provider 3 keeps the connection across the next pause; any other provider clears
     * the flag.
     */
    public void keepConnect(){
        if(mModel.getSdkProvider() == 3){
            needConnect=true;
        }else{
            needConnect=false;
        }
    }

    public void talkBackClick() {
        boolean isTalking = mModel.isTalking();
        if (isTalking) {
            mModel.stopTalk();
        } else {
            // Requires mContext to be an Activity; any other Context fails this cast with a
            // ClassCastException.
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) mContext);
            boolean access = true;
            // Before Android M, permissions are granted at install time, so access stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermissionUtils.hasPermission("android.permission.RECORD_AUDIO")) {
                    access = false;
                }
            }

            if (access) {
                mModel.startTalk();
                // After talk starts, call mode 1 calls setMuteValue only when the model reports
                // not muting, and call mode 2 only when it reports muting; any other mode leaves
                // mute as it is.
                if (mModel.callMode() == 1) {
                    if (!mModel.isMuting()) {
                        mModel.setMuteValue(playMode());
                    }
                } else if (mModel.callMode() == 2) {
                    if (mModel.isMuting()) {
                        mModel.setMuteValue(playMode());
                    }
                }
            } else {
                // Without the microphone permission, talk never starts; the view resets its talk
                // button and a request is made with request code 11.
                mView.stopSingleSpeakingWithOutMute();
                PermissionChecker.requestPermission(mContext, "android.permission.RECORD_AUDIO",
                        11, R.string.pps_open_recording);
            }
        }
    }

    public boolean issupportSleep() {
        return mModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !mModel.isShare();
    }

    public boolean isDoubleTalking() {
        return mModel.isTalking() && mModel.callMode() == 2;
    }

    /**
     * When not recording, the callback runs at once. When recording, only the positive dialog
     * button stops recording and then runs the callback; any other button leaves recording running
     * and skips it. A null callback is allowed.
     */
    public void checkRecordingAction(final RecordDialogConfirmCallback callback) {
        if (mModel.isRecording()) {
            DialogUtil.customDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip), mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mModel.stopVideoRecord();
                        if (null != callback) {
                            callback.onConfirm();
                        }
                    }
                }
            }).show();
        } else {
            if (null != callback) {
                callback.onConfirm();
            }
        }
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(2096);
    }

    public void dismissPhotoDelay(long timeout) {
        // Each call queues another delayed 2096; dismissPhotoHandle removes all of them. The
        // timeout is in milliseconds.
        mHandler.sendEmptyMessageDelayed(2096, timeout);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }


    public void deviceSleepClick() {
        // Shared devices may not change the sleep state, so only a toast is shown.
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without_permission, 2);
            return;
        }
        if (mModel.isDeviceSleep()) {
            // Waking shows a loading state; the outcome arrives as 2082 and handleSleep restarts
            // the online check.
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mModel.enableDeviceSleep(false);
        } else {
            // 1、先停止静音
            mModel.setPauseMute();
            // 2、停止对讲
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            // 3、停止播放
            if (mModel.isPlaying()) {
                mModel.stopPlay();
            }
            // 4、停止录像
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            // 5、断开连接
            disconnect();
            // Sleep is requested only after local mute, talk, playback, recording and connection
            // are shut down.
            mModel.enableDeviceSleep(true);
        }
    }


    public void snapshotClick() {
        // Cleared so the 2017 result goes to handleMsgSnapShot rather than the add-point handler.
        isAddPoint = false;
        // When requestPermission returns false, nothing else happens; storage requests use request
        // code 10.
        if (!PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            return;
        }
        final String photoPath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
        mView.startSnapshot();
        mModel.snapShot(photoPath);
    }

    public void handleRecordClick() {
        isAddPoint = false;
        if (!PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            return;
        }
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        } else {
            final String videoPath = IPCCameraUtils.recordPath(mModel.getDevId());
            // The current time in milliseconds is passed as a string next to the per-device path;
            // begin, over and fail arrive as 2019, 2020 and 2018.
            mModel.startVideoRecord(videoPath,String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case only routes to a handler; after the switch every message, handled or not, also
        // goes to the base handler, whose result is returned.
        switch (msg.what) {
            case 2094:
                handleCallmode(msg);
                break;
            case 2096:
                handleDissmissPhoto();
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2023:
                handleSpeak(false);
                break;
            // 2021 resets the talk button to not talking, the same as 2023, and then shows a
            // failure toast.
            case 2021:
                handleSpeak(false);
                mView.showToast(R.string.fail, 1);
                break;
            case 2090:
                handlegetMute(msg);
                break;
            case 2000:
                updateWifiSignalCallback(msg);
                break;
            case 2005:
                handleAlertSiren(msg);
                break;
            case 3010:
                versionCheckSuccCallback(msg);
                break;
            case 1999:
                // Passing null makes updateWifiSignalCallback clear the signal display.
                updateWifiSignalCallback(null);
                break;
            case 2070:
                // 更新设备名称处理
                handleupdateDeviceName();
                break;
            case 2033:
                handleConnect(msg);
                break;
            case 2082:
                handleSleep(msg);
                break;
            case 2080:
                handleCloudVideoInfo(msg);
                break;
            // Both snapshot kinds report with the same code, so isAddPoint decides which handler
            // gets the result.
            case 2017:
                if (isAddPoint) {
                    handleMsgAddPoint(msg);
                } else {
                    handleMsgSnapShot(msg);
                }
                break;
            case 2019:
                handleRecordBegin();
                break;
            case 2020:
                handleRecordOver(msg);
                break;
            case 2018:
                handleRecordFail();
                break;
            case 2024:
                handleMute(msg);
                break;
            case 2041:
                handlePlayMonitor(msg);
                break;
            case 2054:
                handleClarity(msg);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Warns only when electricity is 1 to 20 and the mode is 0; for example, 15 with mode 0 warns,
     * while 0 or 25 does not. Going through String.valueOf lets the mode be parsed whether it is
     * stored as a number or a string. Any exception from the casts or the parse ends the check
     * with no warning.
     */
    public void handlerElectricLow() {

        try {
            int elect = (int) mModel.getWirelessElectricity();
            int mode = Integer.parseInt(String.valueOf(mModel.getElectricMode()));
            if (elect > 0 && elect <= 20 && mode == 0) {
                mView.showWirelessElectricity();
            }
        } catch (Exception e) {
        }
    }

    private void handleAlertSiren(Message msg) {
        Result result = (Result) msg.obj;
        // The payload must be a Boolean; a null Result or a null payload leaves the siren view
        // unchanged.
        if (result != null && null != result.obj) {
            mView.updateAlertSirenState((Boolean) result.obj);
        }
    }

    private void handleCreateDevice(Message msg) {
        if (null == mModel) {
            return;
        }
        // 0 success
        if (msg.arg1 == 0) {
            mModel.connect();
        } else {
            mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    private void versionCheckSuccCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean deviceUpgradeBean = (UpgradeInfoBean) result.obj;
        // The view is told only when the bean is non-null and its upgrade status is 1; any other
        // status is ignored.
        if (null != deviceUpgradeBean && deviceUpgradeBean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(deviceUpgradeBean.getVersion(), deviceUpgradeBean);
        }
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    private void handleSpeak(boolean isTalking) {
        // The call mode is re-read from preferences on every speak event, so the talk button
        // reflects the latest stored mode.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext,getDevId());
        int callmode = sharedPreferencesUtil.getIntValue("callmode",-1);
        mView.changeBtTalkbackStatus(isTalking,callmode);

    }

    private void updateWifiSignalCallback(Message msg) {
        // A null message or a null payload clears the signal display, while a Result holding a
        // null object leaves it unchanged.
        if (msg == null || null == msg.obj) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (null != result.getObj()) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    private void handleCallmode(Message msg) {
        // msg.obj must be an Integer; it is unboxed by the cast.
        int callmode = (int)msg.obj;
        mView.changeCallmodeView(callmode);
    }

    private void handleCloudVideoInfo(Message msg) {
        // Only the first 2080 message after construction or onDestroy triggers the silent
        // snapshot; later ones are ignored.
        if(isDefaultSnap){
            isDefaultSnap=false;
            snapshotSilence();
        }
    }

    private void snapshotSilence(){

        if (!PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            return;
        }
        // Uses the silent-snapshot path, separate from the user snapshot path in snapshotClick,
        // with a fixed name argument.
        String path = IPCCameraUtils.silenceSnapshotPath(mModel.getDevId());
        mModel.snapshot(path, "tuya_camera");
    }


    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && null != result.obj) {
            boolean enable = (boolean) result.obj;
            // false means sleep was turned off, so the online check restarts the connect path;
            // true shows the sleep error, stops recording with the callback-less call, and
            // disconnects if connected.
            if (!enable) {
                checkDeviceOnline();
            } else {
                // 开启休眠时，连接通道直接断开
                mView.stopRecordRefresh();
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                if (mModel.isRecording()) {
                    mModel.stopVideoRecordWithoutCallback();
                }
                if (mModel.isConnect()) {
                    disconnect();
                }
            }
        }
    }

    private void handleRecordOver(Message msg) {
        // Refresh stops and the other controls are re-enabled before the result is checked, so
        // both success and failure leave the controls usable.
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableByRecordState(true);
        if (msg.arg1 == 0) {
            // 0 success
            String recordPath = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(recordPath, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {
        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableByRecordState(true);
    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableByRecordState(false);
    }

    public boolean isClickClarity() {
        int videoClarity = mModel.getVideoNum();
        // Clarity switching is offered unless the model reports 1 or -1 streams; for example, 2
        // returns true.
        if (videoClarity == 1 || videoClarity == -1) {
            return false;
        }
        return true;
    }

    private void wakeUpTimeOutCallBack() {
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }

    private void handleConnect(Message msg) {
        // Sleep is checked before the connection result, so a device that fell asleep is
        // disconnected even after a successful connect.
        if (mModel.isDeviceSleep()) { // 首先判断是否休眠
            disconnect();
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            return;
        }
        // Results arriving in any mode other than LIVE are ignored.
        if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                // On success, local call mode and the clarity view are restored before playback,
                // so the UI matches the device when the stream appears.
                mModel.setLocalCallMode();
                mView.setClarityView(mModel.getmCurrentVideoClarity());
                mView.showVideoLoading(1, R.string.ipc_status_stream);

                // Playback starts only when isFont is true; otherwise the connection stays open
                // without a stream until initCamera runs again.
                if(mModel.isFont()){
                    mModel.startPlay();
                }else{
                    L.d(TAG,"not font, do not startPlay");
                }

                if (mModel.getLiveLastMuteValue() == -1) {
                    getMuteValue();
                } else {
                    onResumeMute();
                }

            } else {
                L.d(TAG, "p2p connect failure");
                if (mModel.isDeviceSleep()) {
                    return;
                }
                mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
        }
    }

    private void handlePlayMonitor(Message msg) {
        // On success, the live UI is shown and a Wi-Fi signal request is sent, whose answer
        // arrives as 2000; any non-zero arg1 shows the monitor error with a retry option.
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.showCameraLiveUI();
            displayWifi();
        } else {
            // playmonitor failed
            L.d(TAG, "payMonitor failure");
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    private void handleClarity(Message msg) {
        // On success, msg.obj holds the new clarity as an Integer. On failure, the clarity view is
        // reset only in portrait, but the toast is always shown.
        if (msg.arg1 == 0) {
            int clarity = (int) msg.obj;
            mView.setClarityView(clarity);
        } else {
            if (isPortrait()) {
                mView.setClarityViewFail();
            }
            mView.showToast(R.string.fail, 1);
        }
    }


    private void handleMute(Message msg) {
        // 0 success
        if (msg.arg1 == 0) {
            int muteState = (int) msg.obj;
            mView.muteView(muteState);
        } else {
            // 恢复或暂停时设置失败不提示
            if (muteNoToast) {
                return;
            }
            mView.muteView(mModel.isMuting() ? 1 : 0);
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handlegetMute(Message msg) {
        // 0 success
        if (msg.arg1 == 0) {
            int muteState = (int) msg.obj;
            mView.muteView(muteState);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.showPhoto(path,
                    mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Unlike snapshotClick, this does not call startSnapshot on the view. isAddPoint is set even
     * when the permission check fails, and it stays set until a 2017 result arrives or
     * snapshotClick or handleRecordClick clears it.
     */
    public void addPoint() {
        if (PermissionChecker.requestPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE",
                10, R.string.pps_open_storage)) {
            final String photoPath = IPCCameraUtils.recordSnapshotPath(mModel.getDevId());
            mModel.snapShot(photoPath);
        }

        isAddPoint = true;
    }

    private void handleMsgAddPoint(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.showAddPointView(path);
        } else {
            mView.showToast(R.string.fail, 1);
        }
        // Cleared after each add-point result, so the next snapshot result goes to the normal
        // handler again.
        isAddPoint = false;
    }

    public boolean isSupportAlertSiren() {
        return mModel.isSupportAlertSiren();
    }

    public void requestAlertSiren(boolean checked) {
        mModel.requestAlertSiren(checked);
    }

    public boolean isOpenAlertSiren() {
        return mModel.isOpenAlertSiren();
    }

    public boolean isShowMultiView() {
        // The multi-view is offered only to devices that are not SDK provider 3 and are not
        // shared.
        return (mModel.getSdkProvider() != 3 && isNotShare());
    }

    public void onResumeMute() {
        mModel.setResumeMute();
    }

    public void onPauseMute() {
        // setPauseMute is called only when the model does not already report muting.
        if (!mModel.isMuting()) {
            mModel.setPauseMute();
        }
    }

    public void onPauseMuteWithUpdateMuteValue() {
        // When not muting, the mute value is toggled through setMuteValue first; onPauseMute then
        // checks isMuting again before pausing mute.
        if (!mModel.isMuting()) {
            mModel.setMuteValue(playMode());
        }
        onPauseMute();
    }
}
