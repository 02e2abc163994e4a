/*
 * Runs a doorbell call screen. It drives a camera model through a message-based stream setup and
 * handles answering, heartbeats and remote door unlocking. The model posts its async results to
 * the shared handler, and handleMessage routes them so that camera info leads to device creation,
 * then connection, then playback. The first successful speak sends an "accept" event and starts a
 * 10-second heartbeat that runs until hangOff or onDestroy clears it. The isAccept flag gates the
 * talk restart after reconnect, the door-lock display and every unlock result handler, and
 * finishDoorBellCall resets it.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellDirectCameraPanelModel;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;

public class DoorBellDirectCameraPresenter extends BasePresenter {
    private IDoorBellDirectCameraPanelModel mModel;
    private IDoorBellDirectCameraView mView;
    private Context mContext;
    /**
     * Set true only in handleSpeak after speaking starts successfully, and reset to false only in
     * finishDoorBellCall.
     */
    private boolean isAccept;
    private String devId;
    /**
     * Filled by handleBoundList from the model's bound-lock result; null or empty means no lock,
     * which is what hasBindLock tests.
     */
    private String bindLockId;

    public boolean isAccept() {
        return isAccept;
    }

    public DoorBellDirectCameraPresenter(Context context, String id, IDoorBellDirectCameraView view) {
        super(context);
        this.mContext = context;
        this.devId = id;
        this.mView = view;
        // The model gets this presenter's mHandler, so each result it produces comes back through
        // handleMessage below.
        mModel = new DoorBellDirectCameraPanelModel(context, id, mHandler);
    }

    public void initMedia() {
        // Any exception from starting the ring sound is swallowed, so a playback failure does not
        // break the call screen.
        try {
            MediaUtils.playMedia(mContext, true, true, PlayMediaEnum.DOORBELL);
        } catch (Exception e) {

        }
    }

    public void stopMedia() {
        MediaUtils.stopMedia(mContext);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object glView) {
        mModel.generateMonitor(glView);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stream setup runs as a chain: 2053 (camera info) triggers createDevice, 2099 triggers
        // connect, 2033 triggers startPlay, and 3001 reports the play result.
        switch (msg.what) {
            case 2053://获取camerainfo地址
                handleGetCameraInfo(msg);
                break;
            case 2033://p2p连接
                handleConnect(msg);
                break;
            case 2099:
                handleCreateDevice(msg);
                break;
            case 3001:
                handlePlayMonitor(msg);
                break;
            case 2022:
                handleSpeak(true);
                break;
            case 2021:
                handleSpeak(false);
                break;
            case 2024:
                handleMute(msg);
                break;
            case 4103://获取已绑定门锁
                handleBoundList(msg);
                break;
            case 4104://开锁
                handleUnlock(msg);
                break;
            case 4110://获取是否已获得授权
                handleUnlockRequest(msg);
                break;
            case 4111://读取门锁状态
                handleUnlockResult(msg);
                break;
            case 4112:
                handleUnlockMonitor(msg);
                break;
            case 4113:
                handleBluetoothUnlockResult(msg);
                break;
            default:
                break;
        }
        // Every message is still passed to the base presenter after the local dispatch.
        return super.handleMessage(msg);
    }

    /**
     * 获取camerainfo
     */
    public void doRetry() {
        // Does nothing while the device is offline. If a connection already exists, it goes
        // straight to playback; otherwise it restarts the whole chain from the camera-info
        // request.
        if (mModel.inOnline()) {
            if (mModel.isConnect()) {
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
            } else {
                requestCameraInfo();
            }
        }
    }

    /**
     * 获取camerainfo 地址
     */
    private void requestCameraInfo() {
        L.d("TuyaCameraPlayer", "requestCameraInfo --------------");
        mView.showCameraInfoConnect(mContext.getString(R.string.ipc_errmsg_stream_connect));
        mModel.requestCameraInfo();
    }

    private void handleGetCameraInfo(Message msg) {
        // In the stream chain arg1 == 0 means success, unlike the lock handlers, which test for
        // 10001.
        if (msg.arg1 == 0) {
            mModel.createDevice();
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void handleCreateDevice(Message msg) {
        if (null != mModel) {
            if (msg.arg1 == 0) {
                mModel.connect();
            } else {
                mView.showCameraInfoFailed();
            }
        }
    }

    //p2p连接通知返回
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            if (mModel.isConnect()) {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo success");
                mView.showCameraInfoConnect(mContext.getString(R.string.ipc_status_stream));
                mModel.startPlay();
                // If the call was already answered, for example on a reconnect after onResume,
                // talking restarts without the user tapping again.
                if (isAccept) {
                    startTalk();
                }
            } else {
                L.d("TuyaCameraPlayer", "p2p requestCameraInfo failure");
                mView.showCameraInfoFailed();
            }
        }
    }

    //播放结果回调
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            // isAccept tells the view whether to draw the answered or the ringing layout.
            mView.showCameraPlayView(isAccept);
        } else {
            mView.showCameraInfoFailed();
        }
    }

    private void handleSpeak(boolean isSpeak) {
        if (isSpeak) {
            // Only the first successful speak sends "accept" and starts the heartbeat. A second
            // sendHeartBeat call would add a second self-reposting runnable and double the
            // heartbeat rate.
            if (!isAccept) {
                setMqtt308("accept");
                sendHeartBeat();
            }
            mModel.startMute();
            isAccept = true;
        } else {
            // On failure, only a toast is shown and isAccept is left unchanged.
            ToastUtil.showToast(mContext, R.string.ipc_video_call_intercom_failed);
        }
        mView.showSpeakView(isSpeak);
    }

    private void handleMute(Message msg) {
        mView.showSpeakerOpera(msg.arg1 == 0);
    }

    //开始接听
    public void startTalk() {
        // Without record permission, it only asks for the permission (request code 11); talking is
        // not started by this call.
        if (PermissionChecker.hasRecordPermission()) {
            mModel.startTalk();
        } else {
            PermissionChecker.requestPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
        }
    }

    //    开始静音
    public void startMute() {
        mModel.startMute();
    }

    /**
     * 开始接听，需要发送心跳，直到挂断。
     */
    private Handler beatHandler = new Handler();

    private void sendHeartBeat() {
        // The first heartbeat goes out at once, and the runnable then re-posts itself every 10000
        // ms until its callbacks are removed.
        beatHandler.post(new Runnable() {
            @Override
            public void run() {
                setMqtt308("heartbeat");
                beatHandler.postDelayed(this, 10000);
            }
        });
    }

    /**
     * 挂断
     */
    public void hangOff() {
        // The "stop" event is sent only if the device is still in the local data cache, but the
        // heartbeat is cleared either way.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            setMqtt308("stop");
        }
        beatHandler.removeCallbacksAndMessages(null);
    }

    private void setMqtt308(String event) {
        // Builds {type: "ac_doorbell", data: {devId, event}}, serializes it to JSON and sends it
        // as an MQTT 308 message. The events used here are accept, heartbeat and stop.
        Mqtt308ParamsBean bean = new Mqtt308ParamsBean();
        bean.setType("ac_doorbell");
        Mqtt308ParamsBean.EventBean data = new Mqtt308ParamsBean.EventBean();
        data.setDevId(devId);
        data.setEvent(event);
        bean.setData(data);
        String msg = JSON.toJSONString(bean);
        MqttServiceUtils.sendMQTT308Message(devId, msg);
    }


    public void onResume() {
        mModel.onResume();
        // Resuming reconnects or replays through doRetry after the model resumes.
        doRetry();
    }

    public void onPause() {
        // Talk, mute and playback are stopped before the model's own onPause, each only when the
        // model reports it active, except mute.
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopMute();
        if (mModel.isPlaying()) {
            mModel.stopPlay();
        }
        mModel.onPause();
    }

    /**
     * 挂断
     */
    public void finishDoorBellCall() {
        // "stop" is sent only for an answered call. Clearing isAccept at the end makes late unlock
        // results be ignored.
        if (isAccept) {
            hangOff();
        }
        stopMedia();
        mModel.disconnect();
        mModel.onDestroy();
        isAccept = false;
    }

    @Override
    public void onDestroy() {
        stopMedia();
        // Dropping pending handler messages keeps model results that arrive late from reaching the
        // view after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (null != beatHandler) {
            beatHandler.removeCallbacksAndMessages(null);
            // Nulled after clearing, so later heartbeat posts are no longer possible through this
            // field.
            beatHandler = null;
        }
        mModel.onDestroy();
        super.onDestroy();
    }

    public void onPauseMute() {
        // This and onResumeMute change audio only after the call has been answered.
        if (isAccept) {
            mModel.stopMute();
        }
    }

    public void onResumeMute() {
        if (isAccept) {
            mModel.startMute();
        }
    }

    public void queryBoundDoorLock() {
        mModel.getBindList();
    }

    private void handleBoundList(Message msg) {
        // Only arg1 10001 stores the lock id from msg.obj; any other result leaves bindLockId as
        // it was.
        if (msg.arg1 == 10001) {
            bindLockId = (String) msg.obj;
            showDoorLockView();
        }
    }

    private void showDoorLockView() {
        // The lock control needs both a bound lock and an answered call. If the bound list arrives
        // before answering, nothing is shown here.
        if (hasBindLock() && isAccept) {
            mView.showDoorLock();
        }
    }

    public boolean hasBindLock() {
        return !TextUtils.isEmpty(bindLockId);
    }

    public void closeUnlock() {
        if (mModel.isSupportRemoteUnlockRequest()) {
            mModel.sendRemoteUnlockCloseRequest();
        }
        // Clearing isOpening lets the next positive countdown in handleUnlockRequest show the
        // slide view again.
        isOpening = false;
    }

    public void openDoor() {
        if (hasBindLock()) {
            // Checks run in order: lock bound, lock known in the local cache, lock online, and
            // remote-unlock-request capability. Each failure shows its own toast.
            DeviceBean mDoorBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bindLockId);
            if (null == mDoorBean) {
                mView.showToast(R.string.no_device_found);
            } else {
                if (!mDoorBean.getIsOnline()) {
                    mView.showToast(R.string.equipment_offline);
                } else {
                    if (mModel.isSupportRemoteUnlockRequest()) {
                        mView.showToast(R.string.ipc_remote_unlock_unsupport);
                        return;
                    }
                    mView.showSlideUnlockView();
                }
            }
        }
    }

    /**
     * Guards handleUnlockRequest so the slide view is shown once per positive countdown, not on
     * every update.
     */
    private boolean isOpening = false;

    public void openDoorRequest() {
        mView.showLoading();
        // The outcome returns as message 4104 and is handled by handleUnlock.
        mModel.openDoorRequest(bindLockId);
        isOpening = false;
    }

    private void handleUnlock(Message msg) {
        if (!isAccept) {
            return;
        }
        if (msg.arg1 == 10001) {
            // When any result-reporting capability is present, loading stays visible and is hidden
            // later by the 4111, 4112 or 4113 handler. Otherwise it is hidden now.
            if (mModel.isSupportRemoteUnlockResult() || mModel.isSupportRemoteUnlockMonitor() || mModel.isSupportRemoteUnlockBluetooth()) {
                L.i("DoorBellDirectCameraPresenter", "unlock success, waiting for dp update");
            } else {
                mView.hideLoading();
                L.i("DoorBellDirectCameraPresenter", "unlock success, no dp ");
            }
            mView.showResetSlideUnlockView();
            mView.showAcceptOpenView();
        } else {
            mView.hideLoading();
            mView.showResetSlideUnlockView();
            mView.showToast(R.string.ipc_remote_unlock_failed);
        }
    }

    private void handleUnlockRequest(Message msg) {
        if (!isAccept) {
            return;
        }
        if (msg.arg1 == 0) {
            // msg.obj must be an Integer. For example, 30 shows the slide view once and sets
            // isOpening, while 0 returns to the accept view and clears it.
            int time = (Integer) msg.obj;
            if (time > 0) {
                if (!isOpening) {
                    mView.showSlideUnlockView();
                    isOpening = true;
                }
            } else {
                mView.showAcceptOpenView();
                isOpening = false;
            }
        }

    }

    private void handleUnlockResult(Message msg) {
        if (!isAccept) {
            return;
        }
        mView.hideLoading();
        if (msg.arg1 == 0) {
            // msg.obj must be a Boolean; with a non-zero arg1, loading is hidden but no toast
            // appears.
            boolean result = (Boolean) msg.obj;
            if (result) {
                mView.showToast(R.string.ipc_remote_unlock_success);
            } else {
                mView.showToast(R.string.ipc_remote_unlock_failed);
            }
        }


    }

    private void handleUnlockMonitor(Message msg) {
        if (!isAccept) {
            return;
        }
        mView.hideLoading();
        // A null obj or non-zero arg1 only hides loading. A result of 0 is success, and any other
        // value, such as 3, is logged and shown as a failure.
        if (msg.arg1 == 0 && null != msg.obj) {
            int result = (Integer) msg.obj;
            if (result == 0) {
                mView.showToast(R.string.ipc_remote_unlock_success);
            } else {
                L.i("DoorBellDirectCameraPresenter", "unlock failed:" + result);
                mView.showToast(R.string.ipc_remote_unlock_failed);
            }
        }
    }

    private void handleBluetoothUnlockResult(Message msg) {
        if (!isAccept) {
            return;
        }
        mView.hideLoading();
        if (msg.arg1 == 0) {
            try {
                // Going through String accepts both an Integer 1 and the text "1" as success. A
                // value that does not parse hides loading and shows no toast.
                int result = Integer.parseInt(String.valueOf(msg.obj));
                if (result == 1) {
                    mView.showToast(R.string.ipc_remote_unlock_success);
                } else {
                    mView.showToast(R.string.ipc_remote_unlock_failed);
                }
            } catch (Exception e) {
            }

        }

    }

}
