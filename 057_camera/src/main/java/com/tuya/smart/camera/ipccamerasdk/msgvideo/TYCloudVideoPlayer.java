/*
 * Plays cloud message video and audio through the native TuyaCameraSDK and relays the decoded
 * frames to app listeners. Every instance loads the native libraries when it is built. Each native
 * call is keyed by the fixed id mDid plus System.identityHashCode(this), so two players share the
 * id but not the key. Registering a listener adds mCameraInfo with a weak link to this object as
 * the SDK frame listener. Decoded YUV frames go to monitorRegistorIOTCListener and then
 * mOnP2PCameraListener, while PCM is played here and only its metadata is passed on. Call
 * createCloudDevice before any play, pause or download call and deinitCloudVideo at the end.
 */
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class TYCloudVideoPlayer implements IRegistorIOTCListener, ITYCloudVideo {
    public static final String TAG = "com.tuya.smart.camera.ipccamerasdk.msgvideo.TYCloudVideoPlayer";
    /**
     * Pause, resume and stop report this fixed session id together with one of the request ids
     * below, so a shared callback can tell which operation finished.
     */
    public static final int SESSION_ID = 1;
    public static final int REQUEST_VIDEO_PAUSE = 10001;
    public static final int REQUEST_VIDEO_RESUME = 10002;
    public static final int REQUEST_VIDEO_STOP = 10003;
    public static final int REQUEST_AUDIO_PAUSE = 10004;
    public static final int REQUEST_AUDIO_RESUME = 10005;
    public static final int REQUEST_AUDIO_STOP = 10006;

    /**
     * Every native call sends this value as the first argument, so all instances use the same id
     * and are told apart only by their identity hash.
     */
    public String mDid = "tuya-ipc-cloud-message";
    /**
     * Filled by createCloudDevice from the device's product id; it stays an empty string when no
     * DeviceBean is found, and createDevice still receives it.
     */
    public String mPid = "";
    public String mDevID;
    public long curr;
    public TuyaIOTCameraInfo mCameraInfo;
    public OnP2PCameraListener mOnP2PCameraListener;
    public IRegistorIOTCListener monitorRegistorIOTCListener;
    /**
     * Set by the first PCM frame; nothing here resets it, so later audio streams on this object
     * keep the first stream's playback parameters.
     */
    public boolean initAudioParams;

    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            LoadUtils.loadLibrary(libName);
        }
    };

    /**
     * Runs on every construction; the class lock keeps threads from loading libraries in parallel,
     * and the names are loaded in the listed order with TYCameraSDK last.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader libLoader) {
        synchronized (TYCloudVideoPlayer.class) {
            libLoader.loadLibrary("avutil");
            libLoader.loadLibrary("avcodec");
            libLoader.loadLibrary("avfilter");
            libLoader.loadLibrary("avformat");
            libLoader.loadLibrary("swresample");
            libLoader.loadLibrary("swscale");
            libLoader.loadLibrary("tuya_webrtc_apms");
            libLoader.loadLibrary("tuyaice");
            libLoader.loadLibrary("tymedia");
            libLoader.loadLibrary("TYCameraSDK");
        }
    }

    public TYCloudVideoPlayer() {
        this(LOCAL_LIB_LOADER);
    }

    public TYCloudVideoPlayer(ITuyaLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
    }

    private void getAudioParams(TuyaAudioFrameInfo audioFrameInfo) {
        // Only the frame's sample rate is used here; the second argument is a fixed value.
        TuyaCameraSDK.audioSetPlaybackParams(audioFrameInfo.getSampleRate(), 1);
        initAudioParams = true;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener mOnP2PCameraListener) {
        this.mOnP2PCameraListener = mOnP2PCameraListener;

        // Each call unregisters the previous mCameraInfo before replacing it. The listener link is
        // held weakly.
        if (mCameraInfo != null) {
            TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
        }
        // A fresh info object is made on each call, so the SDK never holds two entries for this
        // player after re-registration.
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        mCameraInfo.setIRegistorListener(new WeakReference<IRegistorIOTCListener>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        // Audio is also initialised in createCloudDevice, so it runs again whenever a listener is
        // registered.
        TuyaCameraSDK.audioInit();
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener absP2pCameraListener) {
        // Takes the same path as registorOnP2PCameraListener, which accepts the abstract listener
        // as an OnP2PCameraListener.
        registorOnP2PCameraListener(absP2pCameraListener);
    }


    @Override
    public void removeOnDelegateP2PCameraListener() {
        mOnP2PCameraListener = null;
        // mCameraInfo keeps its reference after removal and is removed again by the next
        // registration; it is null here if no listener was ever registered.
        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    @Override
    public void deinitCloudVideo() {
        // Both return codes are only logged, so callers cannot see a failed deinit or destroy.
        int deinit = TuyaCameraSDK.deinitCloudModule();
        int OnDestroyCode = TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "deInit:" + deinit + "\t onDestroy:" + OnDestroyCode);
    }

    @Override
    public int getCloudVideoMute() {
        return TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
    }

    @Override
    public void setCloudVideoMute(final int mute, final OperationDelegateCallBack cameraCallBack) {
        // The local audio route changes only after the native layer confirms. Mute 0 opens
        // playback and chooses an audio model, and any other value, for example 1, closes playback
        // and disposes audio.
        OperationCallBack callBack = new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.d(TAG, "setMuteValue success");
                if (mute == 0) {
                    TuyaCameraSDK.audioOpenPlayback();
                    AudioUtils.choiceAudioModel(AppUtils.getContext());
                } else {
                    TuyaCameraSDK.audioClosePlayback();
                    AudioUtils.dispose(AppUtils.getContext(), null);
                }
                if (cameraCallBack != null) {
                    // The camera object is dropped when forwarding to the delegate callback.
                    cameraCallBack.onSuccess(sessionId, requestId, data);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.d(TAG, "setMuteValue onFailure");
                if (cameraCallBack != null) {
                    cameraCallBack.onFailure(sessionId, requestId, errCode);
                }
            }
        };

        TuyaCameraSDK.setMute(mDid, mute, callBack, System.identityHashCode(this));
    }

    @Override
    public void createCloudDevice(final String path, String devId, final OperationDelegateCallBack callBack) {
        // The product-id lookup runs on the calling thread, but native initialisation and device
        // creation run inside the Runnable given to UPThreadPoolManager, which is where the
        // callback is invoked from.
        mDevID = devId;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if (deviceBean != null) {
            mPid = deviceBean.getProductId();
        }
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TuyaCameraSDK.initCloudModule(path);
                TuyaCameraSDK.initLogModule();
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                int nRet = TuyaCameraSDK.createDevice(mDid, mPid, TYCloudVideoPlayer.this, System.identityHashCode(TYCloudVideoPlayer.this));
                // Return code 0 maps to onSuccess. Any other code, for example -3, is forwarded as
                // errCode with session and request ids of 0.
                if (nRet == 0) {
                    if (callBack != null) {
                        callBack.onSuccess(0, 0, "");
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(0, 0, nRet);
                    }
                }
            }
        });
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener iRegistorIOTCListener) {
        // receiveFrameYUVData forwards frames only while this listener is non-null.
        monitorRegistorIOTCListener = iRegistorIOTCListener;
    }

    @Override
    public void playVideo(String msgId, int source, String datapoint, OperationCallBack cameraOperationCallBack, OperationCallBack cameraCallBack) {
        int nRet = TuyaCameraSDK.playVideoMessage(mDid, msgId, source, datapoint, cameraOperationCallBack, cameraCallBack, System.identityHashCode(this));
        // The return code is only logged; nothing here reports it to either callback.
        L.e(TAG, "playVideo--ret:" + nRet);
    }

    @Override
    public void pauseVideo(OperationCallBack cameraCallBack) {
        // A return of 0 gives onSuccess with REQUEST_VIDEO_PAUSE, and any other code is passed as
        // the failure code. With a null callback the native call still runs and its result is only
        // logged.
        int nRet = TuyaCameraSDK.pauseVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "pauseVideo:" + nRet);
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_VIDEO_PAUSE, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_VIDEO_PAUSE, nRet, this);
            }
        }
    }

    @Override
    public void resumeVideo(OperationCallBack cameraCallBack) {
        // Follows the same success and failure mapping as pauseVideo, using REQUEST_VIDEO_RESUME.
        int nRet = TuyaCameraSDK.resumeVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "resumeVideo:" + nRet);
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_VIDEO_RESUME, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_VIDEO_RESUME, nRet, this);
            }
        }
    }

    @Override
    public void stopVideo(OperationCallBack cameraCallBack) {
        // Follows the same mapping, using REQUEST_VIDEO_STOP.
        int nRet = TuyaCameraSDK.stopVideoMessage(mDid, System.identityHashCode(this));
        L.e("TYCloudVideoPlayer--", "stopVideo:" + nRet);
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_VIDEO_STOP, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_VIDEO_STOP, nRet, this);
            }
        }
    }

    @Override
    public void playAudio(String msgId, int source, String datapoint, OperationCallBack cameraOperationCallBack, OperationCallBack cameraCallBack) {
        // The native return value is discarded, and the audio route is opened whatever the
        // outcome.
        TuyaCameraSDK.playAudioMessage(mDid, msgId, source, datapoint, cameraOperationCallBack, cameraCallBack, System.identityHashCode(this));
        audioOpen();
    }

    @Override
    public void resumeAudio(OperationCallBack cameraCallBack) {
        int nRet = TuyaCameraSDK.resumeAudioMessage(mDid, System.identityHashCode(this));
        // The route is opened before the result is checked, so it opens even when nRet is nonzero.
        audioOpen();
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_AUDIO_RESUME, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_AUDIO_RESUME, nRet, this);
            }
        }
    }

    @Override
    public void stopAudio(OperationCallBack cameraCallBack) {
        int nRet = TuyaCameraSDK.stopAudioMessage(mDid, System.identityHashCode(this));
        // The route is closed whatever stopAudioMessage returns; the callback then gets
        // REQUEST_AUDIO_STOP.
        audioClose();
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_AUDIO_STOP, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_AUDIO_STOP, nRet, this);
            }
        }
    }

    @Override
    public void pauseAudio(OperationCallBack cameraCallBack) {
        int nRet = TuyaCameraSDK.pauseAudioMessage(mDid, System.identityHashCode(this));
        // Like stopAudio, this closes the route whatever the native result, and the callback gets
        // REQUEST_AUDIO_PAUSE.
        audioClose();
        if (cameraCallBack != null) {
            if (nRet == 0) {
                cameraCallBack.onSuccess(SESSION_ID, REQUEST_AUDIO_PAUSE, "SUCCESS", this);
            } else {
                cameraCallBack.onFailure(SESSION_ID, REQUEST_AUDIO_PAUSE, nRet, this);
            }
        }
    }

    public void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
        // Uses the two-argument choiceAudioModel, unlike the one-argument call made when unmuting.
        AudioUtils.choiceAudioModel(AppUtils.getContext(), 0);
    }

    @Override
    public void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
        AudioUtils.dispose(AppUtils.getContext(), null);
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int status) {

    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                    TuyaVideoFrameInfo frameInfo, Object camera) {
        // frameInfo is read for the log before any forwarding happens.
        L.d(TAG, "receiveFrameYUVData nProgress " + frameInfo.getProgress() + " Duration " + frameInfo.getDuration());
        if (monitorRegistorIOTCListener != null) {
            monitorRegistorIOTCListener.receiveFrameYUVData(sessionId, y, u, v, frameInfo, camera);
            // This check is nested, so mOnP2PCameraListener gets frames only while
            // monitorRegistorIOTCListener is also set; it receives the frame fields unpacked
            // instead of the info object.
            if (mOnP2PCameraListener != null) {
                mOnP2PCameraListener.onReceiveFrameYUVData(sessionId, y, u, v, frameInfo.getWidth(),
                        frameInfo.getHeight(), frameInfo.getFrameRate(), frameInfo.getIsKeyFrame(), frameInfo.getTimeStamp(), frameInfo.getProgress(), frameInfo.getDuration(), camera);
            }
        }
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        // The first frame only configures the playback parameters and is not played
        if (!initAudioParams) {
            // The audioFrameInfo used here is not null-checked, unlike the later listener call.
            getAudioParams(audioFrameInfo);
            return;
        }
        // After initialisation, null buffers are dropped without notifying any listener.
        if (pcm == null) {
            return;
        }

        // Copies capacity bytes into a new array because playAudioFrame takes a byte array; for
        // example, a 640-byte buffer plays 640 bytes.
        byte[] buffer = new byte[pcm.capacity()];
        pcm.get(buffer, 0, buffer.length);
        TuyaCameraSDK.playAudioFrame(buffer, buffer.length);
        if (mOnP2PCameraListener != null && audioFrameInfo != null) {
            // The listener gets only the frame's format and timing, not the samples, and only when
            // frame info is present.
            mOnP2PCameraListener.onReceiveAudioBufferData(audioFrameInfo.getSampleRate(), audioFrameInfo.getChannelNum(),
                    audioFrameInfo.getBitWidth(), audioFrameInfo.getTimeStamp(), audioFrameInfo.getProgress(), audioFrameInfo.getDuration());
        }
    }

    @Override
    public int startVideoMessageDownload(String msgId, String startStamp, String folderPath, String fileType, String path, OperationCallBack cameraOperationCallBack, ProgressCallBack progressCallBack, OperationCallBack cameraCallBack) {
        File files = new File(folderPath);
        // A failure to create the folder is only logged, and the download is still started with
        // the same folderPath.
        if (!files.exists()) {
            if (!files.mkdirs()) {
                L.e(TAG, "startVideoMessageDownload create folder fail, folderPath: " + folderPath);
            }
        }
        return TuyaCameraSDK.startVideoMessageDownload(mDid, msgId, startStamp, folderPath, fileType, path, cameraOperationCallBack, progressCallBack, cameraCallBack, System.identityHashCode(this));
    }

    @Override
    public int cancelCloudDataDownload(OperationCallBack cameraCallBack) {
        // The native cancel code is returned as is, and the callback goes to the native layer with
        // this instance's key.
        return TuyaCameraSDK.cancelVideoMessageDownload(mDid, cameraCallBack, System.identityHashCode(this));
    }
}
