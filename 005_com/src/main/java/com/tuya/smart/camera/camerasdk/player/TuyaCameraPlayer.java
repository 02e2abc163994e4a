/*
 * Adapts the native camera SDK in TuyaCameraSDK to the ICameraP2P interface for one device at a
 * time. Constructors load the native library once per process, and createDevice initializes the
 * native SDK once, stores the device id and registers this object to receive native callbacks.
 * connect then stores the session id that preview, playback, clarity, talk and record queries use.
 * Decoded video, audio and session events coming back from native code go to one static listener,
 * or back into native audio playback and talk. Most native calls are tagged with
 * System.identityHashCode(this). destroyCamera tears down audio, the device and the SDK, so the
 * next createDevice initializes again.
 */
package com.tuya.smart.camera.camerasdk.player;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.RecordInfoBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.monitor.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.utils.Constants;
import com.tuya.smart.camera.camerasdk.utils.MD5Utils;
import com.tuya.smart.camera.tuyadeleagte.ICameraP2P;
import com.tuya.smart.camera.tuyadeleagte.OnDelegateCameraListener;

import java.nio.ByteBuffer;

/**
 * Plays two roles. As ICameraP2P it is driven by the app. As IRegistorIOTCListener and
 * IRegistorTalkListener it is handed to TuyaCameraSDK in createDevice, and native frames and
 * echo-cancelled audio then arrive through its receive methods.
 */
public class TuyaCameraPlayer implements IRegistorIOTCListener, ICameraP2P, IRegistorTalkListener {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = TuyaCameraPlayer.class.getName();
    /**
     * Set by createDevice and null until then; device-keyed calls (mute, snapshot, local
     * recording, cloud playback, destroy) pass it to native code.
     */
    private String mDid;

    /**
     * Holds the value returned by connect and stays 0 before that; every session-keyed native call
     * uses it, and connect treats only values above 0 as success.
     */
    private int sessionId; // 会话id
    /**
     * Starts true so the first PCM frame pushes its format to native playback; destroyCamera sets
     * it back to true.
     */
    private boolean isSetAudioParams = true; // 是否设置过语音回调参数
    /**
     * Gates receiveSpeakerEchoData. A successful startAudioTalk sets it, a successful
     * stopAudioTalk clears it, and a failed stop leaves it true.
     */
    private boolean isTalking; //记录是否在语音对讲

    /**
     * Uses the default loader, which calls System.loadLibrary.
     */
    public TuyaCameraPlayer() {
        this(sLocalLibLoader);
    }

    /**
     * Every construction calls the loader, but loadLibrariesOnce loads only on the first
     * successful call in the process.
     */
    public TuyaCameraPlayer(ITuyaLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
    }


    /**
     * Static, so every instance shares one listener and the last registration wins. Each
     * forwarding path checks it for null, so events are silently dropped while no listener is
     * registered.
     */
    private static OnDelegateCameraListener mIRegistorListener;


    @Override
    public void registorTuyaCameraListener(OnDelegateCameraListener listener) {
        mIRegistorListener = listener;
    }

    @Override
    public void unReigstorTuyaCameraLisener() {
        mIRegistorListener = null;
    }

    /**
     * Default loader: it passes the name to System.loadLibrary and lets UnsatisfiedLinkError or
     * SecurityException propagate to the caller.
     */
    public final static ITuyaLibLoader sLocalLibLoader = new ITuyaLibLoader() {
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            System.loadLibrary(libName);
        }
    };

    /**
     * Volatile flag guarded by the class lock; it records that the native library has been loaded.
     */
    private static volatile boolean mIsLibLoaded = false;

    /**
     * Locking on the class object means concurrent constructors load the library once. If
     * loadLibrary throws, the flag stays false, so a later call tries again. A null loader falls
     * back to System.loadLibrary.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TuyaCameraPlayer.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader;
                }
                // 加载类库
                libLoader.loadLibrary("TYCameraSDK");
                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Process-wide flag. It is set only after the full init sequence in initNativeOnce and cleared
     * by destroyCamera.
     */
    private static volatile boolean mIsNativeInitialized = false;

    /**
     * Because the flag is static, the initString of a later createDevice is ignored until some
     * instance runs destroyCamera. The order is SDK init, then audio logging, then audio init.
     */
    private static void initNativeOnce(String initString, int p2pType, String configFolder) {
        synchronized (TuyaCameraPlayer.class) {
            if (!mIsNativeInitialized) {
                // Only type 2 is accepted; any other value logs and returns without setting the
                // flag. createDevice always passes 2.
                if (2 != p2pType) {
                    Log.e("TuyaCameraPlayer", "not support!");
                    return;
                }
                /**
                 * 初始化SDK
                 */
                TuyaCameraSDK.initSDK_V2(initString);
                /**
                 * 设置音频日志并初始化音频
                 */
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * iOT视频会话回调的视频帧方法
     *
     * @param sessionId
     * @param y
     * @param u
     * @param v
     * @param videoFrameInfo
     * @param camera
     */
    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo videoFrameInfo, Object camera) {
        // Passes the three plane buffers through unchanged and unpacks width, height and timestamp
        // from the frame info; nothing is copied here.
        if (mIRegistorListener != null) {
            mIRegistorListener.onReceiveFrameYUVData(sessionId, y, u, v, videoFrameInfo.nWidth, videoFrameInfo.nHeight, videoFrameInfo.nTimeStamp, camera);
        }
    }

    /**
     * iOT视频会话回调的音频帧方法
     *
     * @param sessionId
     * @param pcm
     * @param audioFrameInfo
     * @param camera
     */
    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        // A null buffer is ignored, so no playback params are set and nothing is played.
        if (null == pcm) {
            return;
        }
        // Copies capacity bytes starting at the buffer's current position, so the buffer must be
        // positioned at its start and filled to capacity. For example, a 640-byte buffer becomes a
        // 640-byte array handed to playAudioFrame.
        int iLen = pcm.capacity();
        byte[] pbPCMData = new byte[iLen];
        pcm.get(pbPCMData, 0, iLen);
        // Only the first frame's sample rate and channel count configure playback, for example
        // 8000 Hz mono. Later frames in another format do not change them until destroyCamera
        // resets the flag.
        if (isSetAudioParams) {
            TuyaCameraSDK.audioSetPlaybackParams(audioFrameInfo.nSampleRate, audioFrameInfo.nChannelNum);
            isSetAudioParams = false;
        }
        TuyaCameraSDK.playAudioFrame(pbPCMData, iLen);
    }

    /**
     * 语音回音消除后的pcm音频回调
     *
     * @param pcm
     */
    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        // Echo-cancelled microphone audio is discarded unless a talk session has been confirmed,
        // so nothing is sent before startAudioTalk succeeds or after stopAudioTalk succeeds.
        if (isTalking) {
            if (null == pcm) {
                return;
            }
            int iLen = pcm.capacity();
            Log.d(TAG, "receiveSpeakerEchoData pcmlength " + iLen);
            byte[] pbPCMData = new byte[iLen];
            pcm.get(pbPCMData, 0, iLen);
            // Sends the copied buffer on the current sessionId, which connect set.
            TuyaCameraSDK.sendAudioTalkData(sessionId, pbPCMData, iLen);
        }
    }

    /**
     * 会话状态变化回调
     *
     * @param camera
     * @param sessionId
     * @param sessionStatus
     */
    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Forwards the status unchanged; nothing in this class reacts to it itself.
        if (mIRegistorListener != null) {
            mIRegistorListener.onSessionStatusChanged(camera, sessionId, sessionStatus);
        }
    }

    /**
     * No-op; messages passed here are dropped.
     */
    @Override
    public void sendMessageThroughMqtt(String protoc

            , String payload) {
    }

    @Override
    public String getAPIVersion() {
        return TuyaCameraSDK.getApiVersion();
    }

    /**
     * 创建设备
     *
     * @param did       did
     * @param initStr
     * @param p2pConfig
     * @param isOnline
     */
    @Override
    public void createDevice(String did, String initStr, String p2pConfig, boolean isOnline) {
        // A null device id throws at once. A null initStr or p2pConfig throws with its own message
        // before any native call is made.
        if (did == null) {
            throw new RuntimeException(" did is not null, please review your code  !!! ");
        }
        if (initStr == null || p2pConfig == null) {
            throw new RuntimeException(" initString is not null, please review your code  !!! ");
        }

        // The two strings are joined with a colon; "A" and "B" give "A:B".
        String initString = initStr + ":" + p2pConfig;
        // Passes type 2 so the type check in initNativeOnce succeeds; after the first time this is
        // a no-op until destroyCamera.
        initNativeOnce(initString, 2, "");
        mDid = did;
        // A return of 0 means success. Only then is this object registered as the native frame and
        // talk listener; any other value is passed as-is to onCreateDeviceFail.
        int ret = TuyaCameraSDK.createDevice(mDid, this, System.identityHashCode(this));
        if (ret == 0) {
            TuyaCameraSDK.setmIRegistorListener(this);
            TuyaCameraSDK.setmIRegistorTalkListener(this);
            if (mIRegistorListener != null) {
                mIRegistorListener.onCreateDeviceSuccess();
            }
        } else {
            if (mIRegistorListener != null) {
                mIRegistorListener.onCreateDeviceFail(ret);
            }
        }
    }

    //连接设备


    /**
     * device connect
     *
     * @param data
     */
    @Override
    public void connect(String... data) {
        // Requires at least three non-null elements. Fewer than three elements throws
        // ArrayIndexOutOfBoundsException from these checks. data[0] is checked but not used, and
        // the device comes from mDid, so createDevice must run first.
        if (data == null || data[0] == null || data[1] == null || data[2] == null) {
            throw new RuntimeException(" did、pwd、local is not null, please review your code  !!! ");
        }
        String pwd = data[1];
        String local = data[2];
        // hash the password together with the local key
        String enbyt = MD5Utils.md5AsBase64(pwd + "||" + local);
        String token = "";
        // The returned value becomes the session id used by later calls, and is stored before the
        // talk params request and before the listener is notified. The empty token and the fixed
        // user string are passed as they stand.
        sessionId = TuyaCameraSDK.connect(mDid, "admin", enbyt, token, System.identityHashCode(this));
        // Requested right after connect, even when sessionId is not positive; its result
        // configures microphone capture for later talk.
        TuyaCameraSDK.getAudioTalkParams(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                Log.d(TAG, "getAudioTalkParams onSuccess " + data);
                JSONObject jsonObject = null;
                // These defaults are kept when a key is missing or parsing throws JSONException.
                // For example, {"samplerate":16000} gives 16000 Hz with 1 channel.
                int samplerate = 8000, channels = 1;
                try {
                    jsonObject = JSONObject.parseObject(data);
                    if (jsonObject.containsKey("samplerate")) {
                        samplerate = jsonObject.getIntValue("samplerate");
                    }
                    if (jsonObject.containsKey("channels")) {
                        channels = jsonObject.getIntValue("channels");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TuyaCameraSDK.audioSetCaptureParams(samplerate, channels);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                Log.d(TAG, "getAudioTalkParams onFailure " + errCode);
            }
        }, System.identityHashCode(this));
        // A positive sessionId counts as success; zero or a negative code goes to
        // onChannelOtherStatus unchanged.
        if (mIRegistorListener != null) {
            if (sessionId > 0) {
                mIRegistorListener.onChannel0StartSuccess();
            } else {
                mIRegistorListener.onChannelOtherStatus(sessionId);
            }
        }
    }

    @Override
    public void connectPlayback() {

    }

    /**
     * 断开设备连接
     */
    @Override
    public void disconnect() {
        // Only ends the native session; sessionId, mDid and isTalking keep their values.
        TuyaCameraSDK.disconnect(sessionId);
    }

    // 获取视频清晰度
    @Override
    public void getVideoClarity() {
        // The asynchronous result is reported through onDefinitionStatusCallback.
        TuyaCameraSDK.getVideoClarity(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                Log.d(TAG, "getVideoClarity success");
                // Defaults to -1 when cur_mode is absent or the JSON fails to parse. The failure
                // path also reports -1, and both paths pass true, so listeners must check the mode
                // value.
                int mode = -1;
                JSONObject json = null;
                String msg = data;
                msg.replace("\"", "\\\"");
                try {
                    json = JSONObject.parseObject(data);
                    if (json.containsKey("cur_mode")) {
                        mode = json.getIntValue("cur_mode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mIRegistorListener != null) {
                    mIRegistorListener.onDefinitionStatusCallback(true, mode);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onDefinitionStatusCallback(true, -1);
                }
            }
        }, System.identityHashCode(this));
    }

    @Override
    public void setVideoClarity(int mode) {
        // Same reporting scheme as getVideoClarity, except that the reply is read from the "mode"
        // key rather than "cur_mode".
        TuyaCameraSDK.setVideoClarity(sessionId, mode, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                Log.d(TAG, "setVideoClarity success");
                JSONObject json = null;
                String msg = data;
                msg.replace("\"", "\\\"");
                int mode = -1;
                try {
                    json = JSONObject.parseObject(data);
                    if (json.containsKey("mode")) {
                        mode = json.getIntValue("mode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mIRegistorListener != null) {
                    mIRegistorListener.onDefinitionStatusCallback(true, mode);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onDefinitionStatusCallback(true, -1);
                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * 开始预览
     */
    @Override
    public void startPreview() {
        // Asks native code to start the live stream on the current session; frames then arrive
        // through receiveFrameYUVData.
        TuyaCameraSDK.startPlay(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPreviewSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPreviewFail(errCode);
                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * 停止预览
     *
     * @return 始终为 0
     */
    @Override
    public int stopPreview() {
        // Both callbacks are empty, so the stop result is never reported and 0 is returned at
        // once.
        TuyaCameraSDK.stopPlay(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
            }
        }, System.identityHashCode(this));
        return 0;
    }

    @Override
    public void setMute(final ICameraP2P.PLAYMODE playModel, final int mute, final Context context) {
        // Keyed by device id rather than session. Local playback changes only after native
        // success: mute 0 opens playback and switches the route to the speaker, and any other
        // value closes playback.
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mute == 0) {
                    audioOpen();
                    Constants.changeToSpeaker(context);
                } else {
                    audioClose();
                }
                if (mIRegistorListener != null) {
                    mIRegistorListener.onMuteOperateSuccess(playModel, mute);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onMuteOperateFail(playModel);
                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * Opens native audio playback; called by setMute when unmuting.
     */
    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    /**
     * Closes native audio playback; called by setMute for any nonzero mute value.
     */
    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    @Override
    public void init(Object encodeDevice) {

    }

    @Override
    public void generateCameraView(Object cameraView) {
    }

    @Override
    public void destroyCameraView() {
    }

    @Override
    public int getMute() {
        // Returns the native mute state directly, with no local caching.
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    public void startPlayBack(final int startTime, final int stopTime, final int playTime) {
        // The start, stop and play times are passed through unchanged. The first callback reports
        // whether playback started. The second reports the end of playback on success, or a
        // failure after playback began.
        TuyaCameraSDK.startPlayBack(sessionId, startTime, stopTime, playTime, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {

                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackStartSuccess();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {

                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackStartFail(String.valueOf(errCode), "");
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackEnd();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackEnterFail(String.valueOf(errCode), "");
                }
            }
        }, System.identityHashCode(this));
    }

    @Override
    public void pausePlayBack() {

        // Synchronous. A return of 0 reports success, and any other code is passed to the listener
        // as a string with an empty message.
        int ret = TuyaCameraSDK.pausePlayBack(sessionId, System.identityHashCode(this));
        if (ret == 0) {
            if (mIRegistorListener != null) {
                mIRegistorListener.onPlaybackPauseSuccess();
            }
        } else {
            if (mIRegistorListener != null) {
                mIRegistorListener.onPlaybackPauseFail(String.valueOf(ret), "");
            }
        }
    }

    @Override
    public void resumePlayBack() {
        // Synchronous; same result mapping as pausePlayBack.
        int ret = TuyaCameraSDK.resumePlayBack(sessionId, System.identityHashCode(this));
        if (ret == 0) {
            if (mIRegistorListener != null) {
                mIRegistorListener.onPlaybackResumeSuccess();
            }
        } else {
            if (mIRegistorListener != null) {
                mIRegistorListener.onPlaybackResumeFail(String.valueOf(ret), "");
            }
        }
    }

    @Override
    public void stopPlayBack() {
        // A successful stop reports onPlaybackEnd, the same event as when playback reaches its
        // end, so listeners cannot tell the two apart.
        TuyaCameraSDK.stopPlayBack(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackEnd();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onPlaybackEndFail();
                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * 开始录制 mp4 视频
     */
    @Override
    public int startRecordLocalMp4(String path, String fileName, final Context context) {
        // Returns the native result code directly; the context argument is not used.
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName, "", System.identityHashCode(this));
        return ret;
    }

    /**
     * 开始录制 mp4 视频
     */
    @Override
    public int startRecordLocalMp4WithoutAudio(String path, String fileName, Context context) {
        // Returns the native result code directly; the context argument is not used.
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName, "", System.identityHashCode(this));
        return ret;
    }

    /**
     * 停止录制 mp4 视频
     */
    @Override
    public int stopRecordLocalMp4() {
        // Stops recording for the device id and returns the native code.
        int ret = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(this));
        return ret;
    }

    /**
     * Starts microphone capture, which feeds receiveSpeakerEchoData.
     */
    private void audioOpenCapture() {
        TuyaCameraSDK.audioOpenCapture();
    }

    private void audioCloseCapature() {
        TuyaCameraSDK.audioCloseCapture();
    }

    @Override
    public void startAudioTalk() {
        // isTalking is set before capture opens, so the first echo-cancelled buffers are already
        // forwarded. On failure the flag stays false and capture stays closed.
        TuyaCameraSDK.startAudioTalk(sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                isTalking = true;
                audioOpenCapture();
                if (mIRegistorListener != null) {
                    mIRegistorListener.onSpeakSuccessCallback();
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                isTalking = false;
                if (mIRegistorListener != null) {
                    mIRegistorListener.onSpeakFailueCallback(errCode);
                }
            }
        }, System.identityHashCode(this));
    }

    @Override
    public int stopAudioTalk() {
        // Synchronous. On 0 it clears the flag and closes capture. Any other code keeps isTalking
        // true, so echo data keeps being sent, and that code is both reported and returned.
        int ret = TuyaCameraSDK.stopAudioTalk(sessionId);
        if (ret == 0) {
            isTalking = false;
            audioCloseCapature();
            if (mIRegistorListener != null) {
                mIRegistorListener.onStopSpeakSuccessCallback();
            }
        } else {
            isTalking = true;
            if (mIRegistorListener != null) {
                mIRegistorListener.onStopSpeakFailueCallback(ret);
            }
        }
        return ret;
    }

    @Override
    public void snapshot(Context context, String filePath, ICameraP2P.PLAYMODE playMode) {
        // Synchronous, keyed by device id; filePath is passed through, and the result maps to
        // success only on 0.
        int ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(this));
        if (ret == 0) {
            if (mIRegistorListener != null) {
                mIRegistorListener.onSnapshotSuccessCallback();
            }
        } else {
            if (mIRegistorListener != null) {
                mIRegistorListener.onSnapshotFailCallback();
            }
        }
    }

    @Override
    public void queryRecordDaysByMonth(final int year, final int month) {
        // Builds yyyy followed by a two-digit month: month 7 becomes "07" and month 11 stays "11".
        // The listener gets back the original year and month.
        String time = String.valueOf(year);
        if (month < 10) {
            time += "0" + String.valueOf(month);
        } else {
            time += String.valueOf(month);
        }

        final String queryMonth = time;
        TuyaCameraSDK.getRecordDaysByMonth(sessionId, queryMonth, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onQueryPlaybackDataSuccessByMonth(year, month, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onQueryPlaybackDataFailureByMonth(errCode, "");
                }
            }
        }, System.identityHashCode(this));
    }

    @Override
    public void queryRecordTimeSliceByDay(final int year, final int month, final int day) {
        // Builds yyyyMMdd with both month and day zero-padded, so day 5 becomes "05". The same
        // string is handed back to the listener with the results.
        String day2 = String.valueOf(year);
        if (month < 10) {
            day2 += "0" + String.valueOf(month);
        } else {
            day2 += String.valueOf(month);
        }
        if (day < 10) {
            day2 += "0" + String.valueOf(day);
        } else {
            day2 += String.valueOf(day);
        }

        final String queryDay = day2;
        TuyaCameraSDK.getRecordFragmentsByDay(sessionId, queryDay, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                if (mIRegistorListener != null) {
                    // The reply is parsed into RecordInfoBean only when a listener exists, and
                    // only its items list is forwarded.
                    RecordInfoBean recordInfoBean = JSONObject.parseObject(data, RecordInfoBean.class);
                    mIRegistorListener.onQueryPlaybackDataSuccessByDay(queryDay, recordInfoBean.getItems());
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                if (mIRegistorListener != null) {
                    mIRegistorListener.onQueryPlaybackDataFailureByDay(errCode, "");
                }
            }
        }, System.identityHashCode(this));
    }

    /**
     * 云存储
     **/
    public int configCloudDataTags(String jsonData) {
        // The cloud-storage methods below are thin pass-throughs keyed by device id and return
        // native codes directly.
        int ret = TuyaCameraSDK.configCloudDataTags(mDid, jsonData, System.identityHashCode(this));
        return ret;
    }

    public void playCloudDataWithStartTime(long mStartTime, long mEndTime, boolean isEvent, String jsonData, String jsonEncryptKey, OperationCallBack callBack, OperationCallBack playCallBack) {
        // Both callbacks go straight to native code; the shared listener is not involved in cloud
        // playback.
        TuyaCameraSDK.playCloudDataWithStartTime(mDid, mStartTime, mEndTime, isEvent, jsonData, jsonEncryptKey, callBack, playCallBack, System.identityHashCode(this));
    }

    public int pausePlayCloudVideo() {
        int ret = TuyaCameraSDK.pausePlayCloudData(mDid, System.identityHashCode(this));
        return ret;
    }

    public int resumePlayCloudVideo() {
        int ret = TuyaCameraSDK.resumePlayCloudData(mDid, System.identityHashCode(this));
        return ret;
    }

    public int stopPlayCloudVideo() {
        int ret = TuyaCameraSDK.stopPlayCloudData(mDid, System.identityHashCode(this));
        return ret;
    }

    //销毁设备

    /**
     * 销毁设备对象
     */
    @Override
    public void destroyCamera() {
        // Reset so the first PCM frame of the next device sets the playback format again.
        isSetAudioParams = true;
        /**
         * 释放音频
         */
        TuyaCameraSDK.audioUninit();
        // Teardown runs audio first, then the device, then the whole SDK, and finally the native
        // listeners are cleared.
        TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
        TuyaCameraSDK.uninitSDK();
        // Clearing the static flag lets the next createDevice run initNativeOnce again. Because
        // the flag is shared, this affects every instance. sessionId, mDid and isTalking are not
        // reset.
        mIsNativeInitialized = false;
        TuyaCameraSDK.clearCameraListener();
    }

}
