/*
 * Wraps a native camera library behind ICameraP2P. It loads the native library once per process,
 * initialises the native SDK for the chosen p2p type, and registers itself as the device's frame,
 * talk and MQTT listener. Each native result becomes a success or failure event keyed by mDevID.
 * The expected order is init or setmDevID, then createDevice, then connect (which sets sessionId
 * on a pool thread), then session-based calls such as preview, playback, talk, clarity and record
 * queries, and finally disconnect or destroyCamera. Audio parameters are fetched lazily once a
 * session exists, and they gate both playback of camera audio and two-way talk.
 */
package com.tuya.smart.camera.camerasdk.typlayer.player;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.AudioParams;
import com.tuya.smart.camera.camerasdk.bean.RecordInfoBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.ACTION;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel.SUB_ACTION;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.util.Constants;
import com.tuya.smart.camera.camerasdk.util.MD5Utils;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import java.nio.ByteBuffer;

/**
 * Plays four roles: the player API the UI calls, the sink for decoded frames and PCM audio, the
 * sink for talk and MQTT signalling, and the callback for MQTT results. Most native calls pass
 * System.identityHashCode(this) as their last argument.
 */
public class TuyaCameraPlayer implements IRegistorIOTCListener, ICameraP2P, IRegistorTalkListener, ITuyaGetBeanCallback<String> {

    private static final String TAG = TuyaCameraPlayer.class.getName();
    /**
     * Set by createDevice and reset to -1 by destroyCamera; -1 means no device has been created.
     */
    private int mP2PType = -1;
    /**
     * Id the native layer knows the device by. It stays null until createDevice or
     * createCloudDevice runs and is set back to null on destroy. The connect worker does nothing
     * while it is null.
     */
    private String mDid;
    /**
     * Derived in connect from the caller's password and the local key, never stored in plain form.
     */
    private String mPwd;
    /**
     * Comes from connect params[2]. Used both to derive mPwd and to sign MQTT messages, so MQTT
     * sends before connect go out with null.
     */
    private String mLocalkey;
    /**
     * Native session handle: -1 means no session, and a value of 0 or more is an open session from
     * connect. Every session-based native call passes it as is, including -1.
     */
    private int sessionId = -1;
    /**
     * Range string of the last day query that returned fragments. It is empty before any query and
     * null after a failed one.
     */
    private String mDayKey = "";
    /**
     * Range string of the last successful month query. It is empty before any query and null after
     * a failed one.
     */
    private String mMonthKey = "";
    private boolean mIsTalking;
    private boolean mIsRecording;
    /**
     * Fallback rate until getAudioParams succeeds and replaces it with the camera's reported
     * sample rate.
     */
    private int m_sampleRateInHz = 8000;
    /**
     * Comes from connect params[4] and is only passed on to MQTT sends.
     */
    private String mPv;
    private String mDevID;
    /**
     * Init string used by createDevice and createCloudDevice whenever the caller passes null.
     */
    private static final String SERVER_S = "EEGDFHBAKJINGGJKFAHAFKFIGINJGFMEHIEOAACPBFIDKMLKCMBPCLONHCKGJGKHBEMOLNCGPAMC:nVpkO1Xqbojgr4Ks";
    /**
     * Receiver for decoded video. While it is null, frames are dropped and no video-info events
     * are sent.
     */
    private IRegistorIOTCListener monitorRegistorIOTCListener;
    private ITuyaHomeCamera homeCamera;

    /**
     * Default loader that resolves the name through System.loadLibrary.
     */
    public static final ITuyaLibLoader sLocalLibLoader = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(name);
        }
    };

    /**
     * Guarded by the class lock. It is set only after loadLibrary returns, so a failed load leaves
     * it false and the next call tries again.
     */
    private static volatile boolean mIsLibLoaded = false;

    /**
     * Loads the native library at most once per process, however many players are built. A null
     * loader falls back to sLocalLibLoader. UnsatisfiedLinkError and SecurityException pass
     * through to the caller.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TuyaCameraPlayer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }
                libLoader.loadLibrary("TYCameraSDK");
                mIsLibLoaded = true;
            }
        }
    }


    /**
     * Serialises native initialisation on the class lock. It keeps no flag, so every createDevice
     * or createCloudDevice call repeats it. For a p2p type other than 2 or 4, SDK init is skipped
     * and only the audio setup below runs.
     */
    private static void initNativeOnce(String SDKInitString, int p2pType, String localId) {
        synchronized (TuyaCameraPlayer.class) {
            L.e(TAG, "p2pType ==" + p2pType);
            // p2p type 2 uses the V2 SDK with an init string, type 4 the V3 SDK with MQTT signalling
            if (2 == p2pType) {
                TuyaCameraSDK.initSDK_V2(SDKInitString);
            } else if (4 == p2pType) {
                int ret = TuyaCameraSDK.initSDK_V3(localId);
                L.e(TAG, "TuyaCameraSDK initSDK_V3 ==" + ret);
                MqttServiceUtils.initMqttService();
            }
            TuyaCameraSDK.audioLOG(1, 1, "");
            TuyaCameraSDK.audioInit();
        }
    }

    /**
     * Uses the System.loadLibrary loader. Constructing a player only loads the library; no native
     * device exists until createDevice.
     */
    public TuyaCameraPlayer() {
        this(sLocalLibLoader);
    }

    /**
     * A null loader is allowed and means the default one.
     */
    public TuyaCameraPlayer(ITuyaLibLoader tuyaLibLoader) {
        loadLibrariesOnce(tuyaLibLoader);
    }

    @Override
    public void connectPlayback() {

    }

    @Override
    public void setUnMute(PLAYMODE playModel) {

    }

    @Override
    public String getDayKey() {
        return mDayKey;
    }

    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    /**
     * Sets the id used as the key of every event and MQTT message; it is separate from mDid.
     */
    public void setmDevID(String mDevID) {
        this.mDevID = mDevID;
    }

    /**
     * The argument is cast to String, so passing any other type throws ClassCastException.
     */
    @Override
    public void init(Object mDevID) {
        this.mDevID = (String) mDevID;
    }

    @Override
    public void generateCameraView(Object view) {
        // The view must implement IRegistorIOTCListener or the cast throws. From here on, decoded
        // frames are forwarded to it.
        monitorRegistorIOTCListener = (IRegistorIOTCListener) view;
    }

    @Override
    public void generateCloudCameraView(Object view) {
        monitorRegistorIOTCListener = (IRegistorIOTCListener) view;
    }

    @Override
    public void destroyCameraView() {
        monitorRegistorIOTCListener = null;
    }

    /**
     * Timestamp of the last frame that produced a VIDEO_INFO event. It starts at 0.
     */
    private long curr;

    /**
     * Forwards every frame to the view, but sends a VIDEO_INFO event only when the timestamp
     * changes. For example, frames stamped 100, 100 and 140 give two events, for 100 and 140. With
     * no listener, the frame is neither shown nor reported.
     */
    @Override
    public void receiveFrameYUVData(int sessionid, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo videoFrameInfo, Object camera) {
        if (null != monitorRegistorIOTCListener) {
            monitorRegistorIOTCListener.receiveFrameYUVData(sessionid, y, u, v, videoFrameInfo, camera);
            if (curr == -1 || curr != videoFrameInfo.nTimeStamp) {
                curr = videoFrameInfo.nTimeStamp;
                L.e(TAG, "receiveFrameYUVData timestamp " + videoFrameInfo.nTimeStamp);
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.VIDEO_INFO, videoFrameInfo);
            }
        }
    }

    /**
     * While talking, copies the whole buffer, sized by its capacity, into an array and sends it to
     * the camera on the current session. When not talking, the data is dropped.
     */
    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        if (mIsTalking) {
            if (null == pcm) {
                return;
            }
            int pcmlength = pcm.capacity();
            L.e(TAG, "receiveSpeakerEchoData pcmlength " + pcmlength);
            byte[] data = new byte[pcmlength];
            pcm.get(data, 0, pcmlength);
            sendAudioTalkData(data, pcmlength);
        }
    }

    /**
     * remoteId is only logged. The message is addressed by mDevID and carries mPv and mLocalkey,
     * so connect must have set those first.
     */
    @Override
    public void sendMessageThroughMqtt(String remoteId, String signal) {
        L.e(TAG, "MqttService  sendMessageThroughMqtt --remoteId-" + remoteId + "  ----signal- " + signal);
        MqttServiceUtils.sendMessageThroughMqtt(mDevID, mPv, mLocalkey, signal);
    }

    /**
     * Becomes true only when getAudioParams parses a reply. It gates PCM playback and
     * startAudioTalk.
     */
    private boolean initAudioParams = false;

    /**
     * Until the audio parameters are known, each incoming frame starts another parameter request
     * and is itself discarded. After that, each frame is copied out by capacity and handed to
     * native playback.
     */
    @Override
    public void receivePCMData(int sessionid, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        if (!initAudioParams) {
            getAudioParams();
            return;
        }
        if (null == pcm) {
            return;
        }
        int length = pcm.capacity();
        byte[] temp = new byte[length];
        pcm.get(temp, 0, length);
        TuyaCameraSDK.playAudioFrame(temp, length);
    }

    /**
     * Treats every status change as a lost session: it clears sessionId, so isConnecting turns
     * false, and sends a SESSION failure carrying the error code.
     */
    @Override
    public void onSessionStatusChanged(Object camera, int sessionid, int errorCode) {
        sessionId = -1;
        CameraEventSender.sendFailEvent(mDevID, ACTION.SESSION, SUB_ACTION.START, String.valueOf(errorCode), "connect failure");
    }

    public String getAPIVersion() {
        return TuyaCameraSDK.getApiVersion();
    }

    public void setLogPath(String mLogPath) {
        TuyaCameraSDK.setLogPath(mLogPath);
    }

    @Deprecated
    @Override
    public void createDevice(String did, String SDKInitString) {
    }

    /**
     * Steps run in this order: remember the ids, fall back to SERVER_S for a null init string, run
     * native init, create the native device with this player as its callback target, then register
     * for frame and talk callbacks. A null did throws before any state changes.
     */
    @Override
    public void createDevice(String did, String SDKInitString, int p2pType, String localId) {
        if (did == null) {
            throw new RuntimeException(" did is not null, please review your code  !!! ");
        }
        mP2PType = p2pType;
        this.mDid = did;
        if (SDKInitString == null) {
            SDKInitString = SERVER_S;
        }
        homeCamera = TuyaHomeSdk.getCameraInstance();
        L.e(TAG, "init did ... " + did);
        L.e(TAG, "init initString ... " + SDKInitString);
        L.e(TAG, "init p2pType ... " + p2pType);
        L.e(TAG, "init localId ... " + localId);
        initNativeOnce(SDKInitString, p2pType, localId);
        // The native device is tied both to mDid and to this instance's identity hash, so later
        // calls must come from the same player.
        TuyaCameraSDK.createDevice(mDid, this, System.identityHashCode(this));
        TuyaCameraSDK.setmIRegistorListener(this);
        TuyaCameraSDK.setmIRegistorTalkListener(this);
    }

    /**
     * Cloud-only setup. It always uses p2p type 2 with an empty local id, leaves mP2PType
     * unchanged, and registers for frames only, not for talk.
     */
    public void createCloudDevice(String did, String SDKInitString) {
        if (did == null) {
            throw new RuntimeException(" did is not null, please review your code  !!! ");
        }
        this.mDid = did;
        if (SDKInitString == null) {
            SDKInitString = SERVER_S;
        }
        initNativeOnce(SDKInitString, 2, "");
        TuyaCameraSDK.createDevice(mDid, this, System.identityHashCode(this));
        TuyaCameraSDK.setmIRegistorListener(this);
    }

    /**
     * params holds [0] a value that is only null-checked, [1] the password, [2] the local key, [3]
     * an optional token and [4] the mPv value. Missing values 0 to 2 send fail code 10001 at once.
     * The session is opened on a pool thread, so the result arrives only through CONNECT events.
     */
    @Override
    public void connect(final String... params) {
        L.e(TAG, "connect start ... ");
        if (params == null || params[0] == null || params[1] == null || params[2] == null) {
            CameraEventSender.sendFailEvent(mDevID, ACTION.CONNECT, SUB_ACTION.START, "10001", "连接失败");
            return;
        }
        String pwd = params[1];
        mLocalkey = params[2];
        mPv = params[4];
        // A null token is sent as an empty string rather than null.
        final String token = (params[3] == null ? "" : params[3]);
        // The password sent to the device is the Base64 MD5 of password, "||" and local key. For
        // example, password "abc" and key "k1" hash the string "abc||k1".
        mPwd = MD5Utils.md5AsBase64(pwd + "||" + mLocalkey);
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                L.e(TAG, "connect mDid ... " + mDid);
                if (mDid == null) {
                    return;
                }
                // Blocking native connect with the fixed user name "admin"; it returns a negative
                // value on failure.
                sessionId = TuyaCameraSDK.connect(mDid, "admin", mPwd, token, System.identityHashCode(TuyaCameraPlayer.this));
                L.e(TAG, "connect sessionId ... " + sessionId);
                // On success, an audio parameter request is started before the CONNECT success
                // event, so talk and audio can become ready without a separate call.
                if (sessionId >= 0) {
                    getAudioParams();
                    L.e(TAG, "connect success ... ");
                    CameraEventSender.sendSuccessEvent(mDevID, ACTION.CONNECT, SUB_ACTION.START);
                } else {
                    L.e(TAG, "connect failure ... ");
                    CameraEventSender.sendFailEvent(mDevID, ACTION.CONNECT, SUB_ACTION.START, "10001", "连接失败");
                }
            }
        });
    }

    /**
     * Asks the camera for its talk parameters on the current session. A non-empty reply is parsed
     * with fastjson into AudioParams, and its sample rate configures both native playback and
     * capture. A failure clears the flag, so the next PCM frame or startAudioTalk asks again. An
     * empty reply changes nothing.
     */
    private void getAudioParams() {
        TuyaCameraSDK.getAudioTalkParams(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "data " + data);
                if (!TextUtils.isEmpty(data)) {
                    AudioParams audioParams = JSONObject.parseObject(data, AudioParams.class);
                    if (audioParams != null) {
                        initAudioParams = true;
                        m_sampleRateInHz = audioParams.getSamplerate();
                        TuyaCameraSDK.audioSetPlaybackParams(m_sampleRateInHz, 1);
                        TuyaCameraSDK.audioSetCaptureParams(m_sampleRateInHz, 1);
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                initAudioParams = false;
            }
        }, System.identityHashCode(this));
    }

    /**
     * True whenever sessionId holds a non-negative handle from connect, not only while a connect
     * is in progress.
     */
    @Override
    public boolean isConnecting() {
        return sessionId >= 0;
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }

    /**
     * The native side is given the current handle, even when it is -1, and the handle is then
     * cleared whatever the result.
     */
    @Override
    public void disconnect() {
        TuyaCameraSDK.disconnect(sessionId);
        sessionId = -1;
    }


    /**
     * Sends the capability request, but both callbacks ignore the reply, so nothing is reported.
     */
    public void getCameraAbilitys() {
        TuyaCameraSDK.getCameraAbilitys(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {

            }
        }, System.identityHashCode(this));
    }

    /**
     * Reads "cur_mode" from the reply. A missing key or JSON that fails to parse still sends a
     * success event, with mode -1.
     */
    @Override
    public void getVideoClarity() {
        TuyaCameraSDK.getVideoClarity(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "getVideoClarity success");
                int mode = -1;
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSONObject.parseObject(data);
                    if (jsonObject != null && jsonObject.containsKey("cur_mode")) {
                        mode = jsonObject.getIntValue("cur_mode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CameraEventSender.sendSuccessEvent(mDevID, ACTION.HD_STATUS, SUB_ACTION.REQUEST_STATUS, mode);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "getVideoClarity onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.HD_STATUS, SUB_ACTION.REQUEST_STATUS, "10002", "获取清晰度失败");

            }
        }, System.identityHashCode(this));
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Unlike getVideoClarity, this reads the key "mode" from the reply. The event reports -1 when
     * the key is absent or parsing fails.
     */
    @Override
    public void setVideoClarity(int definition) {
        TuyaCameraSDK.setVideoClarity(sessionId, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "setVideoClarity success");
                JSONObject jsonObject = null;
                int mode = -1;
                try {
                    jsonObject = JSONObject.parseObject(data);
                    if (jsonObject != null && jsonObject.containsKey("mode")) {
                        mode = jsonObject.getIntValue("mode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.HD_STATUS, SUB_ACTION.SET_STATUS, mode);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "setVideoClarity onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.HD_STATUS, SUB_ACTION.SET_STATUS, "10003", "设置清晰度失败");
            }
        }, System.identityHashCode(this));
    }

    /**
     * The native return value is only logged; callers learn the outcome from the PREVIEW START
     * events.
     */
    @Override
    public void startPreview() {
        L.e(TAG, "startPreview ...");
        int ret = TuyaCameraSDK.startPlay(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "startPreview ... onSuccess");
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.PREVIEW, SUB_ACTION.START);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "startPreview ... onFailure :" + errCode);
                CameraEventSender.sendFailEvent(mDevID, ACTION.PREVIEW, SUB_ACTION.START, "10004", "播放直播流失败");
            }
        }, System.identityHashCode(this));
        L.e(TAG, "startPreview ret..." + ret);
    }

    /**
     * Returns the native code as soon as the request is issued; the PREVIEW STOP event follows
     * later from the callback.
     */
    @Override
    public int stopPreview() {
        L.e(TAG, "stopPlay");
        return TuyaCameraSDK.stopPlay(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "stopPlay onSuccess");
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.PREVIEW, SUB_ACTION.STOP);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "stopPlay onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.PREVIEW, SUB_ACTION.STOP, "10005", "结束直播流失败");
            }
        }, System.identityHashCode(this));
    }

    /**
     * Looked up by device id rather than by session.
     */
    @Override
    public int getMute(PLAYMODE playMode) {
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    /**
     * Mute 0 opens audio playback and picks the output: a wired headset goes to the receiver,
     * otherwise Bluetooth A2DP goes to the headset, otherwise the speaker. Any other value closes
     * playback. The event carries the value the caller requested, not a value read back from the
     * camera.
     */
    @Override
    public void setMute(PLAYMODE playModel, final int mute) {
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "setMuteValue success");

                if (mute == 0) {
                    audioOpen();
                    if (Constants.isWiredHeadsetOn(TuyaSdk.getApplication())) {
                        Constants.changeToReceiver(TuyaSdk.getApplication());
                    } else if (Constants.isBluetoothA2dpOn(TuyaSdk.getApplication())) {
                        Constants.changeToHeadset(TuyaSdk.getApplication());
                    } else {
                        Constants.changeToSpeaker(TuyaSdk.getApplication());
                    }
                } else {
                    audioClose();
                }

                CameraEventSender.sendSuccessEvent(mDevID, ACTION.MUTE_SET, SUB_ACTION.SET_STATUS, mute);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "setMuteValue onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.MUTE_SET, SUB_ACTION.SET_STATUS, "10006", "设置静音操作失败");
            }
        }, System.identityHashCode(this));

    }

    /**
     * Two callbacks are registered: the first reports the start of playback, the second the end of
     * the playback stream. Both report under PLAYBACK_DATA. The three times are passed to the
     * native call unchanged.
     */
    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime) {
        L.e(TAG, "startPlayBack ...");
        TuyaCameraSDK.startPlayBack(sessionId, startTime, stopTime, playTime, new OperationCallBack() {//回放开始回调
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "startPlayBack success");

                CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.START);

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "startPlayBack onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.START, "10015", "回放播放失败");

            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "finishPlayBack success");
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.STOP);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "finishPlayBack onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.STOP, "10016", "结束回放播放失败");
            }
        }, System.identityHashCode(this));
    }

    /**
     * Synchronous: a native return of 0 is success, anything else sends fail code 1033.
     */
    @Override
    public void pausePlayBack() {
        int ret = TuyaCameraSDK.pausePlayBack(sessionId, System.identityHashCode(this));
        if (ret == 0) {
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.PAUSE);
        } else {
            CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.PAUSE, "1033", "暂停回放失败");
        }
    }

    @Override
    public void resumePlayBack() {
        int ret = TuyaCameraSDK.resumePlayBack(sessionId, System.identityHashCode(this));
        if (ret == 0) {
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.RESUME);
        } else {
            CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.RESUME, "1034", "重启回放失败");
        }
    }

    /**
     * Only logs the outcome; no event is sent, unlike start, pause and resume.
     */
    @Override
    public void stopPlayBack() {
        L.e(TAG, "stopPlayback ...");
        TuyaCameraSDK.stopPlayBack(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "stopPlayback onSuccess");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "stopPlayback onFailure");
            }
        }, System.identityHashCode(this));
    }

    /**
     * Cloud recording uses the same MP4 path and events as local recording.
     */
    @Override
    public int startCloudRecordLocalMP4(String fileDir, String fileName, Context context) {
        return startRecordLocalMp4(fileDir, fileName, context);
    }

    @Override
    public int stopCloudRecordLocalMP4() {
        return stopRecordLocalMp4();
    }

    /**
     * Thumbnail path of the recording in progress. It is handed out with the stop success event
     * and then cleared.
     */
    String thumbPath;

    /**
     * The name gets ".mp4" for the video and ".jpg" for the thumbnail. thumbPath joins fileDir and
     * the thumbnail name with no separator, so fileDir must end with one: "/rec/" and "clip" give
     * "/rec/clip.jpg".
     */
    @Override
    public int startRecordLocalMp4(String fileDir, String fileName, Context context) {
        String thumb = fileName + ".jpg";
        int res = TuyaCameraSDK.startRecordLocalMp4(mDid, fileDir, fileName + ".mp4", thumb, System.identityHashCode(this));
        if (res == 0) {
            L.e(TAG, "startRecordLocalMp4 success");
            mIsRecording = true;
            thumbPath = fileDir + thumb;
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.RECORD, SUB_ACTION.START);
        } else {
            L.e(TAG, "startRecordLocalMp4 failure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.RECORD, SUB_ACTION.START, "10007", "录制视频失败");
        }

        return res;
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String fileDir, String fileName, Context context) {
        return 0;
    }

    /**
     * Clears mIsRecording and thumbPath whether the native stop succeeds or fails, so the player
     * never stays in the recording state. Only the success event carries the thumbnail path.
     */
    @Override
    public int stopRecordLocalMp4() {
        int res = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
        if (res == 0) {
            L.e(TAG, "stopRecordLocalMp4 success");
            mIsRecording = false;
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.RECORD, SUB_ACTION.STOP, thumbPath);
            thumbPath = null;
        } else {
            L.e(TAG, "stopRecordLocalMp4 failure");
            mIsRecording = false;
            thumbPath = null;
            CameraEventSender.sendFailEvent(mDevID, ACTION.RECORD, SUB_ACTION.STOP, "10008", "关闭录制视频失败");
        }
        return res;
    }


    private void audioOpenCapture() {
        TuyaCameraSDK.audioOpenCapture();
    }

    private void audioCloseCapature() {
        TuyaCameraSDK.audioCloseCapture();
    }

    /**
     * If the audio parameters are not known yet, it starts a request and reports fail code 10009
     * at once, so the caller has to retry. On success, mIsTalking is set before capture opens, so
     * speaker echo data is forwarded from then on.
     */
    @Override
    public void startAudioTalk() {
        L.e(TAG, "startAudioTalk start");
        if (!initAudioParams) {
            getAudioParams();
            CameraEventSender.sendFailEvent(mDevID, ACTION.TALK, SUB_ACTION.START, "10009", "对讲初始化");
            return;
        }
        TuyaCameraSDK.startAudioTalk(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "startAudioTalk onSuccess");
                mIsTalking = true;
                audioOpenCapture();
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.TALK, SUB_ACTION.START);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "startAudioTalk onFailure");
                mIsTalking = false;
                CameraEventSender.sendFailEvent(mDevID, ACTION.TALK, SUB_ACTION.START, "10009", "开启对讲失败");
            }
        }, System.identityHashCode(this));
    }

    /**
     * Sends on the current session with no check for -1.
     */
    private void sendAudioTalkData(byte[] outbuf, int length) {
        TuyaCameraSDK.sendAudioTalkData(sessionId, outbuf, length);
    }

    /**
     * Synchronous. If the native stop fails, mIsTalking stays true and capture stays open.
     */
    @Override
    public int stopAudioTalk() {
        int res = TuyaCameraSDK.stopAudioTalk(sessionId);
        if (res == 0) {
            L.e(TAG, "stopAudioTalk onSuccess");
            mIsTalking = false;
            audioCloseCapature();
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.TALK, SUB_ACTION.STOP);
        } else {
            L.e(TAG, "stopAudioTalk onFailure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.TALK, SUB_ACTION.STOP, "10010", "关闭对讲失败");
        }
        return res;
    }

    /**
     * The file is named after the current time in milliseconds inside filePath: "/pics" gives
     * "/pics/<millis>.png". The SNAP success event carries that full path.
     */
    @Override
    public int snapshot(String filePath, Context context, PLAYMODE playMode) {
        String allPath = filePath + "/" + String.valueOf(System.currentTimeMillis()) + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, allPath, System.identityHashCode(this));
        if (ret == 0) {
            L.e(TAG, "snapshot onSuccess  截屏操作成功");
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.SNAP, SUB_ACTION.NONE, allPath);
        } else {
            L.e(TAG, "snapshot onSuccess  截屏操作失败");
            CameraEventSender.sendFailEvent(mDevID, ACTION.SNAP, SUB_ACTION.NONE, "10013", "截屏操作失败");
        }
        return ret;
    }

    /**
     * Same capture as above with a caller-chosen name. It only returns the native code and sends
     * no events.
     */
    @Override
    public int snapshot(String filePath, String fileName) {
        String allPath = filePath + "/" + fileName + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, allPath, System.identityHashCode(this));
        L.e(TAG, "snapshot  截屏操作 ret " + ret);
        return ret;
    }

    /**
     * Builds a yyyyMM range by zero-padding the month: month 5 appends "05" and month 11 appends
     * "11". mMonthKey is updated only when the query succeeds.
     */
    @Override
    public void queryRecordDaysByMonth(int year, int month) {
        String range = String.valueOf(year);
        if (month < 10) {
            range += "0" + String.valueOf(month);
        } else {
            range += String.valueOf(month);
        }
        final String queryMonth = range;

        TuyaCameraSDK.getRecordDaysByMonth(sessionId, range, new OperationCallBack() {//获取日历回调
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.e(TAG, "getRecordDaysByMonth onSuccess");
                mMonthKey = queryMonth;
                CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "getRecordDaysByMonth onFailure");
                mMonthKey = null;
                CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_MONTH_DATE, "10011", "获取回放日期失败");
            }
        }, System.identityHashCode(this));
    }

    /**
     * Appends a zero-padded month and day to the year, so month 3 and day 7 add "0307".
     */
    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day) {
        String range = String.valueOf(year);
        if (month < 10)
            range += "0" + String.valueOf(month);
        else
            range += String.valueOf(month);
        if (day < 10)
            range += "0" + String.valueOf(day);
        else
            range += String.valueOf(day);
        final String queryRange = range;
        TuyaCameraSDK.getRecordFragmentsByDay(sessionId, range, new OperationCallBack() {//获取日历对应时间片段回调
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (TextUtils.isEmpty(data)) {
                    L.e(TAG, "getRecordFragmentsByDay onSuccess  获取数据为空");
                    CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, "10012",
                            "获取当天的回放视频片段数据为空");
                } else {
                    L.e(TAG, "getRecordFragmentsByDay onSuccess");
                    // A reply that parses to zero items is reported as fail code 10012 even though
                    // the native call succeeded. Only a non-empty list updates mDayKey and is sent
                    // on.
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    if (recordInfoBean.getCount() == 0) {
                        CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, "10012",
                                "获取当天的回放视频片段数据为空");
                    } else {
                        mDayKey = queryRange;
                        CameraEventSender.sendSuccessEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, recordInfoBean.getItems());
                    }
                }

            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.e(TAG, "getRecordFragmentsByDay onFailure");
                CameraEventSender.sendFailEvent(mDevID, ACTION.PLAYBACK_DATA, SUB_ACTION.REQUEST_DAY_DATE, "10012",
                        "获取当天的回放视频片段数据失败");
                mDayKey = null;
            }
        }, System.identityHashCode(this));
    }

    /**
     * Synchronous, addressed by device id. A return of 0 sends CLOUD_CONFIG_DATA success and
     * anything else sends code 10020.
     */
    @Override
    public int configCloudDataTags(String inData) {
        int ret = TuyaCameraSDK.configCloudDataTags(mDid, inData, System.identityHashCode(this));
        if (ret == 0) {
            L.e(TAG, "configCloudDataTags onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.CLOUD_CONFIG_DATA);
        } else {
            L.e(TAG, "configCloudDataTags onFailure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.CLOUD_CONFIG_DATA, "10020", "云存储数据错误");
        }
        return ret;
    }

    /**
     * Passes the caller's own callbacks straight through, so this method sends no events itself.
     */
    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, boolean needEncrypted, String authParams, String encryptKey,
                                           OperationCallBack startCallback, OperationCallBack stopCallback) {
        L.e(TAG, "playCloudDataWithStartTime --------------" + mDid);
        TuyaCameraSDK.playCloudDataWithStartTime(mDid, startTime, endTime, needEncrypted, authParams, encryptKey, startCallback, stopCallback, System.identityHashCode(this));
    }

    /**
     * Synchronous cloud control by device id: 0 means success, anything else sends code 10017.
     */
    @Override
    public int pausePlayCloudVideo() {
        int ret = TuyaCameraSDK.pausePlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.e(TAG, "pausePlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.PAUSE);
        } else {
            L.e(TAG, "pausePlayCloudVideo onFailure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.PAUSE, "10017", "获取当天的回放视频片段数据为空");
        }
        return ret;
    }

    /**
     * Same pattern as pausePlayCloudVideo, with code 10018 on failure.
     */
    @Override
    public int resumePlayCloudVideo() {
        int ret = TuyaCameraSDK.resumePlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.e(TAG, "resumePlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.RESUME);
        } else {
            L.e(TAG, "resumePlayCloudVideo onFailure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.RESUME, "10018", "获取当天的回放视频片段数据为空");
        }
        return ret;
    }

    /**
     * Same pattern, with code 10019 on failure.
     */
    @Override
    public int stopPlayCloudVideo() {
        int ret = TuyaCameraSDK.stopPlayCloudData(mDid, System.identityHashCode(this));
        if (ret == 0) {
            L.e(TAG, "stopPlayCloudVideo onSuccess");
            CameraEventSender.sendSuccessEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.STOP);
        } else {
            L.e(TAG, "stopPlayCloudVideo onFailure");
            CameraEventSender.sendFailEvent(mDevID, ACTION.CLOUD_VIDEO, SUB_ACTION.STOP, "10019", "获取当天的回放视频片段数据为空");
        }
        return ret;
    }


    /**
     * Full teardown, done only if a device was created: shut down the shared thread pool, release
     * native audio, destroy the device, then uninitialise the SDK. The ids, session and type are
     * reset even when there was no device.
     */
    @Override
    public void destroyCamera() {
        if (mDid != null) {
            UPThreadPoolManager.getInstance().shutDown();
            TuyaCameraSDK.audioUninit();
            TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
            TuyaCameraSDK.uninitSDK();
        }
        mDid = null;
        sessionId = -1;
        mP2PType = -1;
    }

    /**
     * Destroys only the native device. SDK, audio, the thread pool and sessionId are left as they
     * are.
     */
    @Override
    public void destoryCloud() {
        if (mDid != null) {
            TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
            mDid = null;
        }
    }

    @Override
    public int checkDeviceOnline(String p2PId) {
        return 0;
    }

    /**
     * Hands the result string from the MQTT bean callback to the native P2P signalling parser.
     */
    @Override
    public void onResult(String result) {
        TuyaCameraSDK.parseMqttP2pMessage(result);
    }
}
