package com.tuya.smart.camera.ipccamerasdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.AudioParams;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.FrescoUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MD5Utils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@Keep
public class IPCTuyaP2PCamera implements IRegistorIOTCListener, ICameraP2P, IRegistorTalkListener, ITuyaGetBeanCallback<String> {
    public final static String TAG = IPCTuyaP2PCamera.class.getName();
    /**
     * Trace id used when a caller supplies none; the connect tasks also substitute it for an empty
     * clientTraceId.
     */
    public final static String INVALID_ID = "invalid";
    /**
     * Default loader, used by the no-argument constructor and whenever loadLibrariesOnce is given
     * null; it hands each library name to LoadUtils.loadLibrary.
     */
    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            LoadUtils.loadLibrary(libName);
        }
    };
    /**
     * Device P2P id, set by createDevice from params[1] or ConfigCameraBean.getP2pId(). Most
     * commands pass it to the native layer, and connect, disconnect, destroyP2P, recording stop
     * and talk send or stop return early while it is null.
     */
    public String mDid;
    /**
     * Local key from connect; it is one half of the text hashed into mPwd.
     */
    public String mLocalkey;
    /**
     * Admin credential for the native connect calls. The varargs connect sets it to md5AsBase64 of
     * did + "||" + mLocalkey, and the bean connect sets it to md5AsBase64 of password + "||" +
     * mLocalkey. For example, id abc and key k hash the text abc||k.
     */
    public String mPwd;
    /**
     * Day string of the last successful queryRecordTimeSliceByDay; set to null when that query
     * fails.
     */
    public String mDayKey = "";
    /**
     * Month string of the last successful queryRecordDaysByMonth; set to null when that query
     * fails.
     */
    public String mMonthKey = "";
    /**
     * Stays -1 until createDevice or connect(callback) sets it. The connect tasks open a session
     * only for 2 or 4. With any other value sessionId keeps whatever it held, which is -1 on a
     * fresh object, so connect then reports failure.
     */
    public int mP2PType = -1;
    /**
     * Read only by connect(callback) when the type is 4, where it chooses connectByLanMode over
     * connect_v3.
     */
    public boolean isLan;
    /**
     * Sample rate passed to audioSetPlaybackParams and audioSetCaptureParams. It is 8000 until
     * getAudioParams succeeds and replaces it with the rate the device reports.
     */
    public int mSamplerateinhz = 8000;
    /**
     * True from a successful startAudioTalk callback until a successful stopAudioTalk. It gates
     * both echo methods and chooses the audio mode in setMute.
     */
    public boolean mIsTalking;
    /**
     * True after an unmute (mute 0) succeeds in setMute. audioOpenCapture reads it to choose audio
     * mode 3 instead of 0.
     */
    public boolean mIsAudioPlaying;
    /**
     * Set when startRecordLocalMp4 returns 0, cleared by stopRecordLocalMp4 on success and on
     * failure alike.
     */
    public boolean mIsRecording;
    /**
     * Native session handle, where -1 means none. The connect tasks set it from the native result.
     * disconnect, onSessionStatusChanged and destroyP2P put it back to -1. isConnecting() reports
     * sessionId >= 0.
     */
    public int sessionId = -1;
    /**
     * Written only inside the connect worker tasks around the native connect call. A connect task
     * that starts while another is inside that call returns without invoking its callback.
     */
    public boolean isConnecting;
    /**
     * Trace id for the native connect calls. It comes from params[4] in the varargs createDevice,
     * from params[5] or the bean in connect, and otherwise falls back to INVALID_ID.
     */
    public String clientTraceId;
    /**
     * Weak link to the render view set by generateCameraView. Once it is unset or the view is
     * collected, frames are dropped, including for the app listener.
     */
    public WeakReference<IRegistorIOTCListener> monitorRegistorIOTCListenerWeak;
    /**
     * Becomes true once getAudioParams parses a reply and false when it fails. While it is false,
     * PCM frames are discarded and startAudioTalk refuses to start.
     */
    public boolean initAudioParams;
    /**
     * Thumbnail path of the running local recording; it is the success data of both record start
     * and stop, and it is cleared when recording stops.
     */
    public String thumbPath;
    /**
     * Video path of the running local recording, handed to the media scanner on a successful stop
     * and then cleared.
     */
    public String videoPath;
    /**
     * Optional echo sink. When set, it receives all V2 echo data ahead of both the app listener
     * and the talk channel.
     */
    public ISpeakerEchoProcessor mAudioProcessor;
    /**
     * When no processor is set, true hands V2 echo data to the app listener and false sends it
     * straight back to the device as talk audio.
     */
    public boolean isEchoData = false;
    /**
     * Timestamp of the last frame forwarded to the app listener, or -1 before the first one.
     */
    public long curr = -1;
    /**
     * App listener for frames, session status and echo. It may be null, and each use checks for
     * null.
     */
    public OnP2PCameraListener mOnP2PCameraListener;
    /**
     * Init string for P2P type 2, passed to initNativeOnce and connect_v2; destroyP2P sets it to
     * null.
     */
    public String mInitString = "";
    /**
     * Process-wide flag set after every native library has loaded. It is volatile so that
     * deAllModule can read it without taking the class lock.
     */
    public static volatile boolean mIsLibLoaded = false;
    /**
     * Device id used to look up the DeviceBean for mPid and to name the SharedPreferences read by
     * startPreview.
     */
    public String mDevID;
    /**
     * Product id from the DeviceBean; it keeps its previous value when no bean is found and is
     * passed to TuyaCameraSDK.createDevice.
     */
    public String mPid="";
    /**
     * Registration record handed to TuyaCameraSDK.addIOTCameraInfo. It is replaced on each
     * listener registration and removed by removeOnP2PCameraListener.
     */
    public TuyaIOTCameraInfo mCameraInfo;
    /**
     * Configuration kept by createDevice(callBack, bean) for the later connect(callBack), which
     * fails at once while it is null.
     */
    public ConfigCameraBean mBean;

    public IPCTuyaP2PCamera() {
        // Loads libraries through LOCAL_LIB_LOADER, that is, through LoadUtils.
        this(LOCAL_LIB_LOADER);
    }

    public IPCTuyaP2PCamera(ITuyaLibLoader loader) {
        // The libraries must load first because getAPIVersion, used for the version log on the
        // next line, calls into TuyaCameraSDK.
        loadLibrariesOnce(loader);
        StateServiceUtil.sendIPCSDKVisionLog(getAPIVersion());
    }

    /**
     * 加载so文件，只需要加载一次
     *
     * @param loader
     */
    public static void loadLibrariesOnce(ITuyaLibLoader loader) {
        // The class lock together with the flag makes the load run once per process, even when
        // cameras are built on several threads at once.
        synchronized (IPCTuyaP2PCamera.class) {
            if (!mIsLibLoaded) {
                if (loader == null) {
                    // A null loader falls back to the LoadUtils-based default instead of failing.
                    loader = LOCAL_LIB_LOADER;
                }
                //ffmpeg
                loader.loadLibrary("avutil");
                loader.loadLibrary("avcodec");
                loader.loadLibrary("avfilter");
                loader.loadLibrary("avformat");
                loader.loadLibrary("swresample");
                loader.loadLibrary("swscale");
                loader.loadLibrary("tuya_webrtc_apms");
                loader.loadLibrary("tuyaice");
                loader.loadLibrary("tymedia");
                loader.loadLibrary("TYCameraSDK");

                //c log
                TuyaCameraSDK.initLogModule();
                // The flag is set only after every load and initLogModule have returned. If a load
                // throws, the error propagates, the flag stays false, and the next call starts the
                // whole sequence again.
                mIsLibLoaded = true;
            }
        }
    }

    private void audioSetPlaybackParams() {
        // Uses the current mSamplerateinhz, so it picks up the device rate only after
        // getAudioParams has succeeded; setMute calls it right before opening playback.
        TuyaCameraSDK.audioSetPlaybackParams(mSamplerateinhz, 1);
    }

    private void audioSetCaptureParams() {
        // Capture counterpart, called in startAudioTalk's success path before capture is opened.
        TuyaCameraSDK.audioSetCaptureParams(mSamplerateinhz, 1);
    }

    private int parseVideoClarityJson(String result, String key) {
        // Returns the int stored under key, or -1 when the key is absent or parsing throws, for
        // example on a null or malformed reply. {"mode":1} with key mode gives 1; {"x":1} gives
        // -1.
        int defaultValue = -1;
        try {
            JSONObject nObject = JSONObject.parseObject(result);
            if (nObject.containsKey(key)) {
                defaultValue = nObject.getIntValue(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    private void audioOpenCapture() {
        // Opens microphone capture, then sets audio mode 3 if playback is already unmuted and 0
        // otherwise.
        TuyaCameraSDK.audioOpenCapture();
        AudioUtils.choiceAudioModel(AppUtils.getContext(), mIsAudioPlaying ? 3 : 0);
    }

    private void audioCloseCapature() {
        // Closes capture only; audio mode handling is left to stopAudioTalk.
        TuyaCameraSDK.audioCloseCapture();
    }

    public static void deAllModule() {
        // Static teardown of the whole native P2P module. It is skipped when the libraries never
        // loaded, because the deinit calls need them. The deinit task is queued on the worker pool
        // before shutDown is called on that same pool.
        if (mIsLibLoaded) {
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    L.i(TAG, "deAllModule " + Thread.currentThread().getName());
                    TuyaCameraSDK.deinitP2pModuleV1();
                    TuyaCameraSDK.deinitP2pModuleV2();
                }
            });
            // 释放整个SDK的模块
            UPThreadPoolManager.getInstance().shutDown();
        }
    }

    public void initNativeOnce(String initString, int p2pType, String localId) {
        // Runs under the class lock so that concurrent createDevice tasks do not run native init
        // at the same time. Type 2 needs a non-null initString and, when it is null, returns
        // before the audio setup. Type 4 uses localId and starts the MQTT service. Any other type
        // runs only the audio logging and audio init at the end.
        synchronized (IPCTuyaP2PCamera.class) {
            L.i(TAG, "initNativeOnce " + Thread.currentThread().getName());
            if (2 == p2pType) {
                if (initString == null) {
                    L.e(TAG, " initString is not null, please review your code  !!! ");
                    return;
                }
                TuyaCameraSDK.initP2pModuleV1(initString);
            } else if (4 == p2pType) {
                TuyaCameraSDK.initP2pModuleV2(localId);
                MqttServiceUtils.initMqttService();
            }
            TuyaCameraSDK.audioLOG(1, 1, "");
            TuyaCameraSDK.audioInit();
        }
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void connectPlayback() {
        //底层没有实现
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public void setRecordMute(ICameraP2P.PLAYMODE mode) {
    }

    /**
     * 操作设备的类
     *
     * @param clientEvent
     */
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener clientEvent) {
        L.i(TAG, "registerOnP2PCameraListener ");
        // A null listener keeps the previous one, but the camera info below is still
        // re-registered.
        if (clientEvent != null) {
            mOnP2PCameraListener = clientEvent;
        }
        // Each call unregisters the previous camera info before registering a fresh one.
        if (mCameraInfo != null) {
            TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
        }
        // The new info holds this camera, plus this object wrapped in WeakReferences as talk
        // listener and IOTC listener.
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorTalkListener(new WeakReference<IRegistorTalkListener>(this));
        mCameraInfo.setIRegistorListener(new WeakReference<IRegistorIOTCListener>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        // audioInit runs on every registration, not only the first one.
        TuyaCameraSDK.audioInit();
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener absP2pCameraListener) {
        // Goes through the same path, so it replaces the current listener and re-registers the
        // camera info.
        registorOnP2PCameraListener(absP2pCameraListener);
    }

    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener ");
        mOnP2PCameraListener = null;
        // The SDK entry is removed, but mCameraInfo keeps its reference, so a later registration
        // removes it once more before adding a fresh one.
        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    @Override
    public void isEchoData(boolean isEchoData) {
        // Writes the same flag as setEchoData; receiveSpeakerEchoDataV2 reads it.
        this.isEchoData = isEchoData;
    }

    @Override
    public void setEchoData(boolean isEchoData) {
        this.isEchoData = isEchoData;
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
     * 操作渲染view的类
     *
     * @param monitorView
     */
    @Override
    public void generateCameraView(Object monitorView) {
        L.i(TAG, "generateCameraView " + monitorView);
        // Only a view that implements IRegistorIOTCListener is kept; any other object leaves the
        // earlier view reference in place.
        if (monitorView instanceof IRegistorIOTCListener) {
            monitorRegistorIOTCListenerWeak = new WeakReference<>((IRegistorIOTCListener) monitorView);
        }
    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor audioProcessor) {
        mAudioProcessor = audioProcessor;
    }

    @Override
    public void unregisterSpeakerEchoProcessor() {
        mAudioProcessor = null;
    }

    @Override
    public void destroyCameraView() {
        L.i(TAG, "destroyCameraView, do nothing");
        //底层没有实现
    }

    /**
     * 同步帧数据
     *
     * @param frameType
     * @param pFrameInfo
     * @param userData
     */
    @Override
    public synchronized void receiveFrameYUVData(int frameType, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo pFrameInfo, Object userData) {
        // Synchronized on this camera, like onSessionStatusChanged, so frame delivery and the
        // session reset never interleave. The log fires only while curr is still -1.
        if (curr == -1) {
            L.i(TAG, "receiveFrameYUVData monitorRegisterIOTCListener =" + (monitorRegistorIOTCListenerWeak != null && monitorRegistorIOTCListenerWeak.get() != null) + " mOnP2PCameraListener =" + mOnP2PCameraListener);
        }
        // The app listener is reached only through this branch, so with no live view a frame is
        // dropped for both receivers.
        if (monitorRegistorIOTCListenerWeak != null && monitorRegistorIOTCListenerWeak.get() != null) {
            monitorRegistorIOTCListenerWeak.get().receiveFrameYUVData(frameType, y, u, v, pFrameInfo, userData);
            if (curr == -1 || curr != pFrameInfo.getTimeStamp()) {
                // The app listener is called only when the frame timestamp differs from the last
                // one forwarded, so frames that repeat a timestamp reach the view but not the app
                // listener. curr starts at -1, so the log line above fires only until the first
                // timestamp is stored.
                curr = pFrameInfo.getTimeStamp();
                if (mOnP2PCameraListener != null) {
                    L.i(TAG, "receiveFrameYUVData timestamp " + pFrameInfo.getTimeStamp() + mOnP2PCameraListener.toString());
                    // Passes the frame fields unpacked from TuyaVideoFrameInfo; y, u and v are the
                    // same buffers the view has just received.
                    mOnP2PCameraListener.onReceiveFrameYUVData(frameType, y, u, v, pFrameInfo.getWidth(), pFrameInfo.getHeight(), pFrameInfo.getFrameRate(), pFrameInfo.getIsKeyFrame(), pFrameInfo.getTimeStamp(), pFrameInfo.getProgress(), pFrameInfo.getDuration(), userData);
                } else {
                    L.i(TAG, "receiveFrameYUVData timestamp " + pFrameInfo.getTimeStamp() + ", mOnP2PCameraListener is null");
                }
            }
        }

    }

    @Override
    public void receiveSpeakerEchoData(ByteBuffer pcm) {
        // Echo is forwarded only while talking. This variant always sends it back as talk data and
        // ignores both mAudioProcessor and isEchoData.
        if (mIsTalking) {
            if (pcm == null) {
                L.d(TAG, "receiveSpeakerEchoData pcm is null");
                return;
            }
            // Copies capacity() bytes starting at the buffer's position. The buffer must therefore
            // be at position 0 with its limit at capacity, or get throws BufferUnderflowException.
            int pcmlength = pcm.capacity();
            byte[] pcmArray = new byte[pcmlength];
            pcm.get(pcmArray, 0, pcmlength);
            sendAudioTalkData(pcmArray, pcmlength);
        }
    }


    @Override
    public void receiveSpeakerEchoDataV2(ByteBuffer pcm, int sampleRate) {
        if (mIsTalking) {
            if (pcm == null) {
                L.d(TAG, "receiveSpeakerEchoData pcm is null");
                return;
            }
            // Routing order: the echo processor takes everything; otherwise isEchoData chooses
            // between the app listener and a direct send to the device as talk audio.
            if (mAudioProcessor != null) {
                mAudioProcessor.receiveSpeakerEchoData(pcm, sampleRate);
            } else {
                if (isEchoData) {
                    L.d(TAG, "receiveSpeakerEchoData callback");
                    if (mOnP2PCameraListener != null) {
                        // With isEchoData true and no listener registered, the echo data is
                        // dropped.
                        mOnP2PCameraListener.onReceiveSpeakerEchoData(pcm, sampleRate);
                    }

                } else {
                    // Same copy rule as the older variant: capacity() bytes must remain from the
                    // current position.
                    int pcmlength = pcm.capacity();
                    L.d(TAG, "receiveSpeakerEchoData pcmlength " + pcmlength +" sampleRate "+sampleRate);
                    byte[] pcmArray = new byte[pcmlength];
                    pcm.get(pcmArray, 0, pcmlength);
                    sendAudioTalkData(pcmArray, pcmlength);
                }
            }
        }
    }

    @Override
    public void receivePCMData(int sampleRate, ByteBuffer pcm, TuyaAudioFrameInfo pcmInfo, Object userData) {
        // Until the audio parameters arrive, each frame triggers another getAudioParams request
        // and is discarded. After that, frames are copied out and handed to playAudioFrame.
        if (!initAudioParams) {
            getAudioParams();
        } else {
            if (pcm == null) {
                return;
            }
            int pcmlength = pcm.capacity();
            byte[] pcmArray = new byte[pcmlength];
            pcm.get(pcmArray, 0, pcmlength);
            TuyaCameraSDK.playAudioFrame(pcmArray, pcmlength);
        }
    }

    /**
     * 同步状态
     *
     * @param sender
     * @param resultCode
     * @param Temp       session status
     */
    @Override
    public synchronized void onSessionStatusChanged(Object sender, int resultCode, int Temp) {
        L.i(TAG, "onSessionStatusChanged =" + resultCode + " sessionStatus : " + Temp);
        // Any status report, whatever resultCode or Temp are, drops the session handle. Later
        // commands therefore send -1 until connect runs again, and isConnecting() returns false.
        sessionId = -1;
        if (mOnP2PCameraListener != null) {
            mOnP2PCameraListener.onSessionStatusChanged(sender, resultCode, Temp);
        }
    }


    public String getAPIVersion() {
        // Native call, so it works only after loadLibrariesOnce has completed.
        return TuyaCameraSDK.getApiVersion();
    }

    @Deprecated
    public void setLogPath(String path) {
        TuyaCameraSDK.setLogPath(path);
    }

    @Override
    @Deprecated
    public void createDevice(final OperationDelegateCallBack callBack, final int p2pType, final String... params) {
        // params is read as devId, P2P id, init string, localId and an optional trace id; indexes
        // 0 to 3 are read without a length check.
        mDid = params[1];
        if (mDid == null) {
            // A null P2P id ends the call here, and callBack is never invoked.
            L.e(TAG, "createDevice did is not null, please review your code  !!! ");
            return;
        }
        mDevID = params[0];
        final String localId = params[3];
        mInitString = params[2];
        if (params.length > 4) {
            clientTraceId = params[4];
        } else {
            clientTraceId = INVALID_ID;
        }
        mP2PType = p2pType;
        // Native init and device creation run on a worker keyed to this camera. The fields above
        // are set on the caller's thread before that, so a later connect can read mDid,
        // mInitString and mP2PType.
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                initNativeOnce(mInitString, p2pType, localId);
                // In this form the product id lookup happens on the worker; mPid keeps its
                // previous value when no bean is found.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
                if(deviceBean != null) {
                    mPid = deviceBean.getProductId();
                }
                L.i(TAG, "createDevice " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                int createSessionId = TuyaCameraSDK.createDevice(mDid,mPid, IPCTuyaP2PCamera.this, System.identityHashCode(IPCTuyaP2PCamera.this));
                if (callBack != null) {
                    // A non-negative native result counts as success; on failure the negative
                    // result itself is passed as the error code.
                    if (createSessionId >= 0) {
                        callBack.onSuccess(0, 0, "");
                    } else {
                        callBack.onFailure(0, 0, createSessionId);
                    }
                }
            }
        });
    }

    @Override
    public void createDevice(final OperationDelegateCallBack callBack, ConfigCameraBean configCameraBean) {
        // The bean is stored before the null check, so a null bean also clears mBean and makes a
        // later connect(callBack) fail.
        mBean = configCameraBean;
        if (mBean == null) {
            L.e(TAG, "createDevice configCameraBean is null.");
            return;
        }
        mDid = mBean.getP2pId();
        mDevID = mBean.getDevId();
        // Unlike the varargs form, this form looks up the product id on the caller's thread.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if(deviceBean != null) {
            mPid = deviceBean.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                // The init values are read from mBean when the worker runs, so replacing mBean
                // before then changes what is used.
                initNativeOnce(mBean.getInitString(), mBean.getP2pType(), mBean.getLocalId());
                L.i(TAG, "createDevice " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                int createSessionId = TuyaCameraSDK.createDevice(mBean.getP2pId(), mPid, IPCTuyaP2PCamera.this, System.identityHashCode(IPCTuyaP2PCamera.this));
                if (callBack != null) {
                    if (createSessionId >= 0) {
                        callBack.onSuccess(0, 0, "");
                    } else {
                        callBack.onFailure(0, 0, createSessionId);
                    }
                }
            }
        });
    }

    /**
     * 连接设备操作
     *
     * @param callBack
     * @param params
     */
    @Override
    @Deprecated
    public void connect(final OperationDelegateCallBack callBack, String... params) {
        // params is read as an unused slot, the P2P id, the local key, a token, another unused
        // slot and an optional trace id. A missing id or key fails at once with code 10001 and the
        // current sessionId.
        if (params == null || params[1] == null || params[2] == null) {
            L.i(TAG, "connect failed params is null");
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        final String did = params[1];
        mLocalkey = params[2];
        // A null token becomes an empty string before it reaches connect_v3.
        final String token = params[3] == null ? "" : params[3];
        mPwd = MD5Utils.md5AsBase64(did + "||" + mLocalkey);
        if (params.length > 5) {
            clientTraceId = params[5];
        } else {
            clientTraceId = INVALID_ID;
        }
        // The connect itself runs on the worker keyed to this camera, so it is queued behind any
        // createDevice submitted earlier with the same key.
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "connect " + System.identityHashCode(IPCTuyaP2PCamera.this) + " IPCTuyaP2PCamera " + IPCTuyaP2PCamera.this + " Thread " + Thread.currentThread().getName());
                // mDid comes from createDevice; if it was never set, the task ends without
                // invoking the callback. Note that the params[1] id is used only for the password
                // here.
                if (mDid == null) {
                    return;
                }
                if (isConnecting) {
                    return;
                }
                // The flag covers only the native call; it is cleared again before any callback
                // runs.
                isConnecting = true;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = INVALID_ID;
                }
                // Type 2 connects with the init string and type 4 with the token. For any other
                // type sessionId is left as it was.
                if (2 == mP2PType) {
                    sessionId = TuyaCameraSDK.connect_v2(mDid, "admin", mPwd, mInitString, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                } else if (4 == mP2PType) {
                    sessionId = TuyaCameraSDK.connect_v3(mDid, "admin", mPwd, token, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                }
                isConnecting = false;
                if (sessionId >= 0) {
                    // Audio parameters are requested as soon as a session opens, so that PCM
                    // playback and talk pick up the device sample rate.
                    getAudioParams();
                    L.i(TAG, "connect success ... ");
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    L.i(TAG, "connect failure, sessionId:" + sessionId);
                    if (callBack != null) {
                        // Failure reports the negative sessionId with error code -1 instead of the
                        // native value.
                        callBack.onFailure(sessionId, 0, -1);
                    }
                }
            }
        });
    }

    @Override
    public void connect(final OperationDelegateCallBack callBack) {
        if (mBean == null) {
            L.i(TAG, "connect failed params is null");
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("10001"));
            }
            return;
        }
        // Every connection input, including the P2P type and the trace id, comes from mBean and
        // overrides whatever the varargs path set earlier.
        final String password = mBean.getPassword();
        mLocalkey = mBean.getLocalKey();
        mP2PType = mBean.getP2pType();
        isLan = mBean.isLan();
        mInitString = mBean.getInitString();
        clientTraceId = mBean.getClientTraceId();
        final String token = mBean.getToken();
        // Hashes the bean's password, not the P2P id, together with the local key.
        mPwd = MD5Utils.md5AsBase64(password + "||" + mLocalkey);
        UPThreadPoolManager.getInstance().execute(this, new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "connect did " + mDid + " " + Thread.currentThread().getName());
                if (mDid == null) {
                    return;
                }
                if (isConnecting) {
                    return;
                }
                isConnecting = true;
                if (TextUtils.isEmpty(clientTraceId)) {
                    clientTraceId = INVALID_ID;
                }
                //p2p类型判断
                if (2 == mP2PType) {
                    sessionId = TuyaCameraSDK.connect_v2(mDid, "admin", mPwd, mInitString, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                } else if (4 == mP2PType) {
                    // Only type 4 distinguishes LAN mode; type 2 always uses connect_v2.
                    if (isLan) {
                        sessionId = TuyaCameraSDK.connectByLanMode(mDid, "admin", mPwd, token, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                    } else {
                        sessionId = TuyaCameraSDK.connect_v3(mDid, "admin", mPwd, token, clientTraceId, System.identityHashCode(IPCTuyaP2PCamera.this));
                    }
                }
                isConnecting = false;
                if (sessionId >= 0) {
                    getAudioParams();
                    L.i(TAG, "connect success ... ");
                    if (callBack != null) {
                        callBack.onSuccess(sessionId, 0, "connect success");
                    }
                } else {
                    L.i(TAG, "connect failure, sessionId: " + sessionId);
                    if (callBack != null) {
                        callBack.onFailure(sessionId, 0, -1);
                    }
                }
            }
        });
    }

    public void getAudioParams() {
        L.i(TAG, "getAudioParams ...");
        // Requests the talk parameters over the current session and keeps only the sample rate. An
        // empty reply or a parse error leaves initAudioParams unchanged, while the failure
        // callback sets it to false.
        int ret = TuyaCameraSDK.getAudioTalkParams(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "getAudioTalkParams " + data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        AudioParams bean = JSONObject.parseObject(data, AudioParams.class);
                        if (bean != null) {
                            initAudioParams = true;
                            // From here on, audioSetPlaybackParams and audioSetCaptureParams use
                            // this rate instead of 8000.
                            mSamplerateinhz = bean.getSamplerate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                initAudioParams = false;
                L.i(TAG, "getAudioTalkParams failure " + errCode);
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "getAudioTalkParams ret =" + ret);
    }

    @Override
    public boolean isConnecting() {
        // Reports whether a session handle is held, not the isConnecting field used inside the
        // connect tasks.
        return sessionId >= 0;
    }

    @Override
    public boolean isTalking() {
        return mIsTalking;
    }

    @Override
    public void disconnect(final OperationDelegateCallBack clientEvent) {
        L.i(TAG, "disconnect ... ");
        if (mDid != null) {
            // create配置 connect 断开connect sessionId
            final int disconnectSessionId = sessionId;
            // disconnectSessionId is captured before the reset at the end of the method. The
            // worker therefore closes the session that was open at call time, even though
            // sessionId is already -1 by the time it runs.
            UPThreadPoolManager.getInstance().execute(this, new Runnable() {
                @Override
                public void run() {
                    int ret = TuyaCameraSDK.disconnect(mDid, disconnectSessionId, System.identityHashCode(IPCTuyaP2PCamera.this));
                    L.i(TAG, "disconnect ... did " + mDid + " " + Thread.currentThread().getName() + " ret =" + ret);
                    if (clientEvent != null) {
                        if (ret >= 0) {
                            clientEvent.onSuccess(0, 0, "success");
                        } else {
                            L.i(TAG, "disconnect failer, ret: " + ret);
                            clientEvent.onFailure(0, 0, ret);
                        }
                    }
                }
            });
        }
        // Runs even when mDid is null, in which case no callback fires at all.
        sessionId = -1;
    }


    public void getCameraAbilitys() {
        TuyaCameraSDK.getCameraAbilitys(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String response, Object camera) {

            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {

            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
    }

    @Override
    public void getVideoClarity(final OperationDelegateCallBack clientEvent) {
        L.i(TAG, "getVideoClarity ...");
        int ret = TuyaCameraSDK.getVideoClarity(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String result, Object camera) {
                L.i(TAG, "getVideoClarity success " + result);
                // Reads cur_mode from the reply and passes it on as a string, so a missing key
                // arrives as "-1".
                int defaultValue = parseVideoClarityJson(result, "cur_mode");
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, code, String.valueOf(defaultValue));
                }
                // The log upload records 0 on success and the error code on failure, under the
                // getHD tag.
                StateServiceUtil.uploadCameraLog(0, "getHD");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "getVideoClarity failed " + errCode);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, code, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "getHD");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "getVideoClarity failed " + ret);
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public void setVideoClarity(final int definition, final OperationDelegateCallBack clientEvent) {
        L.i(TAG, "setVideoClarity ...");
        int ret = TuyaCameraSDK.setVideoClarity(mDid, sessionId, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String result, Object camera) {
                L.i(TAG, "setVideoClarity success " + result);
                // The set reply carries mode rather than cur_mode; it is passed on as a string, so
                // a missing key arrives as "-1".
                int defaultValue = parseVideoClarityJson(result, "mode");
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, code, String.valueOf(defaultValue));
                }
                StateServiceUtil.uploadCameraLog(0, "setHD");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "setVideoClarity onFailure " + errCode);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, code, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "setHD");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "setVideoClarity ret = " + ret);
    }

    @Override
    public void startPreview(OperationDelegateCallBack clientEvent) {
        // Default definition 4 is passed unchanged to the native preview call.
        startPreview(4, clientEvent);
    }

    @Override
    public void startPreview(final int definition, final OperationDelegateCallBack callBack) {
        L.i(TAG, "startPreview ...");
        int retValue = TuyaCameraSDK.startPreview(mDid, sessionId, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "startPreview ... onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data);
                }
                StateServiceUtil.uploadCameraLog(0, "preview");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "startPreview ... onFailure, errCode: " + errCode + ", sessionId: " + sessionId);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "preview");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "startPreview ret = " + retValue);

        // Applies the stored IVA setting right after the preview request is issued, without
        // waiting for its callback. The preference file is named after mDevID, and the setting
        // defaults to false.
        setEnableIVA(new SharedPreferencesUtil(AppUtils.getContext(), mDevID).getBooleanValue("ipc_camera_motion_iva", false));
    }

    @Override
    public int stopPreview(final OperationDelegateCallBack clientEvent) {
        L.i(TAG, "stopPreview ...");
        // The native return value is passed back directly; the callbacks only forward the result
        // and upload no log.
        int ret = TuyaCameraSDK.stopPreview(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "stopPlay onSuccess");
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "stopPlay onFailure, sessionId: " + sessionId + ", errCode: " + errCode);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "stopPreview ret =" + ret);
        return ret;
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        // The mode argument is not passed on; the result depends on the device id alone.
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(IPCTuyaP2PCamera.this));
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    @Override
    public void setMute(PLAYMODE mode, final int mute, final OperationDelegateCallBack clientEvent) {
        // audioInit runs before every mute change, whether it mutes or unmutes.
        TuyaCameraSDK.audioInit();
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object o) {
                L.i(TAG, "setMuteValue success ===" + mute);
                // Mute 0 sets playback parameters at the current sample rate, opens playback and
                // marks audio as playing; the audio mode then depends on whether talk is active.
                if (mute == 0) {
                    audioSetPlaybackParams();
                    audioOpen();
                    mIsAudioPlaying = true;
                    if (mIsTalking) {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 3);
                    } else {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                    }
                } else {
                    // When muting with no talk running, the audio session is released; during talk
                    // the mode is set to 0 instead. Playback closes in both cases.
                    mIsAudioPlaying = false;
                    if (!mIsTalking) {
                        AudioUtils.dispose(AppUtils.getContext(), null);
                    } else {
                        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                    }
                    audioClose();
                }

                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, code, String.valueOf(mute));
                }
                StateServiceUtil.uploadCameraLog(0, "mute");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object o) {
                L.i(TAG, "setMuteValue onFailure " + errCode);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, code, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "mute");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
    }

    /**
     * 开始回放
     *
     * @param startTime
     * @param stopTime
     * @param definition
     * @param startCallBack
     * @param stopCallBack
     */
    @Override
    public void startPlayBack(int startTime, int stopTime, int definition, final OperationDelegateCallBack startCallBack, final OperationDelegateCallBack stopCallBack) {
        L.i(TAG, "startPlayBack ...");
        // Takes two callbacks: the first reports whether playback started and the second forwards
        // the finish result. Only the start result is uploaded to StateServiceUtil.
        int ret = TuyaCameraSDK.startPlayBack(mDid, sessionId, startTime, stopTime, definition, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "startPlayBack success ");
                if (startCallBack != null) {
                    startCallBack.onSuccess(sessionId, requestId, data);
                }
                StateServiceUtil.uploadCameraLog(0, "startPlayBack");
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "startPlayBack onFailure " + errCode);
                if (startCallBack != null) {
                    startCallBack.onFailure(sessionId, requestId, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "startPlayBack");
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "finishPlayBack success " + data);
                if (stopCallBack != null) {
                    stopCallBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "finishPlayBack onFailure " + errCode);
                if (stopCallBack != null) {
                    stopCallBack.onFailure(sessionId, requestId, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "startPlayBack ret =" + ret);
    }

    /**
     * 暂停回放
     *
     * @param clientEvent
     */
    @Override
    public void pausePlayBack(OperationDelegateCallBack clientEvent) {
        L.i(TAG, "pausePlayBack ...");
        // Result is synchronous: 0 counts as success and any other value is passed as the error
        // code. 10008 is sent as both request id and success data.
        int ret = TuyaCameraSDK.pausePlayBack(mDid, sessionId, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "pausePlayBack ret =" + ret);
        if (ret == 0) {
            if (clientEvent != null) {
                clientEvent.onSuccess(sessionId, 10008, "10008");
            }
        } else {
            if (clientEvent != null) {
                clientEvent.onFailure(sessionId, 10008, ret);
            }
        }
        StateServiceUtil.uploadCameraLog(ret, "pausePlayback");
    }

    //恢复回放
    @Override
    public void resumePlayBack(OperationDelegateCallBack clientEvent) {
        L.i(TAG, "resumePlayBack ...");
        // Same synchronous pattern as pausePlayBack, with 10009 as request id and success data.
        int ret = TuyaCameraSDK.resumePlayBack(mDid, sessionId, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "resumePlayBack ret =" + ret);
        if (ret == 0) {
            if (clientEvent != null) {
                clientEvent.onSuccess(sessionId, 10009, "10009");
            }
        } else {
            if (clientEvent != null) {
                clientEvent.onFailure(sessionId, 10009, ret);
            }
        }

        StateServiceUtil.uploadCameraLog(ret, "resumePlayback");
    }

    @Override
    public void stopPlayBack(final OperationDelegateCallBack clientEvent) {
        L.i(TAG, "stopPlayback ...");
        // Callbacks only forward the result; unlike start, no log upload happens here.
        int ret = TuyaCameraSDK.stopPlayBack(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "stopPlayback onSuccess");
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "stopPlayback onFailure " + errCode);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "stopPlayback ret =" + ret);
    }

    @Override
    public int startRecordLocalMp4(String recordPath, String recordNameHead, Context context, final OperationDelegateCallBack clientEvent) {

        // Names are made by appending .jpg and .mp4 to recordNameHead, and paths by plain
        // concatenation, so recordPath needs its own trailing separator. For example, /r/ and clip
        // give /r/clip.jpg and /r/clip.mp4.
        String photo = recordNameHead + ".jpg";
        String name = recordNameHead + ".mp4";
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, recordPath, name, photo, System.identityHashCode(IPCTuyaP2PCamera.this));
        if (ret == 0) {
            L.i(TAG, "startRecordLocalMp4 success");
            // Recording state and paths change only when the native call returns 0; the success
            // data is the thumbnail path.
            mIsRecording = true;
            thumbPath = recordPath + photo;
            videoPath = recordPath + name;
            if (clientEvent != null) {
                clientEvent.onSuccess(sessionId, 0, thumbPath);
            }
        } else {
            L.i(TAG, "startRecordLocalMp4 failure " + ret);
            if (clientEvent != null) {
                clientEvent.onFailure(sessionId, 0, ret);
            }
        }

        // Uploaded under the record tag with the raw return value, 0 on success.
        StateServiceUtil.uploadCameraLog(ret, "record");
        return ret;
    }


    @Override
    public int startRecordLocalMp4WithoutAudio(String recordPath, String recordNameHead, Context context) {
        return 0;
    }

    @Override
    public int stopRecordLocalMp4(final OperationDelegateCallBack clientEvent) {
        // Returns -1 without any callback when there is no device id.
        int ret = -1;
        if (mDid != null) {
            ret = TuyaCameraSDK.stopRecordLocalMp4(mDid, System.identityHashCode(IPCTuyaP2PCamera.this));
            if (ret == 0) {
                L.i(TAG, "stopRecordLocalMp4 success");
                mIsRecording = false;
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, 0, thumbPath);
                }
                MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
                // The scan reads videoPath before both paths are cleared on the next line.
                mediaScannerUtils.notifyAlbum(videoPath, "video/mp4");
                videoPath = thumbPath = null;
            } else {
                L.i(TAG, "stopRecordLocalMp4 failure " + ret);
                // A failed stop still marks recording as over and drops both paths.
                mIsRecording = false;
                videoPath = thumbPath = null;
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, 0, ret);
                }
            }
        }
        return ret;
    }

    @Override
    public void startAudioTalk(final OperationDelegateCallBack callBack) {
        L.i(TAG, "startAudioTalk start");
        // Talk cannot start before the device sample rate is known. The method then requests the
        // parameters and fails at once with -1, so the caller has to try again once they have
        // arrived.
        if (!initAudioParams) {
            getAudioParams();
            if (callBack != null) {
                callBack.onFailure(sessionId, 0, Integer.parseInt("-1"));
            }
            return;
        }
        int ret = TuyaCameraSDK.startAudioTalk(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "startAudioTalk onSuccess");
                // Talk is flagged before capture opens, so echo callbacks that arrive once capture
                // starts are forwarded; capture parameters are set before capture is opened.
                mIsTalking = true;
                audioSetCaptureParams();
                audioOpenCapture();
                if (callBack != null) {
                    callBack.onSuccess(sessionId, code, "");
                }
                StateServiceUtil.uploadCameraLog(0, "talk");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "startAudioTalk onFailure " + errCode);
                mIsTalking = false;
                if (callBack != null) {
                    callBack.onFailure(sessionId, code, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "talk");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "startAudioTalk ret = " + ret);
    }

    @Override
    public void sendAudioTalkData(byte[] pcm, int pcmlength) {
        L.i(TAG, "sendAudioTalkData " + mDid);
        if (mDid == null) {
            return;
        }
        // Sends with the current sessionId as it is, including -1 after a reset.
        TuyaCameraSDK.sendAudioTalkData(mDid, sessionId, pcm, pcmlength, System.identityHashCode(IPCTuyaP2PCamera.this));
    }

    @Override
    public int stopAudioTalk(OperationDelegateCallBack clientEvent) {
        int ret = -1;
        if (mDid != null) {
            // Synchronous result; capture closes only on 0. Afterwards, if getMute returns 1 the
            // audio session is released, and otherwise audio mode 0 is set.
            ret = TuyaCameraSDK.stopAudioTalk(mDid, sessionId, System.identityHashCode(IPCTuyaP2PCamera.this));
            if (ret == 0) {
                L.i(TAG, "stopAudioTalk onSuccess");
                mIsTalking = false;
                audioCloseCapature();
                if (getMute(ICameraP2P.PLAYMODE.LIVE) == 1) {
                    AudioUtils.dispose(AppUtils.getContext(), null);
                } else {
                    AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
                }
                if (clientEvent != null) {
                    clientEvent.onSuccess(sessionId, 0, "");
                }
            } else {
                L.i(TAG, "stopAudioTalk onFailure " + ret);
                if (clientEvent != null) {
                    clientEvent.onFailure(sessionId, 0, ret);
                }
            }
        }
        return ret;
    }

    /**
     * 实时截图
     *
     * @param pathLocal
     * @param context
     * @param mode
     * @param clientEvent
     * @return
     */
    @Override
    public int snapshot(String pathLocal, Context context, PLAYMODE mode, OperationDelegateCallBack clientEvent) {
        L.i(TAG, "snapshot ");
        long timestamp = System.currentTimeMillis();
        // File name is pathLocal, then the current milliseconds, then .png; for example /s/ and
        // 123 give /s/123.png, so pathLocal needs its own trailing separator.
        String filePath = pathLocal + timestamp + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "snapshot ret " + ret);
        if (ret == 0) {
            if (clientEvent != null) {
                clientEvent.onSuccess(sessionId, 0, filePath);
            }
            //保存到相册
            MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(context);
            // The image is announced to the media store only after a successful write, using the
            // caller's context.
            mediaScannerUtils.notifyAlbum(filePath, "image/png");
        } else {
            if (clientEvent != null) {
                clientEvent.onFailure(sessionId, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int snapshotSilence(String pathLocal, String timestamp) {
        L.i(TAG, "snapshotSilence ");
        // The caller picks the timestamp, so a name can repeat. After a successful write the
        // Fresco cache entry for that path is evicted.
        String filePath = pathLocal + timestamp + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "snapshotSilence ret =" + ret);
        if (ret == 0) {
            FrescoUtils.evictFromCache(filePath);
        }
        return ret;
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month, final OperationDelegateCallBack callBack) {
        // Month key is the year followed by a two-digit month. Year 1234 and month 5 give 123405,
        // and month 11 gives 123411.
        String monthKey = String.valueOf(year);
        if (month < 10) {
            monthKey += "0" + month;
        } else {
            monthKey += String.valueOf(month);
        }
        // An empty or null device id fails with -1 before any native call is made.
        if (TextUtils.isEmpty(mDid)) {
            callBack.onFailure(sessionId, 0, -1);
            L.e(TAG, "queryRecordDaysByMonth mDid err");
            return;
        }
        final String queryMonth = monthKey;
        int ret = TuyaCameraSDK.getRecordDaysByMonth(mDid, sessionId, monthKey, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "getRecordDaysByMonth onSuccess " + data);
                // The key is stored only when the device answers, and getMonthKey returns it.
                mMonthKey = queryMonth;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, code, data);
                }
                StateServiceUtil.uploadCameraLog(0, "SDRecordDays");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "getRecordDaysByMonth onFailure " + errCode);
                mMonthKey = null;
                if (callBack != null) {
                    callBack.onFailure(sessionId, code, errCode);
                }
                StateServiceUtil.uploadCameraLog(errCode, "SDRecordDays");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "queryRecordDaysByMonth ret " + ret);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day, final OperationDelegateCallBack callBack) {
        // Day key appends a two-digit month and a two-digit day to the year; 1234, 5 and 9 give
        // 12340509.
        String threeDay = String.valueOf(year);
        if (month < 10) {
            threeDay += "0" + month;
        } else {
            threeDay += String.valueOf(month);
        }

        if (day < 10) {
            threeDay += "0" + day;
        } else {
            threeDay += String.valueOf(day);
        }

        final String finalDayStr = threeDay;
        int ret = TuyaCameraSDK.getRecordFragmentsByDay(mDid, sessionId, threeDay, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "getRecordFragmentsByDay onSuccess " + data);
                // The key is stored only on success, and getDayKey returns it.
                mDayKey = finalDayStr;
                if (callBack != null) {
                    callBack.onSuccess(sessionId, code, data);
                }
                StateServiceUtil.uploadCameraLog(0, "SDRecordFragment");
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "getRecordFragmentsByDay onFailure ===" + errCode);
                if (callBack != null) {
                    callBack.onFailure(sessionId, code, errCode);
                }
                mDayKey = null;
                StateServiceUtil.uploadCameraLog(errCode, "SDRecordFragment");
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "getRecordFragmentsByDay ret =" + ret);
    }

    @Override
    public void destroyP2P() {
        if (mDid != null) {
            // The queued teardown uninitialises audio, destroys the native camera, calls the no-op
            // destroyCameraView and then calls quite(this) on the pool.
            UPThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TuyaCameraSDK.audioUninit();
                    TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(IPCTuyaP2PCamera.this));
                    L.i(TAG, "destroyCamera " + mDid);
                    destroyCameraView();
                    UPThreadPoolManager.getInstance().quite(IPCTuyaP2PCamera.this);
                }
            });
        }
        // These resets happen immediately on the caller's thread, before the queued teardown runs;
        // mDid is kept because the task reads it.
        sessionId = -1;
        mInitString = null;
    }

    @Override
    public void deAllModules() {
        // This instance form only shuts the pool down and queues none of the native deinit that
        // the static deAllModule does.
        UPThreadPoolManager.getInstance().shutDown();
    }

    @Override
    public double getVideoBitRateKbps() {
        L.i(TAG, "getVideoBitRateKbps " + mDid);
        if (mDid != null) {
            return TuyaCameraSDK.getInstantaneousBitRateKBps(mDid, System.identityHashCode(IPCTuyaP2PCamera.this));
        }
        // Returns 0 when no device id is set.
        return 0d;
    }

    @Override
    public void setEnableIVA(boolean enabled) {
        // Uses the current sessionId as it is; startPreview calls this right after issuing the
        // preview request.
        TuyaCameraSDK.enableIVA(mDid, sessionId, enabled, System.identityHashCode(this));
    }

    @Override
    public void onResult(String result) {
        L.i(TAG, "mqtt onResult===========" + result);
        // Hands each received string to the native MQTT P2P message parser.
        TuyaCameraSDK.parseMqttP2pMessage(result);
    }

    @Override
    public void setPlayBackSpeed(int speed,
                                 final OperationDelegateCallBack setPlayBackSpeedCallBack) {
        int ret = TuyaCameraSDK.setPlayBackSpeed(mDid, sessionId, speed, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "setPlayBackSpeed success");
                if (setPlayBackSpeedCallBack != null) {
                    setPlayBackSpeedCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "setPlayBackSpeed onFailure " + errCode);
                if (setPlayBackSpeedCallBack != null) {
                    setPlayBackSpeedCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "setPlayBackSpeed ret..." + ret);
        // A nonzero immediate return is reported to the same callback as well, besides the native
        // callback path.
        if (ret != 0 && setPlayBackSpeedCallBack != null) {
            setPlayBackSpeedCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void startPlayBackDownload(int startTime,
                                      int stopTime,
                                      final String path,
                                      final String fileName,
                                      final OperationDelegateCallBack startPlayBackDownloadCallBack,
                                      final ProgressCallBack progressCallBack,
                                      final OperationDelegateCallBack stopPlayBackDownloadCallBack) {
        L.i(TAG, "SD Card DownLoad startTime:" + startTime + ", stopTime:" + stopTime + ", path:" + path + "_" + fileName);
        // Takes three callbacks: the start result, download progress, and the finish result.
        int ret = TuyaCameraSDK.startPlayBackDownload(mDid, sessionId, startTime, stopTime, path, fileName, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad success....");
                if (startPlayBackDownloadCallBack != null) {
                    startPlayBackDownloadCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad failed....");
                if (startPlayBackDownloadCallBack != null) {
                    startPlayBackDownloadCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, new ProgressCallBack() {
            @Override
            public void onProgress(int sessionId, int code, int progress, Object camera) {
                L.i(TAG, "SD Card DownLoad progress " + progress);
                if (progressCallBack != null) {
                    progressCallBack.onProgress(sessionId, code, progress, camera);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad finished success");
                String mp4Path = path + fileName;
                // Thumbnail path replaces mp4 with jpg in the full path; /d/ and a.mp4 give
                // /d/a.jpg. The thumbnail is generated before the caller hears of completion.
                String pngPath = mp4Path.replace("mp4", "jpg");
                TuyaCameraSDK.genMp4Thumbnail(mp4Path, pngPath);
                if (stopPlayBackDownloadCallBack != null) {
                    stopPlayBackDownloadCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad finished failed");
                if (stopPlayBackDownloadCallBack != null) {
                    stopPlayBackDownloadCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "startPlayBackDownload ret..." + ret);
        // A nonzero immediate return is also sent to the start callback.
        if (ret != 0 && startPlayBackDownloadCallBack != null) {
            startPlayBackDownloadCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void pausePlayBackDownload(final OperationDelegateCallBack pausePlayBackDownloadCallBack) {
        // Forwards the pause result; a nonzero immediate return also reaches the same callback.
        int ret = TuyaCameraSDK.pausePlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Pause success");
                if (pausePlayBackDownloadCallBack != null) {
                    pausePlayBackDownloadCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Pause failed");
                if (pausePlayBackDownloadCallBack != null) {
                    pausePlayBackDownloadCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "pausePlayBackDownload ret..." + ret);
        if (ret != 0 && pausePlayBackDownloadCallBack != null) {
            pausePlayBackDownloadCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void resumePlayBackDownload(final OperationDelegateCallBack resumePlayBackDownloadCallBack) {
        // Forwards the resume result; a nonzero immediate return also reaches the same callback.
        int ret = TuyaCameraSDK.resumePlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Resume success");
                if (resumePlayBackDownloadCallBack != null) {
                    resumePlayBackDownloadCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Resume failed");
                if (resumePlayBackDownloadCallBack != null) {
                    resumePlayBackDownloadCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "resumePlayBackDownload ret..." + ret);
        if (ret != 0 && resumePlayBackDownloadCallBack != null) {
            resumePlayBackDownloadCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void stopPlayBackDownload(final OperationDelegateCallBack stopPlayBackDownloadCallBack) {
        // Forwards the stop result; a nonzero immediate return also reaches the same callback.
        int ret = TuyaCameraSDK.stopPlayBackDownload(mDid, sessionId, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (stopPlayBackDownloadCallBack != null) {
                    stopPlayBackDownloadCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (stopPlayBackDownloadCallBack != null) {
                    stopPlayBackDownloadCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "stopPlayBackDownload ret..." + ret);
        if (ret != 0 && stopPlayBackDownloadCallBack != null) {
            stopPlayBackDownloadCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void deletePlaybackDataByDay(final String day, final OperationDelegateCallBack deleteBack, final OperationDelegateCallBack callBack) {
        // day is passed on unformatted. The first callback forwards to deleteBack and the second
        // to callBack, and an immediate nonzero return goes only to deleteBack.
        int ret = TuyaCameraSDK.deletePlaybackDataByDay(mDid, sessionId, day, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card Delete " + day);
                if (deleteBack != null) {
                    deleteBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card Delete failed");
                if (deleteBack != null) {
                    deleteBack.onFailure(sessionId, code, errCode);
                }
            }
        }, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card Delete onSuccess");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card Delete onFailure");
                if (callBack != null) {
                    callBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "stopPlayBackDownload ret..." + ret);
        if (ret != 0 && deleteBack != null) {
            deleteBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void downloadPlaybackEventImage(final int startTime,
                                           final int stopTime,
                                           final String path,
                                           final String fileName,
                                           final OperationDelegateCallBack operationDelegateCallBack) {
        // Downloads a single image for the time range into path plus fileName; a nonzero immediate
        // return also reaches the callback.
        int ret = TuyaCameraSDK.downloadPlaybackImage(mDid, sessionId, startTime, stopTime, path, fileName, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int code, String data, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop succeeded");
                if (operationDelegateCallBack != null) {
                    operationDelegateCallBack.onSuccess(sessionId, code, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int code, int errCode, Object camera) {
                L.i(TAG, "SD Card DownLoad Stop failed");
                if (operationDelegateCallBack != null) {
                    operationDelegateCallBack.onFailure(sessionId, code, errCode);
                }
            }
        }, System.identityHashCode(IPCTuyaP2PCamera.this));
        L.i(TAG, "downloadPlaybackEventImage ret..." + ret);
        if (ret != 0 && operationDelegateCallBack != null) {
            operationDelegateCallBack.onFailure(sessionId, 0, ret);
        }
    }

    @Override
    public void setLoudSpeakerStatus(boolean status) {
        // True routes audio to the loudspeaker and false to the receiver, both through the
        // application context.
        if (status) {
            AudioUtils.changeToSpeaker(AppUtils.getContext());
        } else {
            AudioUtils.changeToReceiver(AppUtils.getContext());
        }
    }

}
