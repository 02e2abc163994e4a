package com.tuya.smart.camera.camerasdk;

import android.os.Environment;
import androidx.annotation.Keep;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.monitor.IRegistorTalkListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

@Keep
public class TuyaCameraSDK {

    private static final String TAG = "TuyaCameraSDK";

    /**
     * Everything else is static. An instance is needed only to read the code fields below.
     */
    public TuyaCameraSDK() {
    }

    /**
     * These codes are instance fields, not static finals, so each instance holds its own copy and
     * the values can be reassigned.
     */
    public int kTuyaErrCode_NoErr = 0;

    public int kTuyaErrCode_TimeOut = -1;

    public int kTuyaErrCode_InvalidCommand = -2;

    public int kTuyaErrCode_SessionInvalid = -3;

    public int kTuyaErrCode_ParamsInvalid = -4;

    public int kTuyaErrCode_ConnectionCancelled = -5;

    public int kTuyaErrCode_DeviceNotOnline = -6;

    public int kTuyaErrCode_DataInvalid = -7;

    public int kTuyaErrCode_NotConnected = -8;

    public int kTuyaErrCode_CloudVideoInterrupted = -9;

    public int kTuyaErrCode_SdkNotInitialized = -10;

    public int kTuyaErrCode_OperationNotAllowed = -11;

    /**
     * kTuyaSessionStatus_ConnectTimeout shares the value -3 with kTuyaErrCode_SessionInvalid, so
     * compare a number only against the set it came from.
     */
    public int kTuyaSessionStatus_Connected = 0;

    public int kTuyaSessionStatus_ConnectTimeout = -3;

    public int kTuyaSessionStatus_ClosedRemote = -12;

    public int kTuyaSessionStatus_ClosedTimeout = -13;

    /**
     * These are the two clarity values, 2 and 4, that setVideoClarity can be given.
     */
    public int kTuyaVideoClarityStandard = 2;

    public int kTuyaVideoClarityHigh = 4;

    /**
     * Only weak references are held, so the caller must keep the listener reachable. Once it is
     * collected, callbacks are dropped without notice.
     */
    private static WeakReference<IRegistorIOTCListener> mIRegistorListener;

    private static WeakReference<IRegistorTalkListener> mIRegistorTalkListener;

    /**
     * Each call replaces the previous listener. Passing null leaves a reference whose get() is
     * null, so callbacks are skipped.
     */
    public static void setmIRegistorListener(IRegistorIOTCListener mIRegistorListener) {
        TuyaCameraSDK.mIRegistorListener = new WeakReference<IRegistorIOTCListener>
                (mIRegistorListener);
    }

    /**
     * This talk listener is kept apart from the main listener and only receives
     * OnTySetAudioCallback.
     */
    public static void setmIRegistorTalkListener(IRegistorTalkListener mIRegistorTalkListener) {
        TuyaCameraSDK.mIRegistorTalkListener = new WeakReference<IRegistorTalkListener>
                (mIRegistorTalkListener);
    }

    public static native String getApiVersion();

    /**
     * 初始化SDK
     *
     * @param TuyaObj
     * @return
     */
    public static native int initSDK_V2(String TuyaObj);

    /**
     * 初始化SDK
     *
     * @param TuyaObj
     * @return
     */
    public static native int initSDK_V3(String TuyaObj);
    /**
     * 反初始化SDK
     *
     * @return
     */
    public static native int uninitSDK();

    /**
     * 设置Log路径
     *
     * @param path
     * @return
     */
    public static native int setLogPath(String path);

    /**
     * 创建设备
     *
     * @param tuyaObj   String TuyaObj
     * @param camObj    Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int createDevice(String tuyaObj, Object camObj, int timeoutMS);

    /**
     * 建立连接
     *
     * @param sessionId  session ID
     * @param clientId   String client ID
     * @param password   String password
     * @param playmode   String  play mode
     * @param timeoutSec int  timeout second
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int connect(String sessionId, String clientId,
                                     String password, String playmode, int timeoutSec);

    /**
     * 断开
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int disconnect(int sessionId);

    /**
     * 获取能力集
     *
     * @param context   CAMERA_V3
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int getCameraAbilitys(int context, OperationCallBack listener, int timeoutMS);

    /**
     * 获取视频信息
     *
     * @param context   CAMERA_V3
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int getVideoClarity(int context, OperationCallBack listener, int timeoutMS);

    /**
     * 设置视频信息
     *
     * @param context   CAMERA_V3
     * @param clarity   int  视频清晰度(标清或者高清)
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS int timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int setVideoClarity(int context, int clarity, OperationCallBack listener, int timeoutMS);

    /**
     * 开始点播
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int startPlay(int sessionId, OperationCallBack listener, int timeoutMS);

    /**
     * 停止点播
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int stopPlay(int sessionId, OperationCallBack listener, int timeoutMS);

    /**
     * 静音或取消静音
     *
     * @param cameraId
     * @param mute
     * @param listener
     * @param timeoutMS
     * @return
     */
    public static native int setMute(String cameraId, int mute, OperationCallBack listener, int timeoutMS);

    /**
     * 是否静音
     *
     * @param cameraId
     * @param sessionId
     * @return
     */
    public static native int getMute(String cameraId, int sessionId);

    /**
     * 开始回放
     *
     * @param sessionId  Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param startTime  开始时间, 从1970.1.1到现在的秒数
     * @param endTime    结束时间, 从1970.1.1到现在的秒数
     * @param playmode   回放模式
     * @param playlistener    回放回调函数, 见OperationCallBack
     * @param frameCallBack   frameCallBack 音视频回调函数, 见OperationCallBack
     * @param timeoutSec timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int startPlayBack(int sessionId, int startTime, int endTime,
                                           int playmode, OperationCallBack playlistener, OperationCallBack frameCallBack, int timeoutSec);

    /**
     * 回放暂停
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param timeoutSec timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int pausePlayBack(int sessionId, int timeoutSec);

    /**
     * 回放继续
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param timeoutSec timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int resumePlayBack(int sessionId, int timeoutSec);

    /**
     * 停止回放
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int stopPlayBack(int sessionId, OperationCallBack listener, int timeoutMS);

    /**
     * 本地录制实况视频
     *
     * @param session  CAMERA_V3*_SDK_V3
     * @param path     录制视频保存路径
     * @param userData 用户自定义数据
     * @param deviceId Client Id
     * @param nSession session
     * @return 参考TuyaSdk错误码
     */
    public static native int startRecordLocalMp4(String session, String path, String userData, String deviceId,
                                                 int nSession);

    /**
     * 停止本地录制实况视频
     *
     * @param session  CAMERA_V3*_SDK_V3
     * @param nSession session
     * @return 参考TuyaSdk错误码
     */
    public static native int stopRecordLocalMp4(String session, int nSession);

    /**
     * 获取实时语音参数
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int getAudioTalkParams(int sessionId, OperationCallBack listener, int timeoutMS);

    /**
     * 开启实时语音
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param listener  OperationCallBack* Callback
     * @param timeoutMS timeout
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int startAudioTalk(int sessionId, OperationCallBack listener, int timeoutMS);

    /**
     * 发送Audio数据
     *
     * @param sessionId  Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @param audiodata  Audio数据
     * @param audiosize  Audio大小
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int sendAudioTalkData(int sessionId, byte[] audiodata, int audiosize);

    /**
     * 停止实时语音
     *
     * @param sessionId Tuya::TYAVLC_SDK_V2::CAMERA_V3*
     * @return 0代表成功，否则失败，返回数为SDK的错误码
     */
    public static native int stopAudioTalk(int sessionId);

    /**
     * 截图
     *
     * @param sessionId session ID
     * @param snapshotpath      快照文件保存路径
     * @param motionid   Motion ID
     * @return 0代表成功，否则失败，返回数为错误码
     */
    public static native int snapshot(String sessionId, String snapshotpath, int motionid);

    /**
     * 取得云录象月信息
     * @param session CAMERA_V3*_SDK_V3
     * @param month yyyy-mm
     * @param listener   OperationCallBack 回调函数
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int getRecordDaysByMonth(int session, String month, OperationCallBack listener, int nSession);

    /**
     * 取得云录象天信息
     * @param session CAMERA_V3*_SDK_V3
     * @param day yyyy-mm-dd
     * @param listener   OperationCallBack 回调函数
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int getRecordFragmentsByDay(int session, String day, OperationCallBack listener, int nSession);

    /**
     * 设置托管标签
     * @param session CAMERA_V3*_SDK_V3
     * @param tags 标签信息, json格式对象
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int configCloudDataTags(String session, String tags, int nSession);

    /**
     * 云录象点播-时间戳方式
     * @param session CAMERA_V3*_SDK_V3
     * @param sTime start time (in seconds) 开始时间戳
     * @param eTime end time (in seconds) 结束时间戳
     * @param mute   是否静音
     * @param path 本地录制视频存储路径
     * @param userData 用户自定义
     * @param listener   OperationCallBack 回调函数
     * @param frameCallBack  frameCallBack 音视频回调函数, 见OperationCallBack
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int playCloudDataWithStartTime(String session, long sTime, long eTime, boolean mute, String path,
                                                        String userData, OperationCallBack listener, OperationCallBack frameCallBack, int nSession);

    /**
     * 暂停云录象点播
     * @param session CAMERA_V3*_SDK_V3
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int pausePlayCloudData(String session, int nSession);

    /**
     * 继续云录象点播
     * @param session CAMERA_V3*_SDK_V3
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int resumePlayCloudData(String session, int nSession);

    /**
     * 停止云录象点播
     * @param session CAMERA_V3*_SDK_V3
     * @param nSession session
     * @result 参考TuyaSdk错误码
     */
    public static native int stopPlayCloudData(String session, int nSession);

    /**
     * 销毁设备
     *
     * @param session CAMERA_V3*_SDK_V3
     * @param nSession session
     * @return 参考TuyaSdk错误码
     */
    public static native int destroyCamera(String session, int nSession);

    public static native void playAudioFrame(byte[] data, int nPlayId);

    public static native void audioLOG(int level, int nVerbose, String context);

    public static native int audioInit();

    public static native void audioUninit();

    public static native int audioOpenPlayback();

    public static native void audioClosePlayback();

    public static native int audioOpenCapture();

    public static native void audioCloseCapture();

    public static native void parseMqttP2pMessage(String context);

    public static native void audioSetCaptureParams(int samplerate,
                                                    int channelcount);

    public static native void audioSetPlaybackParams(int samplerate,
                                                     int channelcount);

    /**
     * 发送MQTT消息
     *
     * @param uuid
     * @param signal
     */
    public static void sendMessageThroughMqtt(String uuid, String signal) {
    }

    /**
     * 当session的状态变化时调用该函数
     *
     * @param session
     * @param sessionId
     * @param errCode
     */
    public static void onSessionStatusChanged(Object session, int sessionId, int errCode) {

        // The event is dropped when no listener was set or the listener has been collected.
        if (TuyaCameraSDK.mIRegistorListener != null &&
                TuyaCameraSDK.mIRegistorListener.get() != null) {
            TuyaCameraSDK.mIRegistorListener.get().onSessionStatusChanged(session, sessionId, errCode);
        }
    }

    /**
     * 视频帧回调
     *
     * @param session
     * @param sessionId
     * @param y
     * @param u
     * @param v
     * @param info
     */
    public static void onVideoFrameRecved(Object session, int sessionId,
                                          ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo info) {
        if (TuyaCameraSDK.mIRegistorListener != null &&
                TuyaCameraSDK.mIRegistorListener.get() != null) {
            // The listener takes the arguments in a different order, with sessionId first and
            // session last, so check both signatures when changing either one.
            TuyaCameraSDK.mIRegistorListener.get().receiveFrameYUVData(sessionId, y, u, v,
                    info, session);
        }
    }

    /**
     * 发送APM log
     *
     * @param event
     * @param msg
     */
    public static void sendApmLog(String event, String msg) {
    }

    private static byte[] pcmData = new byte[640];

    /**
     * 音频帧回调
     *
     * @param session
     * @param sessionId
     * @param pcm
     * @param info
     */
    public static void onAudioFrameRecved(Object session, int sessionId, ByteBuffer pcm,
                                          TuyaAudioFrameInfo info) {
        if (TuyaCameraSDK.mIRegistorListener != null &&
                TuyaCameraSDK.mIRegistorListener.get() != null) {
            // The pcm buffer and info are passed on as received. Nothing here copies the buffer or
            // changes its position.
            TuyaCameraSDK.mIRegistorListener.get().receivePCMData(sessionId, pcm, info, session);
        }

    }

    /**
     * 设置echo回调
     */
    public static void OnTySetAudioCallback(ByteBuffer buf) {
        if (TuyaCameraSDK.mIRegistorTalkListener != null &&
                TuyaCameraSDK.mIRegistorTalkListener.get() != null) {
            TuyaCameraSDK.mIRegistorTalkListener.get().receiveSpeakerEchoData(buf);
        }
    }

    /**
     * clear() empties the references but keeps the holders, so later callbacks see get() as null
     * and skip. A setter must run again to register a listener.
     */
    public static void clearCameraListener() {
        if (TuyaCameraSDK.mIRegistorListener != null) {
            TuyaCameraSDK.mIRegistorListener.clear();
        }
        if (TuyaCameraSDK.mIRegistorTalkListener != null) {
            TuyaCameraSDK.mIRegistorTalkListener.clear();
        }
    }

    /**
     * Appends raw bytes to audio/audio.pcm on external storage. It returns true once the bytes are
     * written and false on any exception.
     */
    public static boolean writeFile(byte[] data) {
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard.getAbsoluteFile(), "audio");
        // The mkdir result is ignored. If the folder cannot be made, opening the file throws and
        // the method returns false.
        folder.mkdir();
        FileOutputStream fos = null;
        RandomAccessFile rf = null;
        try {
            File file = new File(folder.getAbsoluteFile(), "audio.pcm");
            if (!file.exists()) {
                file.createNewFile();
            }
            rf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes every call append, so repeated calls build one
            // growing raw PCM file that is never truncated here.
            rf.seek(file.length());
            rf.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                // This runs after the return true as well, so the file is closed on both success
                // and failure.
                if (rf != null) {
                    rf.close();
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }
}
