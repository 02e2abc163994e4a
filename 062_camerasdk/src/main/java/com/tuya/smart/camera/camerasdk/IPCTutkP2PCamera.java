/*
 * Drives one camera over a TUTK IOTC peer-to-peer link through a MyCamera instance, offering live
 * preview, recorded playback, two-way talk, snapshots, local MP4 recording, mute and clarity
 * control behind the abstract P2P camera contract. Most operations only send a command and store
 * their OperationDelegateCallBack in a field. The single OnTutkCameraListener later receives the
 * device reply and invokes that stored callback. Connecting is a chain: connect sends the hashed
 * password, connectSuccess starts channel 0, the live channel's start success reports success and
 * enters the playback channel, and that channel's start sets mIsPlaybackChanelOpenSuccess. Audio
 * playback and capture go through static native methods whose libraries and engine are set up by
 * static guarded helpers, and each instance registers itself so speaker echo data can reach it
 * while talking.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.Region;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.camera.camerasdk.bean.AudioSample;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.view.TutkMoniterView;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.bean.MonthDays;
import com.tuya.smart.camera.ipccamerasdk.p2p.AbsTutkCameraP2P;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.tutk.MyCamera;
import com.tuya.tutk.OnTutkCameraListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供视频流数据
 */
@Keep
public class IPCTutkP2PCamera extends AbsTutkCameraP2P implements IRegistorTalkListener {

    /**
     * Set only through generateCameraView. Preview and playback attach the camera to it when it is
     * non-null, and playback start success is reported only if it exists.
     */
    public TutkMoniterView mVideoView;
    /**
     * Derived in connect as an MD5 Base64 of auth and local key, then reused for every channel
     * start, so connect must run before any channel can open.
     */
    public String mPwd;

    /**
     * Created in the constructor and never reassigned here, yet most methods still check it for
     * null before sending commands.
     */
    public MyCamera mCamera;
    /**
     * Passed as the third argument of every startShow call, for both live and playback.
     */
    public boolean isRunSoft = true;
    /**
     * True only after the live channel start succeeds. Connect failure, disconnection and
     * disconnect all clear it.
     */
    public boolean isConnecting = false;
    public boolean mIsTalking = false;
    /**
     * Tracks whether live or playback audio is playing. startAudioTalk reads it to pick the audio
     * mode.
     */
    public boolean mIsAudioPlaying = false;
    public boolean mIsRecording = false;
    /**
     * Fixed at 0 for live video. Pause, resume, playback mute, clarity, record queries and
     * playback-channel entry are all addressed through this index.
     */
    public int mLiveChannelIndex = 0;
    /**
     * Stays -1 until onPlaybackEnterSuccess stores the index the device returns. Snapshots,
     * playback display and playback listening use it.
     */
    public int mPlaybackChannelIndex = -1;
    /**
     * 1 means muted and 0 unmuted, as documented on setMute. Disconnection resets both mute fields
     * to 1.
     */
    public int isPreviewMute = 1;
    public int isPlayBackMute = 1;

    /**
     * Supplied by createDevice(callBack, config) and read by the single-argument connect. If that
     * call never happened, connect returns without doing anything.
     */
    public ConfigCameraBean configCameraBean;

    /**
     * 标记回放通道还需不需要重新开启
     */
    public boolean mIsPlaybackChanelOpenSuccess = false;

    /**
     * 音频采样率
     */
    public int mSamplerateinhz = 8000;
    /**
     * Added to the SDK's camera list in the constructor and removed by removeOnP2PCameraListener.
     * It holds this object as the talk listener only through a weak reference.
     */
    public TuyaIOTCameraInfo mCameraInfo;

    public static final String TAG = "TutkCamera";

    /**
     * Set by either connect overload. Every connection-level outcome in the listener invokes it,
     * including failure to enter the playback channel.
     */
    public OperationDelegateCallBack connectCallback;

    /**
     * Native libraries are loaded first because every IOTC call that follows is native. Session
     * timeout, master region and auto wake-up are applied on each construction. A failed region
     * call is only logged, and the audio engine is initialized only if no earlier instance did so.
     */
    public IPCTutkP2PCamera() {
        loadLibrariesOnce(LOCAL_LIB_LOADER);
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
        int ret = IOTCAPIs.IOTC_Set_Master_Region(getRegion());
        if (ret < 0) {
            L.d(TAG, "Set_master_error ret= " + ret);
        }
        MyCamera.init(null, "TY");
        IOTCAPIs.IOTC_WakeUp_Setup_Auto_WakeUp(1);
        // The listener is attached right after creation, so device events arriving after connect
        // are routed into this object.
        mCamera = new MyCamera();
        mCamera.setOnTutkCameraListener(mOnTutkCameraListener);
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorTalkListener(new WeakReference<IRegistorTalkListener>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        initNativeOnce("");
    }

    /**
     * Maps the logged-in user's domain region code to a master region: "AY" gives CN, "AZ" gives
     * US and "EU" gives EU. No user, no domain or any other code falls back to REGION_ALL.
     */
    private Region getRegion() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null || user.getDomain() == null) {
            return Region.REGION_ALL;
        }
        if ("AY".equals(user.getDomain().getRegionCode())) {
            return Region.REGION_CN;
        } else if ("AZ".equals(user.getDomain().getRegionCode())) {
            return Region.REGION_US;
        } else if ("EU".equals(user.getDomain().getRegionCode())) {
            return Region.REGION_EU;
        }
        return Region.REGION_ALL;
    }

    private void audioOpenCapture() {
        // Capture is keyed by this object's identity hash, the same value that tags frame-data
        // events in onreceiveFrameDataCallback.
        TuyaCameraSDK.audioOpenCaptureForTUTK("xxxxxx", 0, System.identityHashCode(this));
    }

    private void audioCloseCapature() {
        TuyaCameraSDK.audioCloseCapture();
    }


    /**
     * One listener is bound to mCamera in the constructor. Every device reply enters here and is
     * translated into a call on the callback field stored by the matching request.
     */
    public OnTutkCameraListener mOnTutkCameraListener = new OnTutkCameraListener() {
        @Override
        public void onAudioOutFormat(int channelId, int nInputFormat, int nSampleRate) {
            // The reported format is first normalized to 8000 or 16000, so playback and capture
            // always share one of those two rates.
            setSampleRateInHz(nSampleRate);
            TuyaCameraSDK.audioSetPlaybackParams(mSamplerateinhz, 1);
            TuyaCameraSDK.audioSetCaptureParams(mSamplerateinhz, 1);
        }

        @Override
        public void connectSuccess() {
            // The link is up but no channel is open yet. Channel 0 is started with user "admin"
            // and the password from connect, and the caller hears of success only when
            // onChannelStartSuccess reports that channel.
            L.d(TAG, "connectSuccess.....start channel 0...");
            if (mCamera != null) {
                mCamera.start(0, "admin", mPwd);
            }
        }

        @Override
        public void connectFail(String errorId, String errorMsg) {
            L.d(TAG, "connectFail " + errorId + " errorMsg " + errorMsg);
            // Clears the connected flag and reports a fixed failure code to the connect callback.
            // The camera link itself is not torn down here.
            isConnecting = false;
            if (connectCallback != null) {
                connectCallback.onFailure(0, 0,
                        Integer.parseInt("10001"));
            }
        }

        @Override
        public void disconnected(String errorId, String errorMsg) {
            // Tears down the link and resets session state. A later connect therefore starts with
            // both audio paths muted and must enter the playback channel again.
            mCamera.disconnect();
            isPreviewMute = 1;
            isPlayBackMute = 1;
            isConnecting = false;
            mIsPlaybackChanelOpenSuccess = false;
            if (connectCallback != null) {
                connectCallback.onFailure(0, 0,
                        Integer.parseInt("10001"));
            }
        }

        @Override
        public void onChannelStartSuccess(int channelIndex) {
            L.d(TAG, "onChannelStartSuccess  channelId " + channelIndex);
            // The live channel finishing its start completes the connect. connectPlayback then
            // requests the playback channel plus the audio format, QVGA and definition, whose
            // replies arrive in other listener methods.
            if (mLiveChannelIndex == channelIndex) {
                isConnecting = true;
                if (connectCallback != null) {
                    connectCallback.onSuccess(0, 0,
                            "10001");
                }
                connectPlayback();
                return;
            }

            // A start matching the stored playback index marks playback as ready, which stops
            // connectPlayback from entering it again. Indexes matching neither channel are
            // ignored.
            if (mPlaybackChannelIndex == channelIndex)
                mIsPlaybackChanelOpenSuccess = true;
        }

        @Override
        public void onChannelOtherStatus(int errorCode) {
            L.d(TAG, "onChannelOtherStatus  errorCode " + errorCode);
            // Status 1 is treated as no error. Any other code is passed straight through as the
            // failure code of the connect callback.
            if (errorCode != 1) {
                if (connectCallback != null) {
                    connectCallback.onFailure(0, 0,
                            errorCode);
                }
            }
        }

        @Override
        public void onStartChannelCallback(int ret) {
            L.d(TAG, "onStartChannelCallback ... ret " + ret);
            // A return of 2 marks talking as started. Any other value reports failure to the talk
            // callback and leaves mIsTalking unchanged.
            if (ret == 2) {
                mIsTalking = true;
                if (startAudioCallback != null) {
                    startAudioCallback.onSuccess(0, 0,
                            "10006");
                }
            } else {
                if (startAudioCallback != null) {
                    startAudioCallback.onFailure(0, 0,
                            Integer.parseInt("10009"));
                }
            }

        }

        @Override
        public void onPlaybackEnterSuccess(int nChannelIndex) {
            L.d(TAG, "onPlaybackEnterSuccess...");
            if (mCamera != null) {
                // Stores the device-assigned playback index before starting it, so the following
                // onChannelStartSuccess can recognize that channel.
                mPlaybackChannelIndex = nChannelIndex;
                mCamera.start(mPlaybackChannelIndex, "admin", mPwd);
            }
        }

        @Override
        public void onPlaybackEnterFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackEnterFail...");
            // Failing to enter the playback channel is reported as a connection failure, even
            // though the live channel has already succeeded.
            if (connectCallback != null) {
                connectCallback.onFailure(0, 0,
                        Integer.parseInt("10001"));
            }
        }

        @Override
        public void onPlaybackStartSuccess() {
            L.d(TAG, "onPlaybackStartSuccess...");
            // Success for the start callback comes from showPlaybackView once rendering is
            // attached, not from here.
            showPlaybackView();
        }

        @Override
        public void onPlaybackStartFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackStartFail...");
            if (startPlaybackCallback != null) {
                startPlaybackCallback.onFailure(0, 0,
                        Integer.parseInt("10007"));
            }
        }

        @Override
        public void onPlaybackPauseSuccess() {
            L.d(TAG, "onPlaybackPauseSuccess...");
            if (pausePlaybackCallback != null) {
                pausePlaybackCallback.onSuccess(0, 0,
                        "10008");
            }
        }

        @Override
        public void onPlaybackPauseFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackPauseFail...");
            if (pausePlaybackCallback != null) {
                pausePlaybackCallback.onFailure(0, 0,
                        Integer.parseInt("10015"));
            }
        }

        @Override
        public void onPlaybackResumeSuccess() {
            L.d(TAG, "onPlaybackResumeSuccess...");
            if (resumePlaybackCallback != null) {
                resumePlaybackCallback.onSuccess(0, 0,
                        "10009");
            }
        }

        @Override
        public void onPlaybackResumeFail(String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackResumeFail... errorCode " + errorCode);
            if (resumePlaybackCallback != null) {
                resumePlaybackCallback.onFailure(0, 0,
                        Integer.parseInt("10021"));
            }
        }

        @Override
        public void onDefinitionStatusCallback(boolean isQuery, ORDER_DEFINITION status) {
            L.d(TAG, "onDefinitionStatusCallback... isQuery " + isQuery + "definition" + status);
            int result = -1;
            // Converts the definition to the clarity codes used by setVideoClarity: HD becomes
            // "4", NORMAL becomes "2" and anything else "-1". One callback field answers both
            // queries and set requests.
            if (status == ORDER_DEFINITION.HD) {
                result = 4;
            } else if (status == ORDER_DEFINITION.NORMAL) {
                result = 2;
            }
            if (mClaritycallBack != null) {
                mClaritycallBack.onSuccess(0, 0, String.valueOf(result));
            }
        }

        @Override
        public void onPlaybackEnd() {
            L.d(TAG, "onPlaybackEnd ... ");

            // The stop callback may have been stored by startPlayBack or by stopPlayBack,
            // whichever ran last. It is answered only when the device reports the end.
            if (stopPlaybackCallback != null) {
                stopPlaybackCallback.onSuccess(0, 0, "10010");
            }
        }

        @Override
        public void onQueryPlaybackDataByMonth(byte[] buffer) {
            L.d(TAG, "onQueryPlaybackDataByMonth ... ");

            // Replies shorter than four bytes are dropped, and the month callback is never
            // answered.
            if (buffer == null || buffer.length < 4) {
                return;
            }
            // Copies the second four-byte word, which holds the day bitmap. A reply of exactly
            // four bytes copies nothing and yields an empty day list.
            byte[] dayData = new byte[4];
            System.arraycopy(buffer, 4, dayData, 0, Math.min(buffer.length - 4, dayData.length));
            int day = Packet.byteArrayToInt_Little(dayData);
            List<String> dayList = new ArrayList<>();
            // Each set bit i is reported as day i, zero-padded to two digits, from the highest bit
            // down. For example, a bitmap with bits 3 and 12 set gives ["12", "03"].
            for (int i = 32; i > 0; i--) {
                if ((day & (1 << i)) != 0) {
                    L.d("TYUAStream", "i:  " + i);
                    if (i < 10) {
                        dayList.add("0" + String.valueOf(i));
                    } else {
                        dayList.add(String.valueOf(i));
                    }
                } else {
                    L.d("TYUAStream", "i:  " + i);
                }
            }
            // The MonthDays bean is serialized to JSON and sent as the success string. An empty
            // day list is still reported as success.
            MonthDays days = new MonthDays();
            days.setDataDays(dayList);
            if (queryRecordMonthCallback != null) {
                queryRecordMonthCallback.onSuccess(0, 0, JSON.toJSONString(days));
            }
        }

        @Override
        public void onQueryPlaybackDataByDay(byte[] buffer) {
            L.d(TAG, "onQueryPlaybackDataByDay ... ");
            // Reply layout is a little-endian record count followed by little-endian start and end
            // time pairs.
            ByteArrayInputStream dataInput = new ByteArrayInputStream(buffer);
            try {
                byte[] readBuffer = new byte[4];
                dataInput.read(readBuffer);
                // Only zero versus non-zero matters here. The number of pieces comes from how many
                // words follow, not from this count.
                int recordNum = Packet.byteArrayToInt_Little(readBuffer);
                List<TimePieceBean> list = new ArrayList<>();
                if (recordNum != 0) {
                    int index = 0;
                    TimePieceBean bean = null;
                    // values alternate: start time, end time
                    while (dataInput.read(readBuffer) != -1) {
                        // Even word positions open a new piece with its start time, and odd ones
                        // complete it with the end time and add it. A trailing unmatched start is
                        // never added. For example, count 1 then 100 and 200 gives count 1 with
                        // one 100–200 item.
                        if (index % 2 == 0) {
                            bean = new TimePieceBean();
                            bean.setStartTime(Packet.byteArrayToInt_Little(readBuffer));
                            L.d("TYUAStream", "startTime " + Packet.byteArrayToInt_Little(readBuffer));
                        } else {
                            L.d("TYUAStream", "endTime " + Packet.byteArrayToInt_Little(readBuffer));
                            bean.setEndTime(Packet.byteArrayToInt_Little(readBuffer));
                            list.add(bean);
                        }
                        index++;
                    }
                    // A non-zero count with no complete pair gets the same failure code as a zero
                    // count.
                    if (!list.isEmpty()) {
                        if (queryRecordDayCallback != null) {
                            JSONObject jsonObject = new JSONObject();
                            JSONArray array = JSONArray.parseArray(JSON.toJSONString(list));
                            jsonObject.put("count", list.size());
                            jsonObject.put("items", array);
                            queryRecordDayCallback.onSuccess(0, 0, jsonObject.toJSONString());
                        }
                    } else {
                        if (queryRecordDayCallback != null) {
                            queryRecordDayCallback.onFailure(0, 0,
                                    Integer.parseInt("10011"));
                        }
                    }
                } else {
                    if (queryRecordDayCallback != null) {
                        queryRecordDayCallback.onFailure(0, 0,
                                Integer.parseInt("10011"));
                    }
                }
            } catch (IOException e) {
                // An IOException leaves the day callback unanswered.
                e.printStackTrace();
            } finally {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlaybackMuteOperateSuccess(boolean isMute) {
            L.d(TAG, "onPlaybackMuteOperateSuccess ... isMuteOperate " + isMute);
        }

        @Override
        public void onPlaybackMuteOperateFail(boolean isMute, String errorCode, String errorMsg) {
            L.d(TAG, "onPlaybackMuteOperateFail ... isMuteOperate " + isMute + " errorCode " + errorCode);
        }

        @Override
        public void onDefinitionChangeCallback() {
            L.d(TAG, "onDefinitionChangeCallback ... ");
            // After a definition change, a fresh query is sent so the new value reaches
            // mClaritycallBack through onDefinitionStatusCallback.
            if (mCamera != null) {
                mCamera.commandDefinitionQuery(mLiveChannelIndex);
            }
        }

        @Override
        public void onDidRecvAudioOutput(byte[] abuffer, int buf_size, int sampleRate) {
            // Frames are dropped while isRecordUnMute is set or when buf_size is outside 0 to
            // abuffer.length. Otherwise only the first buf_size bytes are copied and handed to
            // native playback.
            if (abuffer != null && abuffer.length != 0 && !isRecordUnMute
                    && buf_size >= 0 && buf_size <= abuffer.length) {

                byte[] pcm = new byte[buf_size];
                System.arraycopy(abuffer, 0, pcm, 0, buf_size);
                TuyaCameraSDK.playAudioFrame(pcm, buf_size);
            }
        }

        @Override
        public void onDidSendAudioOutput(byte[] abuffer, int buf_size, int sampleRate, int encode) {

        }

        @Override
        public void onreceiveFrameDataCallback() {
            L.d(TAG, "onreceiveFrameDataCallback ... ");
            // Each received frame sends a frame-data start event tagged with this camera's
            // identity hash.
            CameraEventSender.sendSuccessEvent("", CameraNotifyModel.ACTION.FRAME_DATA, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(IPCTutkP2PCamera.this));
        }

    };

    /**
     * Starts rendering the playback channel and binds it to the view. Without a view the start
     * callback is never answered, and any exception is swallowed.
     */
    private void showPlaybackView() {
        try {
            mCamera.startShow(mPlaybackChannelIndex, false, isRunSoft, false);
            if (mVideoView != null) {
                mVideoView.attachCamera(mCamera, mPlaybackChannelIndex);

                if (startPlaybackCallback != null) {
                    startPlaybackCallback.onSuccess(0, 0,
                            "10007");
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener ");
        // Removes the info registered in the constructor. The device listener on mCamera stays in
        // place.
        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    /**
     * Default loader, used by the constructor and whenever loadLibrariesOnce receives null.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libraryName) {
            LoadUtils.loadLibrary(libraryName);
        }
    };

    /**
     * Shared by all instances. initNativeOnce sets it and destroyP2P clears it, so a later
     * instance initializes the audio engine again.
     */
    public static volatile boolean mIsNativeInitialized = false;

    /**
     * Loads the three native libraries in a fixed order under the class lock. No flag guards this,
     * so each call goes to the loader again.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader iTuyaLibLoader) {
        synchronized (IPCTutkP2PCamera.class) {
            if (iTuyaLibLoader == null)
                iTuyaLibLoader = LOCAL_LIB_LOADER;
            iTuyaLibLoader.loadLibrary("tuya_webrtc_apms");
            iTuyaLibLoader.loadLibrary("tymedia");
            iTuyaLibLoader.loadLibrary("TYCameraSDK");
        }
    }

    public static void initNativeOnce(String clsName) {
        synchronized (IPCTutkP2PCamera.class) {
            // The class lock together with the volatile flag makes the audio log setup and init
            // run once until destroyP2P resets the flag.
            if (!mIsNativeInitialized) {
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                mIsNativeInitialized = true;
            }
        }
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    /**
     * Any value other than the 16K sample constant, including unknown ones, falls back to 8000.
     */
    public void setSampleRateInHz(int sampleRateInHz) {

        if (AudioSample.AUDIO_SAMPLE_8K == sampleRateInHz) {
            mSamplerateinhz = 8000;
        } else if (AudioSample.AUDIO_SAMPLE_16K == sampleRateInHz) {
            mSamplerateinhz = 16000;
        } else {
            mSamplerateinhz = 8000;
        }
    }

    /**
     * Only TutkMoniterView instances are accepted. Any other object leaves the current view in
     * place.
     */
    public void generateCameraView(Object viewGl) {
        if (viewGl instanceof TutkMoniterView) {
            mVideoView = (TutkMoniterView) viewGl;
        }
    }

    /**
     * Expects at least three arguments: UID, auth and local key. If any is null it returns without
     * calling back. For example, auth "a" and key "b" hash the string "a||b".
     */
    @Override
    public void connect(OperationDelegateCallBack callBack, String... args) {
        this.connectCallback = callBack;
        String mUID = args[0];
        String mAuth = args[1];
        String localKey = args[2];

        if (mUID == null || mAuth == null || localKey == null || mCamera == null) {
            return;
        }
        mPwd = MD5Utils.md5AsBase64(mAuth + "||" + localKey);
        mCamera.connect(mUID, mPwd);
    }

    /**
     * Works like the varargs overload but takes its values from configCameraBean. If createDevice
     * with a config never ran, it returns silently.
     */
    @Override
    public void connect(OperationDelegateCallBack callBack) {
        this.connectCallback = callBack;
        if (configCameraBean == null) {
            return;
        }
        String mUID = configCameraBean.getP2pId();
        String mAuth = configCameraBean.getPassword();
        String localKey = configCameraBean.getLocalKey();

        if (mUID == null || mAuth == null || localKey == null || mCamera == null) {
            return;
        }
        mPwd = MD5Utils.md5AsBase64(mAuth + "||" + localKey);
        mCamera.connect(mUID, mPwd);
    }

    /**
     * Skipped once the playback channel is open, so a live channel restart does not enter playback
     * twice. The audio format, QVGA and definition queries ride on the same guard.
     */
    public void connectPlayback() {
        if (!mIsPlaybackChanelOpenSuccess && mCamera != null) {
            mCamera.commandPlaybackChannelEnter(mLiveChannelIndex);
            mCamera.commandGetAudioOutFormatWithChannel(mLiveChannelIndex);
            mCamera.commandGetQVGAWithChannel(mLiveChannelIndex);
            mCamera.commandDefinitionQuery(mLiveChannelIndex);
        }
    }

    /**
     * Clears the flags immediately instead of waiting for a disconnected event, and never invokes
     * the callback. Unlike that handler, it leaves the mute fields unchanged.
     */
    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        if (mCamera != null) {
            mCamera.disconnect();
            isConnecting = false;
            mIsPlaybackChanelOpenSuccess = false;
        }
    }

    /**
     * Reports success whenever mCamera exists, even with no view attached. It fails with a fixed
     * code only when mCamera is null.
     */
    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        if (mCamera != null) {
            mCamera.startShow(mLiveChannelIndex, false, isRunSoft, false);
            if (mVideoView != null) {
                mVideoView.attachCamera(mCamera, mLiveChannelIndex);
            }
            if (callBack != null) {
                callBack.onSuccess(0, 0,
                        "10002");
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(0, 0,
                        Integer.parseInt("10004"));
            }
        }
    }

    @Override
    public void startPreview(int channelIndex, OperationDelegateCallBack callBack) {
        // channelIndex is ignored, so preview always uses the live channel.
        startPreview(callBack);
    }

    @Override
    public int stopPreview(OperationDelegateCallBack callBack) {
        // The callback is answered only when mCamera exists, and the return value is 0 either way.
        if (mCamera != null) {
            mCamera.stopShow(mLiveChannelIndex);
            if (mVideoView != null) {
                mVideoView.deattachCamera();
            }
            if (callBack != null) {
                callBack.onSuccess(0, 0,
                        "10003");
            }
        }

        return 0;
    }

    @Override
    public int snapshot(String filePath, Context context, ICameraP2P.PLAYMODE mode, OperationDelegateCallBack callBack) {
        if (mCamera == null) {
            return -1;
        }
        // The file name is the current time in milliseconds; for example, filePath "/x" gives
        // "/x/<millis>.png". The same path is returned in the success callback.
        final String allPath = filePath + "/" + String.valueOf(System.currentTimeMillis()) + ".png";

        // Replaces any earlier camera listener, so only the latest snapshot request is answered. A
        // mode other than LIVE or PLAYBACK takes no snapshot and never calls back, yet still
        // returns 0.
        mCamera.SetCameraListener(new CameraListener() {
            @Override
            public void OnSnapshotComplete() {
                if (callBack != null) {
                    callBack.onSuccess(0, 0, allPath);
                }
            }
        });
        if (mode == ICameraP2P.PLAYMODE.LIVE) {
            mCamera.setSnapshot(context, mLiveChannelIndex, allPath);
        } else if (mode == ICameraP2P.PLAYMODE.PLAYBACK) {
            mCamera.setSnapshot(context, mPlaybackChannelIndex, allPath);
        }
        return 0;
    }

    @Deprecated
    @Override
    public int snapshotSilence(String filePath, String filename) {
        // 废弃接口
        return 0;
    }

    @Override
    public int startRecordLocalMp4(String filePath, String filename, final Context context, final OperationDelegateCallBack callBack) {
        if (mCamera == null) {
            return -1;
        }
        // No separator is inserted, so filePath must end with one. For example, "/rec/" and "a"
        // give "/rec/a.mp4".
        final String filePath1 = filePath + filename + ".mp4";

        // 录像
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. Success sets the recording flag and thumbnail path before
                // the callback fires.
                if (mCamera.startRecording(filePath1, true)) {
                    mIsRecording = true;
                    mCamera.setThumbnailPath(filePath1, context);
                    if (callBack != null) {
                        callBack.onSuccess(0, 0, filePath1);
                    }
                } else {
                    // A failed start calls stopRecordLocalMp4 without a callback before reporting
                    // failure.
                    stopRecordLocalMp4(null);
                    if (callBack != null) {
                        callBack.onFailure(0, 0,
                                Integer.parseInt("10007"));
                    }
                }
            }
        };

        // The return of 1 only means the task was queued. The real outcome arrives through the
        // callback.
        UPThreadPoolManager.getInstance().execute(run);

        return 1;
    }

    @Deprecated
    @Override
    public int startRecordLocalMp4WithoutAudio(String filePath, String filename, Context context) {
        // 废弃策略
        return -1;
    }

    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        // Returns 0 and clears mIsRecording only when the camera reports the recording stopped.
        // Otherwise it returns -1 and the callback is not called.
        if (mCamera != null && mCamera.stopRecording()) {
            mIsRecording = false;
            if (callBack != null) {
                callBack.onSuccess(0, 0, "10004");
            }
            return 0;
        }
        return -1;
    }

    /**
     * Answered by onStartChannelCallback once the device replies to the talk-channel request.
     */
    public OperationDelegateCallBack startAudioCallback;

    /**
     * Opens the send channel and picks communication mode when live or playback audio is already
     * playing, so both directions share it. It then opens native capture, and success is reported
     * asynchronously.
     */
    public void startAudioTalk(OperationDelegateCallBack startAudioCallback) {
        this.startAudioCallback = startAudioCallback;
        if (mCamera != null) {
            mCamera.TK_startSendAudioChannel(mLiveChannelIndex);
            Context context = AppUtils.getContext();
            AudioUtils.choiceAudioModel(context, mIsAudioPlaying ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioOpenCapture();
        }
    }

    @Override
    public synchronized int stopAudioTalk(OperationDelegateCallBack callBack) {
        if (mCamera != null) {
            mCamera.TK_stopSendAudioChannel(mLiveChannelIndex);
            audioCloseCapature();

            // The audio mode is released only when preview is muted, since unmuted live audio
            // still needs it.
            if (isPreviewMute == 1) {
                AudioUtils.dispose(AppUtils.getContext(), null);
            }
            mIsTalking = false;
            if (callBack != null)
                callBack.onSuccess(0, 0,
                        "10005");

        }
        return -1;
    }

    /**
     * Shared by live and playback modes. setRecordMute toggles it, and onDidRecvAudioOutput drops
     * frames while it is true.
     */
    public boolean isRecordUnMute = false;

    public OperationDelegateCallBack queryRecordMonthCallback;

    public OperationDelegateCallBack queryRecordDayCallback;
    /**
     * Keys from the most recent day and month queries, in yyyyMMdd and yyyyMM form.
     */
    public String mDayKey = "";
    public String mMonthKey = "";

    @Override
    public void queryRecordDaysByMonth(int year, int month, final OperationDelegateCallBack callBack) {
        L.d(TAG, "requestPlaybackDayDateByMonth year " + year + " month " + month);
        this.queryRecordMonthCallback = callBack;
        if (mCamera != null) {
            String yyyyMM = String.valueOf(year);
            // The month is zero-padded to two digits; for example, month 5 appends "05" to the
            // year digits.
            mMonthKey = month < 10 ? yyyyMM + "0" + String.valueOf(month) : yyyyMM + String.valueOf(month);
            mCamera.commandQueryPlaybackDataByMonth(mLiveChannelIndex, year, month);
        }
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, final OperationDelegateCallBack callBack) {
        L.d(TAG, "requestPlaybackTimeSliceDataByDay year " + year + " month " + month + " day " + day);
        this.queryRecordDayCallback = callBack;
        if (mCamera != null) {
            String yyyyMM = String.valueOf(year);
            yyyyMM = month < 10 ? yyyyMM + "0" + String.valueOf(month) : yyyyMM + String.valueOf(month);
            // Extends the padded year-month with a two-digit day; for example, month 5 and day 7
            // end in "0507".
            mDayKey = day < 10 ? yyyyMM + "0" + String.valueOf(day) : yyyyMM + String.valueOf(day);
            mCamera.commandQueryPlaybackDataByDay2(mLiveChannelIndex, year, month, day);
        }
    }

    public OperationDelegateCallBack startPlaybackCallback;

    public OperationDelegateCallBack stopPlaybackCallback;

    /**
     * Both callbacks are stored before sending. Start time fills the page slot and end time the
     * timestamp slot of the request, and the result arrives via onPlaybackStartSuccess or
     * onPlaybackStartFail.
     */
    @Override
    public void startPlayBack(final int startTime, final int endTime, final int playbackSpeed, final OperationDelegateCallBack startPlaybackCallback, final OperationDelegateCallBack stopPlaybackCallback) {
        if (mCamera != null) {
            this.startPlaybackCallback = startPlaybackCallback;
            this.stopPlaybackCallback = stopPlaybackCallback;
            mCamera.commandPlaybackStart2(mLiveChannelIndex, transformTimeBean2ByteArray(startTime, playbackSpeed, endTime));
        }
    }

    // layout: speed | page | timestamp, each a little-endian int
    private byte[] transformTimeBean2ByteArray(int page, int playbackSpeed, int timestamp) {
        // For example, speed 1, start 1000 and end 2000 give the bytes 01 00 00 00, E8 03 00 00,
        // D0 07 00 00.
        byte[] arrByte = new byte[12];
        byte[] speedByte = Packet.intToByteArray_Little(playbackSpeed);
        System.arraycopy(speedByte, 0, arrByte, 0, speedByte.length);
        byte[] pageByte = Packet.intToByteArray_Little(page);//播放时间
        System.arraycopy(pageByte, 0, arrByte, 4, pageByte.length);
        byte[] stampByte = Packet.intToByteArray_Little(timestamp);
        System.arraycopy(stampByte, 0, arrByte, 8, stampByte.length);
        return arrByte;
    }

    @Override
    public void stopPlayBack(OperationDelegateCallBack stopPlaybackCallback) {
        // Only stops rendering and detaches the view. The stored callback is answered later by
        // onPlaybackEnd.
        if (mCamera != null) {
            this.stopPlaybackCallback = stopPlaybackCallback;
            mCamera.stopShow(mPlaybackChannelIndex);
            if (mVideoView != null) {
                mVideoView.deattachCamera();
            }

        }
    }

    public OperationDelegateCallBack pausePlaybackCallback;

    @Override
    public void pausePlayBack(final OperationDelegateCallBack pausePlaybackCallback) {
        // The pause command goes to the live channel index, and the reply arrives in
        // onPlaybackPauseSuccess or onPlaybackPauseFail.
        if (mCamera != null) {
            this.pausePlaybackCallback = pausePlaybackCallback;
            mCamera.commandPlaybackPause(mLiveChannelIndex);
        }
    }

    public OperationDelegateCallBack resumePlaybackCallback;

    @Override
    public void resumePlayBack(final OperationDelegateCallBack resumePlaybackCallback) {
        // The resume command also uses the live channel index, and the reply arrives in
        // onPlaybackResumeSuccess or onPlaybackResumeFail.
        if (mCamera != null) {
            this.resumePlaybackCallback = resumePlaybackCallback;
            mCamera.commandPlaybackResume(mLiveChannelIndex);
        }
    }

    /**
     * @param mode
     * @param isPreviewMute 1. 静音 0非静音
     * @param callBack
     */
    @Override
    public void setMute(ICameraP2P.PLAYMODE mode, int isPreviewMute, final OperationDelegateCallBack callBack) {
        if (mCamera == null) {
            return;
        }
        // Live mute stops listening and native playback, releasing the audio mode only when not
        // talking. Unmute picks communication mode while talking, so capture and playback can
        // coexist, and normal mode otherwise.
        if (mode == ICameraP2P.PLAYMODE.LIVE) {
            if (isPreviewMute == 1) {
                mCamera.stopListening(mLiveChannelIndex);
                mIsAudioPlaying = false;
                audioClose();
                if (!mIsTalking) {
                    AudioUtils.dispose(AppUtils.getContext(), null);
                }
            } else {
                mCamera.startListening(mLiveChannelIndex, true);
                audioOpen();
                mIsAudioPlaying = true;
                if (mIsTalking) {
                    AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_IN_COMMUNICATION);
                } else {
                    AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
                }
            }
            this.isPreviewMute = isPreviewMute;
        } else if (mode == ICameraP2P.PLAYMODE.PLAYBACK) {
            // Playback mute always releases the audio mode and also tells the device to mute
            // playback through the live channel index. Unmute reverses each step.
            if (isPreviewMute == 1) {
                audioClose();
                AudioUtils.dispose(AppUtils.getContext(), null);
                mCamera.stopListening(mPlaybackChannelIndex);
                mIsAudioPlaying = false;
                mCamera.commandPlaybackMute(mLiveChannelIndex, true);
            } else {
                mCamera.startListening(mPlaybackChannelIndex, true);
                mCamera.commandPlaybackMute(mLiveChannelIndex, false);
                audioOpen();
                mIsAudioPlaying = true;
                AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
            }
            this.isPlayBackMute = isPreviewMute;
        }
        // Reports the requested value, for example "1", without waiting for the device. The
        // device's playback mute reply is only logged.
        if (callBack != null) {
            callBack.onSuccess(0, 0,
                    String.valueOf(isPreviewMute));
        }
    }

    @Override
    public void isEchoData(boolean isEchoData) {

    }

    @Override
    public void setEchoData(boolean isEchoData) {

    }

    //不静音  设置不静音时还需要更新声音播放
    @Override
    public void setRecordMute(ICameraP2P.PLAYMODE mode) {
        // Acts only while the given mode is muted. Each call flips isRecordUnMute and starts or
        // stops listening and native playback, on the live channel for LIVE and the playback
        // channel for any other mode.
        if (mode == ICameraP2P.PLAYMODE.LIVE) {
            if (isPreviewMute == 0) {
                return;
            }
            if (!isRecordUnMute) {
                isRecordUnMute = true;
                mCamera.startListening(mLiveChannelIndex, true);
                audioOpen();
            } else {
                isRecordUnMute = false;
                mCamera.stopListening(mLiveChannelIndex);
                audioClose();
            }
        } else {
            if (isPlayBackMute == 0) {
                return;
            }
            if (!isRecordUnMute) {
                isRecordUnMute = true;
                mCamera.startListening(mPlaybackChannelIndex, true);
                audioOpen();
            } else {
                isRecordUnMute = false;
                mCamera.stopListening(mPlaybackChannelIndex);
                audioClose();
            }
        }
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        // Any mode other than LIVE, including null, returns the playback mute value.
        return ICameraP2P.PLAYMODE.LIVE == mode ? isPreviewMute : isPlayBackMute;
    }

    public OperationDelegateCallBack mClaritycallBack;

    @Override
    public void setVideoClarity(int nClearity, final OperationDelegateCallBack clarityCallBack) {
        if (mCamera != null) {
            mClaritycallBack = clarityCallBack;
            // Only 2 selects NORMAL; every other value requests HD. The reply reaches the callback
            // through onDefinitionStatusCallback.
            mCamera.commandDefinitionSetReq(mLiveChannelIndex,
                    nClearity == 2 ? OnTutkCameraListener.ORDER_DEFINITION.NORMAL : OnTutkCameraListener.ORDER_DEFINITION.HD);
        }
    }

    @Override
    public void getVideoClarity(final OperationDelegateCallBack clarityCallBack) {
        if (mCamera != null) {
            mClaritycallBack = clarityCallBack;
            mCamera.commandDefinitionQuery(mLiveChannelIndex);
        }
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, int pv, String... arg) {
        // Does no work and reports success with an empty string.
        if (callBack != null) {
            callBack.onSuccess(0, 0, "");
        }
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean config) {
        // Stores the config that connect(callBack) later reads.
        configCameraBean = config;
        if (callBack != null) {
            callBack.onSuccess(0, 0, "");
        }
    }

    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }


    @Override
    public String getMonthKey() {
        return mMonthKey;
    }

    @Override
    public String getDayKey() {
        return mDayKey;
    }

    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        // Echo PCM is forwarded only while talking. The buffer's full capacity is copied from its
        // current position and sent as AEC audio, and send errors are only printed.
        if (this.mIsTalking) {
            if (pcm == null)
                return;
            int length = pcm.capacity();
            L.d(TAG, "receiveSpeakerEchoData pcmlength " + length);
            byte[] pcmData = new byte[length];
            pcm.get(pcmData, 0, length);
            try {
                mCamera.TK_sendAecAudio(pcmData, pcmData.length, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void receiveSpeakerEchoDataV2(ByteBuffer pcm, int sampleRate) {
        // Behaves like receiveSpeakerEchoData, and sampleRate is only logged.
        if (this.mIsTalking) {
            if (pcm == null)
                return;
            int length = pcm.capacity();
            L.d(TAG, "receiveSpeakerEchoData pcmlength " + length + " sampleRate " + sampleRate);
            byte[] pcmData = new byte[length];
            pcm.get(pcmData, 0, length);
            try {
                mCamera.TK_sendAecAudio(pcmData, pcmData.length, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroyP2P() {
        // Tears down process-wide audio and MyCamera state, not just this instance's. Clearing the
        // flag lets the next constructor initialize audio again, while the camera info
        // registration is left to removeOnP2PCameraListener.
        TuyaCameraSDK.audioUninit();
        mIsNativeInitialized = false;
        MyCamera.uninit();
        mIsPlaybackChanelOpenSuccess = false;
    }

}
