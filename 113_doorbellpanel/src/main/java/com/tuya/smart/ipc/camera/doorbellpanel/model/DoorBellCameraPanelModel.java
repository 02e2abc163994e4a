/*
 * Connects a doorbell camera panel to a P2P camera session and to device status, turning camera
 * events and command results into handler messages for the panel. Camera notifications arrive
 * through onEventMainThread, which first lets the base model handle them and then sends each
 * action to a private handler. Command methods such as preview, talk, record, mute and clarity
 * call the inherited camera object asynchronously. Their callbacks update cached state (mute
 * value, talking flag, clarity) and post a message, with a second argument of 0 for success and 1
 * for failure. Several of them also publish a result event tagged with this instance's identity
 * hash. Device facts come from the inherited status object, device bean and per-device shared
 * preferences, and each read has a fallback for when those are null.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.model.BaseCameraModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2PFactory;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.TimerFormatCounter;

public class DoorBellCameraPanelModel extends BaseCameraModel implements IDoorBellCameraPanelModel {

    private static final String TAG = "DoorBellCameraPanelModel";
    /**
     * Counts elapsed recording time: addRecordTimeCount advances it one second per call,
     * getCurrentRecordTime formats it, and stopRecordTime resets it to zero.
     */
    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();
    /**
     * Cached mute state, written from setMute callback data and from getMute; isMuting treats
     * exactly 1 as muted, and mute() reads it to choose the next value.
     */
    private int muteValue;
    /**
     * Set true only by a successful startAudioTalk callback, and set false by every other talk
     * callback; it is sent as the flag in TALK_RESULT events.
     */
    private boolean isTalking;
    /**
     * Last clarity reported by the camera, starting at 0 before any read; 4 counts as HD in isHDOn
     * and isHeigh, and setVideoClarity toggles from it.
     */
    private int mVideoClarity;
    /**
     * Used by the constructor's theme lookup and released in onDestroy.
     */
    private HBusiness mHBusiness = new HBusiness();

    public DoorBellCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        // The theme lookup runs once per panel model, using the same device id that was passed to
        // the base constructor.
        CameraSettingThemeUtils.getCameraThemeUI(context, mHBusiness, devId, 2, 2);
    }

    @Override
    public void generateCameraView(Object object) {
        mSyteNoCamera.generateCameraView(object);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        L.d(TAG, "CameraNotifyModel " + model.toString());
        // The base model handles the event before the panel-specific routing below runs.
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case PREVIEW:
                previewEventDeal(model);
                break;
            case CONNECT:
                connectEventDeal(model);
                break;
            case ELECTRIC:
            case ELECTRIC_MODE:
                // Both battery actions post the same empty message; the panel can then read fresh
                // values through getElectricValue and getElectricModelValue.
                mHandler.sendEmptyMessage(2098);
                break;
            case SESSION:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, model.getErrorMsg()));
                break;
            case FRAME_DATA:
                mHandler.sendEmptyMessage(2052);
                break;
            case WIRELESS_AWAKE:
                parseWirelessAwake(model);
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(model);
                break;
            case SNAP_OPERATION:
                snapShootEventDeal();
                break;
            case RECORD_OPERATION:
                recordEventDeal(model);
                break;
            case TALK_OPERATION:
                talkEvent(model);
                break;
            case FIRMWARE_UPGRADE:
                // Firmware status is forwarded only while the inherited isFont flag is true;
                // otherwise the event is dropped.
                if (isFont) firmwareVersionDeal(model);
                break;
            case CLOUD_VIDEO:
                cloudVideoEventDealCallBack(model);
                break;
            default:
                break;
        }
    }

    private void talkEvent(CameraNotifyModel model){
        switch (model.getSubAction()) {
            case START:
                startTalkBack();
                // When the stored call mode is 1, starting talk also sends a mute request unless
                // the cached state is already muted. For example, with muteValue 0, mute() sends
                // 1. The mute call goes out right after the talk request and does not wait for its
                // callback.
                if (callMode() == 1) {
                    if (!isMuting()) {
                        mute();
                    }
                }
                break;
            case STOP:
                stopTalkBack();
                break;
            default:
                break;
        }
    }


    private void firmwareVersionDeal(CameraNotifyModel model){
        switch (model.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                // The event's object is passed unchanged as the result for code 3010.
                resultSuccess(3010, model.getObj());
                break;
            default:
                break;
        }
    }

    private void snapShootEventDeal(){
        if (null != mSyteNoCamera) {
            // A snapshot path is built for this device and taken from the live stream; if the
            // camera object is null, the event is ignored with no message.
            String path = IPCCameraUtils.recordSnapshotPath(getDevId());
            mSyteNoCamera.snapshot(path, mContext, ICameraP2P.PLAYMODE.LIVE, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                }
            });
        }
    }


    private void parseWifiSignal(CameraNotifyModel model) {
        switch (model.getStatus()) {
            case 1:
                // String.valueOf turns a null object into the text "null" rather than throwing, so
                // status 1 always reports some string.
                String percent = String.valueOf(model.getObj());
                resultSuccess(2000, percent);
                break;
            case 2:
                resultError(1999, model.getErrorCode(), model.getErrorMsg());
                break;
            default:
                break;
        }
    }


    private void previewEventDeal(CameraNotifyModel model) {
        // Only START sub-actions are handled here. Status 1 reports success and then asks the
        // camera to connect playback, while status 2 reports failure with the event's error text.
        if (model.getSubAction() != CameraNotifyModel.SUB_ACTION.START) {
            return;
        }
        switch (model.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                mSyteNoCamera.connectPlayback();
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1, model.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    private void parseWirelessAwake(CameraNotifyModel model) {
        // Only SET_STATUS results are handled. On success the reported value is read back from the
        // status object, not taken from the event.
        if (model.getSubAction() != CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            return;
        }
        switch (model.getStatus()) {
            case 1:
                resultSuccess(2050, mMQTTCamera.isWirelessAwakeValue());
                break;
            case 2:
                resultError(2051, model.getErrorCode(), model.getErrorMsg());
                break;
            default:
                break;
        }
    }


    private void connectEventDeal(CameraNotifyModel model) {
        // Reuses message 2033 with 0 or 1, the same message connectIPC posts from its own
        // callback.
        switch (model.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                break;
            case 2:
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, model.getErrorMsg()));
                break;
            default:
                break;
        }
    }

    @Override
    public void stopPlayMonitor() {
        // Stops preview without a callback, so nothing is reported back to the panel.
        mSyteNoCamera.stopPreview(null);
    }

    @Override
    public void playMonitor() {
        // Success and failure each post message 2041 and publish a PREVIEW/START event. Failure
        // also adds the error code "10004" with an empty message.
        mSyteNoCamera.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2041, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.PREVIEW, CameraNotifyModel.SUB_ACTION.START
                        , "10004", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    private void cloudVideoEventDealCallBack(CameraNotifyModel model) {
        if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            // Only VIDEO_INFO posts the same empty message that FRAME_DATA uses; other cloud-video
            // sub-actions are ignored.
            mHandler.sendEmptyMessage(2052);
        }
    }

    @Override
    public void addRecordTimeCount() {
        mTimerFormatCounter.addSecond();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getTime();
    }

    @Override
    public void stopRecordTime() {
        mTimerFormatCounter.reset();
    }

    @Override
    public boolean isSupportWirelessWake() {
        // Without the status object, wireless wake counts as unsupported and off, and the enable
        // and signal requests below do nothing.
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportWirelessAwake();
        }
        return false;
    }

    @Override
    public boolean isWirelessWake() {
        if (null != mMQTTCamera) {
            // The stored value is unboxed with a cast, so it must be a Boolean at runtime.
            return (boolean) mMQTTCamera.isWirelessAwakeValue();
        }
        return false;
    }

    @Override
    public void enableWirelessWake() {
        if (null != mMQTTCamera) {
            mMQTTCamera.enableWirelessWake();
        }
    }

    @Override
    public void requestWifiSignal() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestWifiSignal();
        }
    }

    @Override
    public boolean isRecording() {
        return mSyteNoCamera.isRecording();
    }

    @Override
    public int getsdkProvider(){
        return sdkProvider;
    }

    @Override
    public void setUnMuteValue() {
        int en = 0;
        // Always asks for the value 0, whatever the cached state. The callback data must be a
        // decimal integer string, and it becomes the new cached mute state.
        mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, en, new OperationDelegateCallBack() {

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

    @Override
    public int callMode() {
        // Returns -1 when no device bean is loaded, and also when the per-device preferences have
        // no "callmode" entry.
        if (null == mDeviceBean) {
            return -1;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        return sharedPreferencesUtil.getIntValue("callmode", -1);
    }

    @Override
    public void connectIPC() {
        // Does nothing until a device bean is present. Success posts message 2033 with 0 and
        // publishes a CONNECT/START event; failure posts 2033 with 1 and the numeric error code,
        // and publishes no event.
        if (null == mDeviceBean) {
            return;
        }
        mSyteNoCamera.connect(getDevId(), new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.CONNECT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
            }
        });

    }

    @Override
    public boolean isConnect() {
        return mSyteNoCamera.isConnecting();
    }

    @Override
    public void disconnectIPC() {
        if (mSyteNoCamera != null) {
            mSyteNoCamera.disconnect(null);
        }
    }


    @Override
    public void startTalkBack() {
        // If the start fails, the result still goes out through sendSuccessEvent, but with false
        // as the talking flag, so the flag carries the outcome.
        mSyteNoCamera.startAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = true;
                mHandler.sendEmptyMessage(2022);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2021);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.START, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopTalkBack() {
        // Success and failure take the same path: the talk state is cleared, message 2023 is
        // posted, and a STOP event with false is published.
        mSyteNoCamera.stopAudioTalk(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isTalking = false;
                mHandler.sendEmptyMessage(2023);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.TALK_RESULT, CameraNotifyModel.SUB_ACTION.STOP, isTalking, System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }


    @Override
    public boolean isTalkBacking() {
        // Reads the camera's own talk state rather than the isTalking field.
        return mSyteNoCamera.isTalking();
    }

    private void startVideoRecord(final String filepath, String time) {
        // Records the live stream to a local MP4 at the given path. Success posts 2019 and failure
        // posts 2018, each with a matching RECORD_RESULT/START event.
        mSyteNoCamera.startRecordLocalMp4(filepath, mContext, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendEmptyMessage(2019);
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendEmptyMessage(2018);
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.START, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }

    @Override
    public void stopVideoRecord(final int action) {
        mSyteNoCamera.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // On success the callback data is passed on as the message object alongside 0.
                mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, System.identityHashCode(DoorBellCameraPanelModel.this));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.RECORD_RESULT, CameraNotifyModel.SUB_ACTION.STOP, "", "", System.identityHashCode(DoorBellCameraPanelModel.this));
            }
        });
    }


    private void recordEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case START:
                // START records to a per-device path with the current time in milliseconds as
                // text, and STOP passes 0 as the action.
                String filepath = IPCCameraUtils.recordPath(getDevId());
                startVideoRecord(filepath, String.valueOf(System.currentTimeMillis()));
                break;
            case STOP:
                stopVideoRecord(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void mute() {
        int en = 0;
        // Flips the cached state. A cached value of 1 sends 0, and any other value sends 1, so an
        // unread state of 0 leads to muting. The camera's reply, not the requested value, becomes
        // the new cache.
        if (muteValue == 1) {
            en = 0;
        } else {
            en = 1;
        }
        mSyteNoCamera.setMute(ICameraP2P.PLAYMODE.LIVE, en, new OperationDelegateCallBack() {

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

    @Override
    public void getMuteValue() {
        // A direct read from the camera with no callback, so the cache and message 2024 are
        // updated at once.
        muteValue = mSyteNoCamera.getMute(ICameraP2P.PLAYMODE.LIVE);
        mHandler.sendMessage(MessageUtil.getMessage(2024, 0, muteValue));
    }

    @Override
    public boolean isMuting() {
        return muteValue == 1 ? true : false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getVideoNum() {
        if (null != mDeviceBean) {
            // Reads the "video_num" entry from this device's preferences, defaulting to -1;
            // without a device bean it also returns -1.
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
            return sharedPreferencesUtil.getIntValue("video_num", -1);
        }
        return -1;
    }

    @Override
    public void getVideoClarity() {
        mSyteNoCamera.getVideoClarity(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The camera's reply is stored, and the panel is told whether it equals 4.
                mVideoClarity = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, isHDOn()));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    @Override
    public void setVideoClarity() {
        // Toggle between HD (4) and standard (2)
        int mode = mVideoClarity == 4 ? 2 : 4;
        mSyteNoCamera.setVideoClarity(mode, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The value the camera reports back replaces the cache, even if it differs from
                // the requested mode.
                mVideoClarity = Integer.parseInt(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0, isHeigh(mVideoClarity)));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    private boolean isHDOn() {
        return mVideoClarity == 4 ? true : false;
    }

    private boolean isHeigh(int videoClarity) {
        return videoClarity == 4;
    }

    @Override
    public boolean isSupportElectric() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportElectric();
        }
        return false;
    }

    @Override
    public String getDeviceName() {
        // Both getters return null until a device bean is loaded.
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }


    @Override
    public Object getElectricValue() {
        if (null != mMQTTCamera) {
            // Falls back to a boxed Integer 0 when no status object is present.
            return mMQTTCamera.getElectricValue();
        }
        return 0;
    }

    @Override
    public int getElectricModelValue() {
        // The raw value is turned into text and parsed. For example, "3" gives 3, while null
        // becomes "null", fails to parse, and leaves the mode at 0. This method reads the status
        // object without a null check.
        Object value = mMQTTCamera.getElectricModeValue();
        int mode = 0;
        try {
            mode = Integer.parseInt(value + "");
        } catch (Exception e) {
        }
        return mode;
    }

    @Override
    public void onDestroy() {
        // The theme helper is released first, then the factory's camera is destroyed, and only
        // then is the base model torn down.
        if (mHBusiness != null) mHBusiness.onDestroy();
        SyteNoCameraP2PFactory.onDestroySyteNoCamera();
        super.onDestroy();
    }
}
