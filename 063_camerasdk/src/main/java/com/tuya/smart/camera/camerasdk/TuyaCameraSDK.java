/*
 * Forms the Java side of a native camera library. Its static native methods cover SDK setup,
 * device sessions, live play, playback, cloud video, MP4 recording, talk and local audio. Its
 * static Java methods pass incoming session status, video frame planes, audio buffers and speaker
 * echo data to listeners that are held only by weak reference. One IOTC listener slot and one talk
 * listener slot exist for the whole process, and a new set call replaces the old entry. Outgoing
 * signal messages leave through sendMessageThroughMqtt after a device lookup.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorTalkListener;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * @devnote Thingcam SDK，定义还有一些返回值等
 */
public class TuyaCameraSDK {

    private static final String TAG = "TuyaCameraSDK";

    /**
     * ThingCamSDKErrCode
     */
    public int kTuyaErrCode_NoErr = 0; /**< 无错误 */
    /**
     * Error codes run from 0 for success down to -11, and they are instance fields, so reading
     * them needs a TuyaCameraSDK object even though every method here is static.
     */
    public int kTuyaErrCode_TimeOut = -1; /**< 超时 */
    public int kTuyaErrCode_InvalidCommand = -2; /**< 无效命令 */
    public int kTuyaErrCode_SessionInvalid = -3; /**< 会话已经无效 */
    public int kTuyaErrCode_ParamsInvalid = -4; /**< 参数无效 */
    public int kTuyaErrCode_ConnectionCancelled = -5; /**< 连接请求已取消 */
    public int kTuyaErrCode_DeviceNotOnline = -6; /**< 设备不在线 */
    public int kTuyaErrCode_DataInvalid = -7; /**< 错误的数据 */
    public int kTuyaErrCode_NotConnected = -8; /**< 未连接 */
    public int kTuyaErrCode_CloudVideoInterrupted = -9; /**< 云视频中断 */
    public int kTuyaErrCode_SdkNotInitialized = -10; /**< SDK未初始化 */
    public int kTuyaErrCode_OperationNotAllowed = -11; /**< 操作未被允许 */

    /**
     * ThingCamSessionStatus
     */
    public int kTuyaSessionStatus_Connected = 0; /**< 设备正常连接 */
    /**
     * Session status shares 0 with success, and -3 appears in both tables, meaning connect timeout
     * here and invalid session above, so a caller must know which table a number came from.
     */
    public int kTuyaSessionStatus_ConnectTimeout = -3; /**< 设备连接超时 */
    public int kTuyaSessionStatus_ClosedRemote = -12; /**< 设备主动关闭会话 */
    public int kTuyaSessionStatus_ClosedTimeout = -13; /**< 设备长时间没有数据 */

    /**
     * ThingCamVideoClarity
     */
    public int kTuyaVideoClarityStandard = 2; /**< 标清 */
    /**
     * Only two clarity levels are defined, 2 for standard and 4 for high.
     */
    public int kTuyaVideoClarityHigh = 4; /**< 高清 */

    /**
     * Held weakly, so registering does not keep the listener alive, and the caller must keep its
     * own strong reference or forwarding stops once the listener is collected.
     */
    private static WeakReference<IRegistorIOTCListener> mIRegistorListener;

    private static WeakReference<IRegistorTalkListener> mIRegistorTalkListener;

    /**
     * Replaces any earlier registration, and passing null gives a reference whose get returns
     * null, which turns forwarding off.
     */
    public static void setmIRegistorListener(IRegistorIOTCListener mIRegistorListenerTemp) {
        mIRegistorListener = new WeakReference<IRegistorIOTCListener>(mIRegistorListenerTemp);
    }

    public static void setmIRegistorTalkListener(IRegistorTalkListener mTalkListener) {
        mIRegistorTalkListener = new WeakReference<IRegistorTalkListener>(mTalkListener);
    }

    /**
     * Every native method needs its implementing library loaded before the first call, or the JVM
     * throws UnsatisfiedLinkError.
     */
    public static native String getApiVersion();

    public static native int initSDK_V2(String dataJson);

    public static native int initSDK_V3(String dataJson);

    public static native int uninitSDK();

    public static native int setLogPath(String logPath);

    /**
     * createDevice and destroyCamera both take a uid string and an int sessionId, while the other
     * session calls take only the sessionId.
     */
    public static native int createDevice(String uid, Object client, int sessionId);

    public static native int connect(String token, String p2pVersion, String p2pSpecifiedType, String p2pSkill, int sessionId);

    public static native int disconnect(int sessionId);

    public static native int getCameraAbilitys(int sessionId, OperationCallBack callBack, int requestId);

    public static native int getVideoClarity(int sessionId, OperationCallBack callBack, int requestId);

    public static native int setVideoClarity(int sessionId, int currentClarity, OperationCallBack callBack, int requestId);

    public static native int startPlay(int sessionId, OperationCallBack callBack, int requestId);

    public static native int stopPlay(int sessionId, OperationCallBack callBack, int requestId);

    /**
     * The play mode arrives as a String rather than the ICameraP2P.PLAYMODE enum that
     * ISyteNoCamera uses, and getMute takes no sessionId at all.
     */
    public static native int setMute(String playmode, int sessionId, OperationCallBack callBack, int requestId);

    public static native int getMute(String playmode, int requestId);

    /**
     * startPlayBack takes an hour but no sessionId, while pause, resume and stop playback each
     * take one.
     */
    public static native int startPlayBack(int year, int month, int day, int hour, OperationCallBack callBack,
                                           OperationCallBack progressCallBack, int requestId);

    public static native int pausePlayBack(int sessionId, int requestId);

    public static native int resumePlayBack(int sssionId, int requestId);

    public static native int stopPlayBack(int sssionId, OperationCallBack callBack, int requestId);

    public static native int startRecordLocalMp4(String videoPath, String fileName, String videoUrl, String s1,
                                                 int sessionId);

    public static native int stopRecordLocalMp4(String s, int sessionId);

    public static native int getAudioTalkParams(int req, OperationCallBack callback, int requestId);

    public static native int startAudioTalk(int sessionId, OperationCallBack callBack, int requestId);

    public static native int sendAudioTalkData(int sessionId, byte[] buf, int size);

    public static native int stopAudioTalk(int sessionId);

    public static native int snapshot(String imgPath, String fileName, int sessionId);

    /**
     * Year is an int but month is a String, and getRecordFragmentsByDay has the same shape with no
     * separate day argument.
     */
    public static native int getRecordDaysByMonth(int year, String month, OperationCallBack callback, int requestId);

    public static native int getRecordFragmentsByDay(int year, String month, OperationCallBack callback, int requestId);

    public static native int configCloudDataTags(String token, String tags, int id);

    /**
     * Cloud playback is keyed by a token string plus an int resId instead of a sessionId, and
     * pause, resume and stop follow the same token and id pattern.
     */
    public static native int playCloudDataWithStartTime(String token, long time, long time2, boolean mute, String indexBurl,
                                                        String videoBurl, OperationCallBack resBack, OperationCallBack process, int resId);

    public static native int pausePlayCloudData(String token, int resId);

    public static native int resumePlayCloudData(String token, int resId);

    public static native int stopPlayCloudData(String token, int resId);

    public static native int destroyCamera(String uid, int sessionId);
    public static native void playAudioFrame(byte[] data, int length);

    public static native void audioLOG(int level, int requireId, String sssionId);

    /**
     * Local audio pairs open and close calls for playback and for capture, with separate setters
     * taking sample rate and channel count.
     */
    public static native int audioInit();

    public static native void audioUninit();

    public static native int audioOpenPlayback();

    public static native void audioClosePlayback();

    public static native int audioOpenCapture();

    public static native void audioCloseCapture();

    public static native void audioSetCaptureParams(int sampleRate, int channels);

    public static native void audioSetPlaybackParams(int sampleRate, int channels);

    public static native void parseMqttP2pMessage(String data);

    /**
     * The device is looked up in the home SDK data cache, an unknown devId drops the message
     * without notice, and otherwise it is sent with the device's getPv value and local key.
     */
    public static void sendMessageThroughMqtt(String devId, String signalMsg) {
        DeviceBean deviceBean =
                TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (null != deviceBean) {
            MqttServiceUtils.sendMessageThroughMqtt(devId, deviceBean.getPv(), deviceBean.getLocalKey(), signalMsg);
        }
    }

    public static void sendApmLog(String event, String payload) {
    }

    /**
     * The field is copied to a local once, so a concurrent setter call between the null check and
     * the call cannot change the target, and with no listener or a collected one the status is
     * dropped.
     */
    public static void onSessionStatusChanged(Object nsObject, int nSessionId, int nStatus) {
        WeakReference<IRegistorIOTCListener> listenerRef = mIRegistorListener;
        IRegistorIOTCListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onSessionStatusChanged(nsObject, nSessionId, nStatus);
        }
    }

    /**
     * Passes the three plane buffers and frame info on, moving owner from the first argument to
     * the last in the listener call.
     */
    public static void onVideoFrameRecved(Object owner, int sessionId, ByteBuffer datay, ByteBuffer datau, ByteBuffer datav, TuyaVideoFrameInfo info) {
        WeakReference<IRegistorIOTCListener> listenerRef = mIRegistorListener;
        IRegistorIOTCListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.receiveFrameYUVData(sessionId, datay, datau, datav, info, owner);
        }
    }

    /**
     * Passes the audio buffer and frame info on with owner moved last, and drops them under the
     * same absent-listener rule.
     */
    public static void onAudioFrameRecved(Object owner, int sessionId, ByteBuffer data, TuyaAudioFrameInfo info) {
        WeakReference<IRegistorIOTCListener> listenerRef = mIRegistorListener;
        IRegistorIOTCListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.receivePCMData(sessionId, data, info, owner);
        }
    }

    /**
     * Uses the separate talk slot, so replacing or losing the IOTC listener does not affect echo
     * delivery.
     */
    public static void OnTySetAudioCallback(ByteBuffer data) {
        WeakReference<IRegistorTalkListener> listenerRef = mIRegistorTalkListener;
        IRegistorTalkListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.receiveSpeakerEchoData(data);
        }
    }

    /**
     * Clears the referents but keeps the WeakReference objects, so later callbacks see get return
     * null and drop their data until a setter installs a new reference.
     */
    public static void clearCameraListener() {
        if (mIRegistorListener != null) {
            mIRegistorListener.clear();
        }
        if (mIRegistorTalkListener != null) {
            mIRegistorTalkListener.clear();
        }
    }

}
