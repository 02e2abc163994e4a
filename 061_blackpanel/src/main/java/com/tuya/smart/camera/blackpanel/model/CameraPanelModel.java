/*
 * Drives one camera device for a panel screen by combining two objects inherited from
 * BaseCameraModel: the P2P stream object mSyteNoCamera and the device-control object mMQTTCamera.
 * Stream operations are asynchronous, and their callbacks update local flags that the getters
 * later return, such as isPlaying, isTalking, isRecording, muteValue and mCurrentVideoClarity.
 * Every outcome reaches the UI as a numbered message posted on the shared SafeHandler. Device
 * events come in through onEventMainThread, and several handlers drop any event whose hash code
 * differs from this instance's identity hash. Video clarity and call mode are kept per device in
 * SharedPreferencesUtil, keyed by the device id.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.blackpanel.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2P;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraPanelModel extends BaseCameraModel implements ITYCameraPanelModel, CameraNotifyEvent {
    private final static String TAG = "CameraPanelModel";

    /**
     * Clarity passed to startPreview. startPlay reads this field directly, so a stored clarity
     * only takes effect after setVideoClarity succeeds or getmCurrentVideoClarity has reloaded it.
     */
    private int mCurrentVideoClarity = 4;
    /**
     * Mute state last read or confirmed by the stream, where -1 means not read yet. isMuting
     * counts -1 as muted because it only tests for 0.
     */
    private int muteValue = -1;

    /**
     * Play mode used by getMuteValue, setMuteOpen and snapShot. setMuteValue takes its mode from
     * the caller instead.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    private CameraBusiness mCameraBusiness;
    private SharedPreferencesUtil sharedPreferencesUtil;
    private boolean isPlaying = false;
    private boolean isTalking = false;
    private boolean isRecording = false;
    /**
     * Prevents overlapping connect calls. It is cleared by either connect callback and by
     * disconnect, so a connect whose callback never arrives blocks further connects until
     * disconnect is called.
     */
    private boolean isRequesting = false;

    public CameraPanelModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId,mHandler);
        mCameraBusiness = new CameraBusiness();
        // Loads the panel theme for this device through the CameraBusiness instance created just
        // above, so mCameraBusiness must be set before this call.
        CameraSettingThemeUtils.getCameraThemeUI(context, mCameraBusiness, devId, 2, 1);
        sharedPreferencesUtil = new SharedPreferencesUtil(context, devId);
    }

    /**
     * 是否在线
     * is online
     *
     * @return true if is online
     */
    @Override
    public boolean inOnline() {
        return super.inOnline();
    }

    /**
     * 获取sdk
     * get the sdk provider
     *
     */
    @Override
    public int getSdkProvider() {
        return super.getSdkProvider();
    }

    /**
     * request wireless wake value
     */
    @Override
    public void requestWirelessWakeValue () {
        mMQTTCamera.requestWirelessWakeValue();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    @Override
    public void setLocalCallMode() {
        // Posts message 2094 with arg1 0 and the stored call mode as its object. That object is -1
        // when no mode was ever saved or the preferences helper is null.
        mHandler.sendMessage(MessageUtil.getMessage(2094, 0, callMode()));
    }

    @Override
    public int callMode() {
        return sharedPreferencesUtil != null ? sharedPreferencesUtil.getIntValue("callmode", -1) : -1;
    }

    @Override
    public void getMuteValue() {
        if (null != mSyteNoCamera) {
            // Reads the mute state synchronously for the current mMode and caches it, so
            // getLiveLastMuteValue, isMuting and setResumeMute reuse it without another call to
            // the stream.
            muteValue = mSyteNoCamera.getMute(mMode);
            mHandler.sendMessage(MessageUtil.getMessage(2090, 0, muteValue));
        }
    }

    @Override
    public int getLiveLastMuteValue() {
        return muteValue;
    }

    @Override
    public boolean isMuting() {
        return muteValue != 0;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // Toggles the mute state as isMuting() reports it: 0 becomes 1, while 1 or the unread -1 becomes 0.
        int value = isMuting() ? 0 : 1;
        if (null != mSyteNoCamera) {
            mSyteNoCamera.setMute(mode, value, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The stream reports the applied mute value as a decimal string in data.
                    // Integer.parseInt throws NumberFormatException on anything else, and the
                    // success message would then not be posted.
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void setMuteOpen() {
        if (null != mSyteNoCamera) {
            // Always requests unmute (value 0) for mMode. The callbacks post the same success and
            // failure messages as setMuteValue.
            mSyteNoCamera.setMute(mMode, 0, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    muteValue = Integer.parseInt(data);
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                }
            });
        }
    }

    @Override
    public void setPauseMute() {
        if (null != mSyteNoCamera) {
            // Mutes the live stream without changing muteValue, so a later setResumeMute can
            // restore the state the user had chosen. The null callback means no message is posted.
            mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, 1, null);
        }
    }

    @Override
    public void setResumeMute() {
        if (null != mSyteNoCamera) {
            // Restores the cached muteValue. If getMuteValue never ran, this passes -1 to the
            // stream.
            mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, muteValue, null);
        }
    }

    @Override
    public void setVideoClarity(final int mode) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.setVideoClarity(mode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // The applied clarity comes from the callback data, not from the requested
                    // mode. For example, a request for 2 that the stream answers with "4" stores
                    // and reports 4.
                    mCurrentVideoClarity = Integer.parseInt(data);

                    if (sharedPreferencesUtil != null) {
                        sharedPreferencesUtil.putIntValue("camera_video_clarity", mCurrentVideoClarity);
                    } else {
                        if (null != getDevId()) {
                            // Falls back to a temporary preferences helper under the same device
                            // id, so the value still lands in the store that
                            // getmCurrentVideoClarity reads. The value is not saved when the
                            // device id is null.
                            SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
                            preferencesUtil.putIntValue("camera_video_clarity", mCurrentVideoClarity);
                        }
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(2054, 0, mCurrentVideoClarity));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
                }
            });
        }

    }

    @Override
    public void stopVideoRecord() {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    // Posts message 2020 with arg1 0 and the callback data. isRecording is cleared
                    // on failure too, so the flag never stays set after a stop request has
                    // answered.
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
        }
    }

    @Override
    public void stopVideoRecordWithoutCallback() {
        if (null != mSyteNoCamera) {
            // Same stop request as stopVideoRecord, but it only clears isRecording and posts
            // nothing, for callers that must not trigger UI updates.
            mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                }
            });
        }
    }

    @Override
    public int getmCurrentVideoClarity() {
        if (null != sharedPreferencesUtil) {
            // Reloads the stored clarity, using the in-memory value as the default, and writes it
            // back to the field so the next startPlay uses it. For example, with nothing stored
            // and the field at its initial value, this returns 4.
            mCurrentVideoClarity = sharedPreferencesUtil.getIntValue("camera_video_clarity", mCurrentVideoClarity);
        }
        return mCurrentVideoClarity;
    }

    @Override
    public boolean isSupportAlertSiren() {
        return mMQTTCamera.isSupportAlertSiren();
    }

    @Override
    public void requestAlertSiren (boolean isOpen) {
        mMQTTCamera.requestAlertSiren(isOpen);
    }

    @Override
    public boolean isOpenAlertSiren () {
        return mMQTTCamera.isOpenAlertSiren();
    }

    @Override
    public void generateMonitor(Object view) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.generateCameraView(view);
        }
    }

    @Override
    public boolean isConnect() {
        // Reports the stream object's isConnecting state and returns false when there is no stream
        // object.
        return null != mSyteNoCamera && mSyteNoCamera.isConnecting();
    }

    @Override
    public void connect() {
        if (null != mSyteNoCamera && !isRequesting) {
            // Set before the asynchronous call so a second connect arriving before the callback is
            // ignored.
            isRequesting = true;
            mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                    // The event carries this instance's identity hash so listeners can match it to
                    // this model, the same check the PTZ, alert siren and Wi-Fi handlers below
                    // apply.
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPanelModel.this));
                    isRequesting = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, String.valueOf(errCode), "", System.identityHashCode(CameraPanelModel.this));
                    isRequesting = false;
                }
            });
        }
    }

    @Override
    public void disconnect() {
        if (mSyteNoCamera != null) {
            // Passes a null callback, so no message is posted. isRequesting is reset even without
            // a stream object, which lets connect be retried.
            mSyteNoCamera.disconnect(null);
        }
        isRequesting = false;
    }

    @Override
    public void startPlay() {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.startPreview(mCurrentVideoClarity, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                    CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(CameraPanelModel.this));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isPlaying = false;
                    // For a sessionId of -1 or this error code, the session is torn down with
                    // disconnect, which also clears isRequesting so a fresh connect can run. Any
                    // other failure keeps the connection.
                    if (sessionId == -1 || errCode == -20002) {
                        disconnect();
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                    // The fail event always carries the fixed code "10004", not the errCode the
                    // stream returned.
                    CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, "10004", "", System.identityHashCode(CameraPanelModel.this));
                }
            });
        }
    }

    @Override
    public void stopPlay() {
        if (null != mSyteNoCamera) {
            // Cleared before the stop request and regardless of its result. The callbacks are
            // empty, so stopping posts no message.
            isPlaying = false;
            mSyteNoCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base class processes the event first. The switch below adds this panel's handling on
        // top of it.
        super.onEventMainThread(model);

        switch (model.getAction()) {
            case SESSION:
                // SESSION events are not filtered by hash code. Any one of them stops active
                // recording and talk through their message-posting variants and marks playback
                // stopped.
                if (isRecording) {
                    stopVideoRecord();
                }
                if (isTalking) {
                    stopTalk();
                }
                isPlaying = false;
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(model);
                break;
            case SLEEP:
                // Sleep and firmware events are only handled while isFont is true, and are
                // otherwise ignored.
                if (isFont) {
                    sleepEventDeal(model);
                }
                break;
            case FIRMWARE_UPGRADE:
                if (isFont) {
                    firmwareVersionDeal(model);
                }
                break;
            case ALERT_SIREN:
                alertSirenEventDeal(model);
                break;
            case PTZ:
                rotateDeal(model);
                break;
            default:
                break;
        }
    }

    private void rotateDeal(CameraNotifyModel model) {
        // Only PTZ results tagged with this instance are handled. Status 1 posts message 7200 with
        // arg1 0 and the event object, status 2 posts it with arg1 1 and the error message, and
        // any other status posts nothing.
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (model.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 0, model.getObj()));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(7200, 1, model.getErrorMsg()));
                break;
            default:
                break;
        }
    }


    private void alertSirenEventDeal(CameraNotifyModel model) {
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        // Any status other than 1, including unknown ones, is reported as an error through
        // resultError.
        if (model.getStatus() == 1) {
            resultSuccess(2005, model.getObj());
        } else {
            resultError(2005, model.getErrorCode(), model.getErrorMsg());
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                // Only the REQUEST_STATUS sub-action is forwarded, and it passes the event object
                // to resultSuccess under 3010.
                resultSuccess(3010, model.getObj());
                break;
            default:
                break;
        }
    }

    private void cloudvideoEventDeal(CameraNotifyModel model) {
        // Posts message 2080 with arg1 1 and the event object, only for the VIDEO_INFO sub-action
        // and only while isFont is true.
        if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            if (isFont) {
                mHandler.sendMessage(MessageUtil.getMessage(2080, 1, model.getObj()));
            }
        }
    }

    private void sleepEventDeal(CameraNotifyModel model) {
        switch (model.getStatus()) {
            case 1:
                // A successful sleep event reports the current sleep state read from mMQTTCamera,
                // not the event's own object.
                resultSuccess(2082, mMQTTCamera.isSleepOpen());
                break;
            case 2:
                resultError(2082, model.getErrorCode(), model.getErrorMsg());
                break;
            default:
                break;
        }

    }

    private void parseWifiSignal(CameraNotifyModel model) {
        if (model.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (model.getStatus()) {
            case 1:
                // String.valueOf turns a null object into the text "null" rather than throwing.
                // Success is reported under 2000, while the error branch below uses 1999.
                String strength = String.valueOf(model.getObj());
                resultSuccess(2000, strength);
                break;
            case 2:
                resultError(1999, model.getErrorCode(), model.getErrorMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void requestWifiSignal() {
        mMQTTCamera.requestWifiSignal();
    }

    @Override
    public void startTalk() {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Success posts 2022 and failure posts 2021. isTalking is set only when the
                    // stream confirms talk has started.
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public void stopTalk() {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // stopTalk posts 2023 and clears isTalking on both success and failure, so the
                    // UI always leaves talk mode.
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }
            });
        }
    }

    @Override
    public boolean isSupportPTZ() {
        return null != mMQTTCamera && mMQTTCamera.isSupportPTZ();
    }

    @Override
    public void snapShot(String path) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.snapshot(path, mContext, mMode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Posts message 2017 with arg1 0 and the callback data, or with arg1 1 on
                    // failure. The snapshot uses the current mMode.
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                }
            });
        }
    }

    @Override
    public void snapshot(String path, String name) {
        if (null != mSyteNoCamera) {
            // Silent variant: it passes path and name straight to the stream with no callback and
            // posts no message.
            mSyteNoCamera.snapshotSilence(path,name);
        }
    }

    @Override
    public void startVideoRecord(String path, String fileName) {
        if (null != mSyteNoCamera) {
            mSyteNoCamera.startRecordLocalMp4(path, mContext, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    // Success posts 2019 and failure posts 2018. isRecording is only set once the
                    // stream confirms that recording started.
                    isRecording = true;
                    mHandler.sendEmptyMessage(2019);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isRecording = false;
                    mHandler.sendEmptyMessage(2018);
                }
            });
        }
    }

    @Override
    public boolean isDeviceSleep() {
        return mMQTTCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean isSleep) {
        mMQTTCamera.enableSleep(isSleep);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        // Changes the mode used by the mute and snapshot calls that read mMode. It does not
        // restart or switch the running stream.
        mMode = mode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after onDestroy keeps a second onDestroy call from destroying the
        // CameraBusiness instance twice.
        if (null != mCameraBusiness) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isFont() {
        return isFont;
    }

    @Override
    public void startPtz(PTZDirection mDirection) {
        mMQTTCamera.startPtz(mDirection);
    }

    @Override
    public void stopPtz() {
        mMQTTCamera.stopPtz();
    }

    @Override
    public boolean isSupportSleep() {
        return mMQTTCamera.isSupportSleep();
    }

    @Override
    public int getVideoNum() {
        if (null != sharedPreferencesUtil) {
            // Returns the stored "video_num" value for this device, or -1 when none is stored or
            // there is no preferences helper.
            return sharedPreferencesUtil.getIntValue("video_num", -1);
        }
        return -1;
    }

    @Override
    public Object getWirelessElectricity() {
        // Returns the boxed Integer 0 when there is no control object or it does not support
        // electricity, whereas getElectricMode returns null in the same situation.
        if (null != mMQTTCamera && mMQTTCamera.isSupportElectric ()) {
            return mMQTTCamera.getElectricValue();
        }
        return 0;
    }

    @Override
    public Object getElectricMode() {
        if (null != mMQTTCamera && mMQTTCamera.isSupportElectricMode ()) {
            return mMQTTCamera.getElectricModeValue();
        }
        return null;
    }

    @Override
    public SyteNoCameraP2P getSyteNoCameraP2P() {
        // Returns null when there is no stream object. A stream object of any other ICameraP2P
        // type makes this cast throw ClassCastException.
        return (SyteNoCameraP2P) mSyteNoCamera;
    }
}
