/*
 * Wraps one cloud-playback camera on top of the native camera SDK. Construction loads the native
 * libraries. createCloudDevice then initialises the cloud module and creates the native device
 * under the fixed id mDid, and the play, pause, mute, snapshot, recording and download methods
 * forward to the SDK with that id plus this object's identity hash. Decoded frames come back
 * through the IRegistorIOTCListener callbacks: video goes to the listener from
 * generateCloudCameraView and, once per timestamp, to the one from registorOnP2PCameraListener,
 * while audio is played locally. Most synchronous calls treat a return of 0 as success and
 * translate it into the OperationDelegateCallBack. deinitCloudCamera shuts the module down and
 * destroys the native device.
 */
package com.tuya.smart.camera.ipccamerasdk.cloud;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.ITuyaLibLoader;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.LoadUtils;
import com.tuya.smart.camera.utils.MediaScannerUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 设置IPC摄像机类操作类
 * <p>
 */
public class TYCloudCamera implements IRegistorIOTCListener, ITYCloudCamera {

    public static final String TAG = TYCloudCamera.class.getName();
    /**
     * Gets frames de-duplicated by timestamp; set to null by removeOnP2PCameraListener, after
     * which the frame path skips it.
     */
    public OnP2PCameraListener mOnP2PCameraListener;

    /**
     * Gets every decoded frame; while it is null, receiveFrameYUVData drops frames entirely, so
     * the P2P listener sees nothing either.
     */
    public IRegistorIOTCListener monitorRegistorIOTCListener;
    // 保存设备id
    public String mDevID;
    /**
     * mThumbPath and videoPath are set together on a successful recording start and read when
     * recording stops; only mThumbPath is cleared afterwards.
     */
    public String mThumbPath;//本地录像封面
    public boolean mIsRecording;//录制状态中
    public String videoPath;
    /**
     * Timestamp of the last frame forwarded to mOnP2PCameraListener; -1 means none yet.
     */
    public long curr = -1;

    public TuyaIOTCameraInfo mCameraInfo;
    /**
     * The device id passed to every native call; it is fixed, and the devId given to
     * createCloudDevice is kept separately in mDevID.
     */
    public String mDid = "tuya-ipc-cloud";
    /**
     * Product id for createDevice; it stays at its previous value, initially empty, when the
     * device bean isn't in the local cache.
     */
    public String mPid = "";
    /**
     * False until the first PCM frame sets the playback sample rate; nothing here resets it, so
     * that first rate is kept for this instance.
     */
    public boolean initAudioParams;

    public static final ITuyaLibLoader LOCAL_LIB_LOADER = new ITuyaLibLoader() {
        @Override
        public void loadLibrary(String libName) {
            LoadUtils.loadLibrary(libName);
        }
    };

    /**
     * Loads all ten native libraries in the listed order, the six codec libraries first, holding
     * the class lock so concurrent constructors don't interleave their loads.
     */
    public static void loadLibrariesOnce(ITuyaLibLoader loader) {
        synchronized (TYCloudCamera.class) {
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
        }
    }

    public TYCloudCamera() {
        this(LOCAL_LIB_LOADER);
    }

    /**
     * Each construction runs the full load sequence; the loader argument lets callers substitute
     * how a library name is loaded.
     */
    public TYCloudCamera(ITuyaLibLoader loader) {
        loadLibrariesOnce(loader);
    }

    private void audioOpen() {
        TuyaCameraSDK.audioOpenPlayback();
    }

    private void audioClose() {
        TuyaCameraSDK.audioClosePlayback();
    }

    private void getAudioParams(TuyaAudioFrameInfo info) {
        // Only the sample rate is taken from the frame; the second argument is always 1.
        TuyaCameraSDK.audioSetPlaybackParams(info.getSampleRate(), 1);
        initAudioParams = true;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {
        L.i(TAG, "registorOnP2PCameraListener");

        mOnP2PCameraListener = onP2PCameraListener;
        // Removes any earlier registration before adding the new one, so repeated calls don't
        // leave the old info object registered.
        if (mCameraInfo != null) {
            TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
        }
        mCameraInfo = new TuyaIOTCameraInfo();
        mCameraInfo.setObjCamera(this);
        // The SDK is given this camera as listener through a WeakReference, alongside the object
        // set just above.
        mCameraInfo.setIRegistorListener(new WeakReference<>(this));
        TuyaCameraSDK.addIOTCameraInfo(mCameraInfo);
        TuyaCameraSDK.audioInit();
    }

    @Override
    public void removeOnP2PCameraListener() {
        L.i(TAG, "removeOnP2PCameraListener");

        mOnP2PCameraListener = null;
        TuyaCameraSDK.removeIOTCameraInfo(mCameraInfo);
    }

    @Override
    public void generateCloudCameraView(final IRegistorIOTCListener listener) {
        L.i(TAG, "generateCloudCameraView");

        // Only stores the listener; receiveFrameYUVData needs it non-null to forward any frame.
        monitorRegistorIOTCListener = listener;
    }

    @Override
    public void createCloudDevice(final String cachePath, final String devId) {
        L.i(TAG, "createCloudDevice devId =" + devId);
        mDevID = devId;
        // The product id is read synchronously from the cached device data before the background
        // task uses it.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        if (null != deviceBean) {
            mPid = deviceBean.getProductId();
        }

        // Native setup runs on a pool thread, so this method returns before the device exists, and
        // the createDevice result is only logged.
        UPThreadPoolManager.getInstance().execute(new Runnable(){
            @Override
            public void run() {
                TuyaCameraSDK.initCloudModule(cachePath);
                TuyaCameraSDK.initLogModule();
                TuyaCameraSDK.audioLOG(1, 1, "");
                TuyaCameraSDK.audioInit();
                // This identity hash is the same value passed to every later call on mDid.
                int ret = TuyaCameraSDK.createDevice(mDid, mPid, TYCloudCamera.this, System.identityHashCode(TYCloudCamera.this));
                L.i(TAG, "createCloudDevice ret =" + ret);
            }
        });

    }

    @Override
    public int configCloudDataTagsV1(String tags, OperationDelegateCallBack callBack) {
        // 0 reports onSuccess with empty data; any other code goes to onFailure and is also
        // returned.
        int ret = TuyaCameraSDK.configCloudDataTags(mDid, tags, System.identityHashCode(this));
        if(ret == 0) {
            L.i(TAG, "configCloudDataTagsV1 onSuccess");
            if(callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            L.i(TAG, "configCloudDataTagsV1 onFailure ");
            if(callBack != null) {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public String configCloudDataTags(String tags, OperationDelegateCallBack callBack) {
        // Success is judged by the content, not a code. Non-empty text goes to onSuccess and is
        // returned; null or empty text reports -1 through onFailure and is returned unchanged.
        String content = TuyaCameraSDK.configCloudDataTagsV2(mDid, tags, System.identityHashCode(this));
        if(!TextUtils.isEmpty(content)) {
            L.i(TAG, "configCloudDataTags onSuccess");
            if(callBack != null) {
                callBack.onSuccess(0, 0, content);
            }
        } else {
            L.i(TAG, "configCloudDataTags onFailure ");
            if(callBack != null) {
                callBack.onFailure(0, 0, -1);
            }
        }
        return content;
    }

    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, boolean isMergeFile, String dataTags, String playback_algoTags, OperationCallBack callBack, OperationCallBack playFinishedCallBack) {

        L.i(TAG, "playCloudDataWithStartTime --------------");
       // Both callbacks go to the SDK unchanged; this method checks no result and returns nothing.
       TuyaCameraSDK.playCloudDataWithStartTime(mDid, startTime, endTime,isMergeFile, dataTags, playback_algoTags, callBack, playFinishedCallBack, System.identityHashCode(TYCloudCamera.this));
    }

    @Override
    public int pausePlayCloudVideo(OperationDelegateCallBack callBack) {
        // Same pattern as configCloudDataTagsV1: 0 means success with empty data, and any other
        // code is reported and returned; resume and stop below work identically.
        int ret = TuyaCameraSDK.pausePlayCloudData(mDid, System.identityHashCode(this));
        if(ret == 0) {
            L.i(TAG, "pausePlayCloudVideo onSuccess");
            if(callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            L.i(TAG, "pausePlayCloudVideo onFailure " + ret);
            if(callBack != null) {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int resumePlayCloudVideo(OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.resumePlayCloudData(mDid, System.identityHashCode(this));
        if(ret == 0) {
            L.i(TAG, "resumePlayCloudVideo onSuccess");
            if(callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            L.i(TAG, "resumePlayCloudVideo onFailure " + ret);
            if(callBack != null) {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int stopPlayCloudVideo(OperationDelegateCallBack callBack) {
        int ret = TuyaCameraSDK.stopPlayCloudData(mDid, System.identityHashCode(this));
        if(ret == 0) {
            L.i(TAG, "stopPlayCloudVideo onSuccess");
            if(callBack != null) {
                callBack.onSuccess(0, 0, "");
            }
        } else {
            L.i(TAG, "stopPlayCloudVideo onFailure " + ret);
            if(callBack != null) {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int getCloudMute() {
        // Returns the SDK's value as is, with no callback or mapping.
        int mute = TuyaCameraSDK.getMute(mDid, System.identityHashCode(this));
        return mute;
    }

    @Override
    public void setCloudMute(final int mute, final OperationDelegateCallBack callBack) {
        TuyaCameraSDK.setMute(mDid, mute, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object o) {
                L.i(TAG, "setMuteValue success " + mute + data);
                // 0 unmutes: playback is opened and an audio mode chosen. Any other value closes
                // playback and disposes audio. The callback gets the value as text, so 1 becomes
                // "1".
                if (mute == 0) {
                    audioOpen();
                    AudioUtils.choiceAudioModel(AppUtils.getContext());
                } else {
                    audioClose();
                    AudioUtils.dispose(AppUtils.getContext(), null);
                }
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, mute + "");
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int ret, Object o) {
                L.i(TAG, "setMuteValue onFailure " + ret);
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, ret);
                }
            }
        }, System.identityHashCode(this));
    }

    @Override
    public int snapshot(String path, OperationDelegateCallBack callBack) {
        // Names the file by current milliseconds, e.g. path "/pics" at 1234 gives
        // "/pics/1234.png".
        String filePath = path + "/" + System.currentTimeMillis() + ".png";
        int ret = TuyaCameraSDK.snapshot(mDid, filePath, System.identityHashCode(TYCloudCamera.this));
        L.i(TAG, "snapshot " + ret);
        if (ret == 0) {
            if (callBack != null) {
                callBack.onSuccess(0, 0, filePath);
            }
            //刷新到相册
            MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
            // The media scan runs only on success, after the callback has been told.
            mediaScannerUtils.notifyAlbum(filePath, "image/png");

        } else {
            if (callBack != null) {
                callBack.onFailure(0, 0, ret);
            }
        }
        return ret;
    }

    @Override
    public int startRecordLocalMp4(String path, String fileName, OperationDelegateCallBack callBack) {
        L.i( TAG, "startRecordLocalMp4 ... " );
        // The SDK gets the directory and bare file names separately, both built from the same
        // fileName.
        int ret = TuyaCameraSDK.startRecordLocalMp4(mDid, path, fileName + ".mp4",  fileName + ".jpg", System.identityHashCode(TYCloudCamera.this));
        if (ret == 0) {
            L.i( TAG, "startRecordLocalMp4 success" );
            mIsRecording = true;
            // Joined without a separator, so path must end with one for these to match the files
            // written: "/rec/" and "clip" give "/rec/clip.jpg".
            mThumbPath = path + fileName + ".jpg";
            videoPath = path + fileName + ".mp4";
            if (null != callBack) {
                callBack.onSuccess(0, 0, mThumbPath);
            }
        } else {
            L.i( TAG, "startRecordLocalMp4 failure " + ret);
            if (null != callBack) {
                callBack.onFailure(0,0,ret);
            }
        }
        return ret;
    }

    @Override
    public int stopRecordLocalMp4(OperationDelegateCallBack callBack) {

        L.i( TAG, "stopRecordLocalMp4 ... " );

        int ret = TuyaCameraSDK.stopRecordLocalMp4(mDid,System.identityHashCode(TYCloudCamera.this));
        if (ret == 0) {
            L.i( TAG, "stopRecordLocalMp4 success" );
            mIsRecording = false;
            if (null != callBack) {
                // The callback receives the thumbnail path recorded at start, before it is cleared
                // below.
                callBack.onSuccess(0, 0, mThumbPath);
            }
            //刷新视频到相册
            MediaScannerUtils mediaScannerUtils = new MediaScannerUtils(AppUtils.getContext());
            // Scans videoPath, which stays set after stopping.
            mediaScannerUtils.notifyAlbum(videoPath, "video/mp4");
            mThumbPath = null;
        } else {
            L.i( TAG, "stopRecordLocalMp4 failure " + ret);
            if (null != callBack) {
                callBack.onFailure(0,0,ret);
            }
            // Recording is treated as over even when the SDK reports failure, so isRecording turns
            // false either way.
            mIsRecording = false;
            mThumbPath = null;
        }
        return ret;
    }

    @Override
    public void deinitCloudCamera() {
        L.i(TAG, "deinitCloudCamera ... ");
        // The cloud module is deinitialised before the device is destroyed.
        TuyaCameraSDK.deinitCloudModule();
        TuyaCameraSDK.destroyCamera(mDid, System.identityHashCode(TYCloudCamera.this));
    }


    @Override
    public void receiveFrameYUVData(int avChannel, ByteBuffer bbYdata, ByteBuffer bbUdata, ByteBuffer bbVdata, TuyaVideoFrameInfo videoFrameInfo, Object camera) {
        if (monitorRegistorIOTCListener != null) {
            monitorRegistorIOTCListener.receiveFrameYUVData(avChannel, bbYdata, bbUdata, bbVdata, videoFrameInfo, camera);

            // 同一时间戳的帧只通知一次
            if (curr == -1 || curr != videoFrameInfo.getTimeStamp()) {
                curr = videoFrameInfo.getTimeStamp();
                L.i(TAG, "receiveFrameYUVData timestamp " + videoFrameInfo.getTimeStamp());
                if (mOnP2PCameraListener != null) {
                    mOnP2PCameraListener.onReceiveFrameYUVData(avChannel, bbYdata, bbUdata, bbVdata,
                            videoFrameInfo.getWidth(), videoFrameInfo.getHeight(),
                            videoFrameInfo.getFrameRate(), videoFrameInfo.getIsKeyFrame(),
                            videoFrameInfo.getTimeStamp(), videoFrameInfo.getProgress(), videoFrameInfo.getDuration(), camera);
                }
            }
        }

    }

    @Override
    public void receivePCMData(int i, ByteBuffer pcm, TuyaAudioFrameInfo tuyaAudioFrameInfo, Object o) {
        // The first PCM frame only configures playback and is then dropped without being played.
        if(!initAudioParams) {
            getAudioParams(tuyaAudioFrameInfo);
            return;
        }
        if(pcm == null)
            return;
        // Copies capacity() bytes into a new array for the SDK's playAudioFrame.
        int leng = pcm.capacity();
        byte[] data = new byte[leng];
        pcm.get(data, 0, leng);
        TuyaCameraSDK.playAudioFrame(data, leng);
    }

    @Override
    public void onSessionStatusChanged(Object o, int i, int i1) {
        // Status changes are only logged; no listener is told.
        L.i(TAG, "onSessionStatusChanged ... " + i);
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public void startCloudDataDownload(long startTime, long endTime, String localPath, String dataTags,String playback_algoTags,String fileBaseName, final OperationCallBack callBack, ProgressCallBack progressCallBack, final OperationCallBack playFinishedCallBack) {
        L.i(TAG, "startCloudDataDownload ... ");
        String thumbName = fileBaseName + ".jpg";
        // Only the play-finished callback is wrapped, to log and null-check; callBack and
        // progressCallBack go to the SDK as given, and ret is logged but never reported.
        int ret = TuyaCameraSDK.startCloudDataDownload(mDid, startTime, endTime, localPath, dataTags,playback_algoTags,fileBaseName+".mp4",thumbName, callBack, progressCallBack, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "startCloudDataDownload  playFinishedCallBack success ");
                if(playFinishedCallBack != null) {
                    playFinishedCallBack.onSuccess(sessionId, requestId, data, camera);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "startCloudDataDownload playFinishedCallBack failed " + errCode);
                if(playFinishedCallBack != null) {
                    playFinishedCallBack.onFailure(sessionId, requestId, errCode, camera);
                }
            }
        }, System.identityHashCode(TYCloudCamera.this));
        L.i(TAG, "startCloudDataDownload ret " + ret);
    }

    @Override
    public void stopCloudDataDownload(final OperationCallBack callBack) {
        L.i(TAG, "stopCloudDataDownload ... ");
        // The caller's callback is wrapped to log and null-check; the immediate return code is
        // only logged.
        int ret = TuyaCameraSDK.cancelCloudDataDownload(mDid, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                L.i(TAG, "stopCloudDataDownload success ");
                if(callBack != null) {
                    callBack.onSuccess(sessionId, requestId, data, camera);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                L.i(TAG, "stopCloudDataDownload failed " + errCode);
                if(callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode, camera);
                }
            }
        }, System.identityHashCode(TYCloudCamera.this));
        L.i(TAG, "stopCloudDataDownload ret " + ret);
    }
}
