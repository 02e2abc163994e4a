package com.tuya.smart.camera.camerasdk;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Keep;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaIOTCameraInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.utils.StateServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Native code calls the static callbacks below by name. Their names and signatures must stay as
 * they are, or those calls will no longer resolve.
 */
@Keep
public class TuyaCameraSDK {
    public static final String TAG = "TuyaCameraSDK";

    /**
     * TUTKCameraSDK interface return code
     */
    public final static int kTuyaErrCode_NoErr = 0;


    /**
     * Codes in the -10000 range relate to SDK and session state, and codes in the -20000 range to
     * commands, parameters and data. 0 means no error.
     */
    public final static int kTuyaErrCode_TimeOut = -10003;
    public final static int kTuyaErrCode_InvalidCommand = -20001;
    public final static int kTuyaErrCode_SessionInvalid = -10002;
    public final static int kTuyaErrCode_ParamsInvalid = -20002;
    public final static int kTuyaErrCode_ConnectionCancelled = -10004;
    public final static int kTuyaErrCode_DeviceNotOnline = -10006;
    public final static int kTuyaErrCode_DataInvalid = -20003;
    public final static int kTuyaErrCode_NotConnected = -10001;
    public final static int kTuyaErrCode_SdkNotInitialized = -10000;
    public final static int kTuyaErrCode_CloudVideoInterrupted = -20004;

    /**
     * These continue the -20000 range of command-level failures.
     */
    public final static int kTuyaErrCode_OperationNotAllowed = -20005;
    public final static int kTuyaErrCode_VersionNotSupport = -20006;
    public final static int kTuyaErrCode_Busy = -20007;

    /**
     * TUTK连接状态码
     */
    public final static int kTuyaSessionStatus_Connected = 0;
    /**
     * Session status values are 0 for connected and negative for a failure or close reason. They
     * are a separate set from the error codes above.
     */
    public final static int kTuyaSessionStatus_ConnectTimeout = -3;

    public final static int kTuyaSessionStatus_ClosedRemote = -12;
    public final static int kTuyaSessionStatus_ClosedTimeout = -13;

    /**
     * Clarity values are the codes passed as clarity to startPreview and setVideoClarity. 0xFFFF
     * selects the audio-only mode rather than a resolution.
     */
    public final static int kTuyaVideoClarityStandard = 2;
    public final static int kTuyaVideoClarityHigh = 4;
    public final static int kTuyaVideoClaritySuperHigh = 8;
    public final static int kTuyaVideoClarityAudioOnly = 0xFFFF;

    /**
     * These are consecutive ordinal codes for setPlayBackSpeed's enSpeed argument. They are not
     * the speed multiplier itself.
     */
    public final static int TY_SPEED_05TIMES = 0;
    public final static int TY_SPEED_10TIMES = 1;
    public final static int TY_SPEED_15TIMES = 2;
    public final static int TY_SPEED_20TIMES = 3;

    /**
     * Codes in the -30000 range cover playback, download and local MP4 recording.
     */
    public static final int kTuyaErrCode_DownloadFailed = -30001;

    public static final int kTuyaErrCode_NotPlayBacking = -30002;
    public static final int kTuyaErrCode_SetPlaySpeedFailed = -30003;
    public static final int kTuyaErrCode_NotPlayCloudDataing = -30004;
    public static final int kTuyaErrCode_DelPlaybackDataFiled = -30005;
    public static final int kTuyaErrCode_DownLoadFragmentError = -30006;
    public static final int kTuyaErrCode_JpgSupportedOnly = -30007;
    public static final int kTuyaErrCode_PLDownLoadStateError = -30008;

    /**
     * The -30011 to -30014 block is used only for local MP4 recording failures.
     */
    public static final int kTuyaErrCode_Mp4NotRecording = -30011;
    public static final int kTuyaErrCode_Mp4SetAVConfigFailed = -30012;
    public static final int kTuyaErrCode_Mp4HeaderWriteFailed = -30013;
    public static final int kTuyaErrCode_Mp4TrailerWriteFailed = -30014;

    public static final String PLAYBACK_FRAGMENT_END_TAG = "FragmentEnd";

    /**
     * This is shared static state for all cameras. Callbacks on native threads read it while
     * callers add and remove entries, which is why it is copy-on-write. Duplicates are allowed.
     */
    public static List<TuyaIOTCameraInfo> mCameraInfoList = new CopyOnWriteArrayList<>();
    public static int initNum = 0;

    public static void addIOTCameraInfo(TuyaIOTCameraInfo mTuyaCameraSDKBean) {
        mCameraInfoList.add(mTuyaCameraSDKBean);
    }

    public static void removeIOTCameraInfo(TuyaIOTCameraInfo mTuyaCameraSDKBean) {
        // This removes only the first entry equal to the argument. If the same entry was added
        // twice, the second copy stays and keeps matching.
        mCameraInfoList.remove(mTuyaCameraSDKBean);
    }


    /**
     * SDK 初始化
     *
     * @param licenseFilePath 设置加密license文件路径
     * @return 0 on SUCCESS
     */
    public native static int initP2pModuleV1(String licenseFilePath);

    /**
     * SDK 反初始化
     *
     * @return 0 on SUCCESS
     */
    public native static int deinitP2pModuleV1();

    public native static int initP2pModuleV2(String licenseFilePath);

    /**
     * SDK 反初始化
     *
     * @return 0 on SUCCESS
     */
    public native static int deinitP2pModuleV2();

    public native static int initCloudModule(String keyFileFolder);

    public native static int deinitCloudModule();

    public native static int deinitAllModules();

    public native static int createDevice(String id, String skey, Object context, int version);

    public native static int createStationCamera(String id, String skey, String localKey, Object context, int version);

    public native static int initLogModule();

    public native static int setLogPath(String path);


    /**
     * 释放设备
     *
     * @param id        DevId
     * @param cameraHandle 释放的句柄
     * @return 0 on SUCCESS
     */
    public native static int destroyCamera(String id, int cameraHandle);


    /**
     * ****************************************************************************************
     * ****************************************************************************************
     * 系统服务命令API
     * ****************************************************************************************
     * ****************************************************************************************
     */

    /**
     * 连接设备-connect v2
     *
     * @param id        设备ID
     * @param oem       oem
     * @param pk        product key
     * @param id2       获取ices时的dev id
     * @param auth      获取ices时的auth
     * @param usr       跟auth对应的用户名
     * @return connect handle return > 0,else return -1
     */
    public native static int connect_v2(String id, String oem, String pk, String id2,
                                        String auth, int usr);

    public native static int connect_v3(String id, String oem, String pk, String id2,
                                        String auth, int usr);

    /**
     * 上层断开设备
     *
     * @return >=0: disconnect success, <0: disconnect fail
     */
    public native static int disconnect(String id, int handle, int resultType);

    /**
     * ****************************************************************************************
     * ****************************************************************************************
     * 多设备连接API,注意：此系列接口与上面的sdk_module_init_v1对应，
     * ****************************************************************************************
     * ****************************************************************************************
     */
    public native static int connectByLanMode(String id, String oem, String pk, String id2,
                                              String auth, int usr);

    /**
     * 设置设备为online
     *
     * @param id deviceID
     * @return
     */
    public static native int setRemoteOnline(String id);

    /**
     * ****************************************************************************************
     * ****************************************************************************************
     * 音视频播放相关API
     * ****************************************************************************************
     * ****************************************************************************************
     */
    /**
     * 获取设备的能力集
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int getCameraAbilitys(String id, int version, OperationCallBack operationCallBack, int iCount);

    /**
     * 查询设备视频清晰度
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int getVideoClarity(String id, int version, OperationCallBack operationCallBack, int iCount);

    /**
     * 设置视频清晰度
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param clarity       清晰度
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int setVideoClarity(String id, int version, int clarity, OperationCallBack operationCallBack, int iCount);

    /**
     * 获取双向对讲配置参数
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int getAudioTalkParams(String id, int version, OperationCallBack operationCallBack, int iCount);

    /**
     * 开始预览
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param clarity       清晰度
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int startPreview(String id, int version, int clarity, OperationCallBack operationCallBack, int iCount);

    /**
     * 停止预览
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int stopPreview(String id, int version, OperationCallBack operationCallBack, int iCount);

    /**
     * 设置静音或取消
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack 操作结果回调
     * @param iCount        1表示静音,0表示非静音
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int setMute(String id, int version, OperationCallBack operationCallBack, int iCount);

    /**
     * 查询静音状态
     *
     * @param id            设备ID
     * @param version       协议版本
     * @return >=0 为静音状态,1表示静音,0表示非静音, <0 is FAIL
     */
    public native static int getMute(String id, int version);

    /**
     * 获取录像视频日历
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param time          日期
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int getRecordDaysByMonth(String id, int version, String time, OperationCallBack operationCallBack, int iCount);

    /**
     * 查询视频录像片段
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param time          日期
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int getRecordFragmentsByDay(String id, int version, String time, OperationCallBack operationCallBack, int iCount);

    /**
     * 开始回放
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param startTime     起始时间
     * @param page          分页
     * @param clarity       分辨率
     * @param muteCallback  OperationCallBack回调
     * @param operationCallBack OperationCallBack回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int startPlayBack(String id, int version, int startTime, int page, int clarity, OperationCallBack muteCallback, OperationCallBack operationCallBack, int iCount);

    /**
     * 暂停回放
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int pausePlayBack(String id, int version, int iCount);

    /**
     * 恢复回放
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int resumePlayBack(String id, int version, int iCount);

    /**
     * 停止回放-stop playback
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param b_wait_res    等待回调
     * @param iCount        暂无用
     *
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int stopPlayBack(String id, int version, OperationCallBack b_wait_res, int iCount);

    /**
     * 设置回放速度-set speed of playback
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param enSpeed       速度
     * @param operationCallBack 操作结果回调
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int setPlayBackSpeed(String id, int version, int enSpeed, OperationCallBack operationCallBack, int iCount);

    /**
     * 开始语音双向对讲-start Audio Talk
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param operationCallBack callback function of start audio talk
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int startAudioTalk(String id, int version, OperationCallBack operationCallBack, int iCount);


    /**
     * 发送音频数据
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param data          语音数据
     * @param origin_size   原数据大小
     * @param enc_size      加密后数据大小
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int sendAudioTalkData(String id, int version, byte[] data, int origin_size, int enc_size);

    /**
     * 停止对讲-Stop Audio Talk
     *
     * @param id            设备ID
     * @param version       协议版本
     * @param iCount        暂无用
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int stopAudioTalk(String id, int version, int iCount);

    /**
     * 通过mqtt发送302
     */
    public static void sendMessageThroughMqtt(boolean isSyncCommond, String devId, String data) {
        MqttServiceUtils.send302MessageThroughMqtt(isSyncCommond, devId, data);
    }

    /**
     * 解析mqtt p2p消息
     */
    public static native void parseMqttP2pMessage(String data);

    /**
     * ****************************************************************************************
     * ****************************************************************************************
     * 开始录像本地保存录像文件-Save Mp4 file locally,call native method startRecordLocalMp4 to start,
     * call native method stopRecordLocalMp4 to stop save mp4
     * ****************************************************************************************
     * ****************************************************************************************
     */
    public native static int startRecordLocalMp4(String devId, String fileName, String motionTime, String path, int isDevRecord);

    public native static int enableIVA(String devId, int version, boolean enable, int iCount);

    /**
     * 停止录像-stop record local mp4
     *
     * @param devId       devid
     * @param b_wait_res  等待回调
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int stopRecordLocalMp4(String devId, int b_wait_res);

    /**
     * 抓图-snapshot
     *
     * @param devId      devid
     * @param fileName   snapshot file name
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int snapshot(String devId, String fileName, int b_wait_res);

    /**
     * 对视频数据截图-snapshot Implement
     *
     * @param file_absolute_path 文件绝对路径
     * @param yuv_data           截图的YUV数据
     * @param width              宽
     * @param height             高
     */
    public static void snapshotImplement(String file_absolute_path, byte[] yuv_data, int width, int height) {
        // Null input, or a width or height of zero or less, returns without writing a file and
        // without any signal to the caller.
        if (file_absolute_path == null || yuv_data == null || width <= 0 || height <= 0) {
            return;
        }
        // The buffer must be NV21, which is width*height*3/2 bytes. For example, 1280x720 needs
        // 1,382,400 bytes. Passing null strides makes YuvImage derive the row strides from the
        // width.
        YuvImage yuv_image = new YuvImage(yuv_data, ImageFormat.NV21, width, height, null);
        File file = new File(file_absolute_path);

        try (FileOutputStream out = new FileOutputStream(file)) {
            // The rectangle covers the whole frame, and quality 100 is the highest JPEG quality.
            // An existing file at this path is truncated first.
            yuv_image.compressToJpeg(new Rect(0, 0, yuv_image.getWidth(), yuv_image.getHeight()), 100, out);
        } catch (IOException e) {
            // passed on to the caller without being declared
            throw sneakyThrow(e);
        }
    }

    public static void genMp4Thumbnail(String videoPath, String thumbnailPath) {
        if (videoPath == null || thumbnailPath == null) {
            return;
        }
        Bitmap thumbBitmap = null;
        // A null bitmap means no frame could be extracted. The method then returns without
        // creating the thumbnail file.
        thumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbBitmap == null) {
            return;
        }
        File file = new File(thumbnailPath);
        if(!file.exists()) {
            if (file.getParentFile() != null) {
                try {
                    // mkdirs also returns false when the directory already exists. A log line here
                    // does not by itself mean the output cannot be written.
                    boolean isMkdir = file.getParentFile().mkdirs();
                    boolean isCreateNewFile = file.createNewFile();
                    if (!isMkdir || !isCreateNewFile) {
                        L.e(TAG, "genMp4Thumbnail mkdirs is " + isMkdir + "，createNewFile is " + isCreateNewFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        FileOutputStream fos = null;
        try {
            // Any failure to open or write is only printed, and the method still returns normally.
            // Callers cannot tell whether the thumbnail was written.
            fos = new FileOutputStream(file);
            // The boolean result of compress is ignored. A failed encode can leave an empty or
            // partial file behind.
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (fos != null) {
                    // The flush happens before close so the JPEG bytes reach the file before the
                    // descriptor is released.
                    fos.flush();
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return;
    }


    /**
     * 删除这天的云存储录像
     *
     * @param devid         设备ID
     * @param version       协议版本
     * @param time          日期
     * @param operationCallBack 操作结果回调
     * @return 0 on SUCCESS, otherwise -1
     */
    public native static int deletePlaybackDataByDay(String devid, int version, String time, OperationCallBack operationCallBack, OperationCallBack iCount, int id);

    public native static int downloadPlaybackImage(String id, int type, int enSpeed, int recordDay, String motionTime, String localPath2, OperationCallBack operationCallBack, int iCount);

    public native static int startPlayBackDownload(String id, int type, int enSpeed, int recordDay, String motionTime, String localPath2, OperationCallBack operationCallBack, ProgressCallBack progressCallBack, OperationCallBack operationCallBack2, int miFileServerServiceKey);

    public native static int pausePlayBackDownload(String id, int version, OperationCallBack operationCallBack, int iCount);

    public native static int resumePlayBackDownload(String id, int version, OperationCallBack operationCallBack, int iCount);

    public native static int stopPlayBackDownload(String id, int version, OperationCallBack operationCallBack, int iCount);

    public native static int configCloudDataTags(String id, String tag, int iCount);

    public native static String configCloudDataTagsV2(String id, String tag, int iCount);


    public native static int playCloudDataWithStartTime(String id, long enSpeed, long recordDay, boolean motionTime, String ipcReq, String localPath2, OperationCallBack operationCallBack, OperationCallBack progressCallBack, int iCount);

    public native static int pausePlayCloudData(String id, int version);

    public native static int resumePlayCloudData(String id, int version);

    public native static int stopPlayCloudData(String id, int recordDay);

    public native static int playVideoMessage(String devinf_videosession, String id, int type, String localPath2, OperationCallBack operationCallBack, OperationCallBack progressCallBack, int iCount);

    public native static int pauseVideoMessage(String id, int version);

    public native static int resumeVideoMessage(String id, int version);

    public native static int stopVideoMessage(String id, int recordDay);

    public native static int startCloudDataDownload(String id, long enSpeed, long recordDay, String ipcReq, String localPath2, String msgSrcId, String msgType, String loc, OperationCallBack operationCallBack, ProgressCallBack progressCallBack, OperationCallBack operationCallBack2, int videosession);

    public native static int pauseCloudDataDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int resumeCloudDataDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int cancelCloudDataDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int startVideoMessageDownload(String devinf_videosession, String id, String localPath2, String type, String msgSrcId, String loc, OperationCallBack operationCallBack, ProgressCallBack progressCallBack, OperationCallBack operationCallBack2, int iCount);

    public native static int pauseVideoMessageDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int resumeVideoMessageDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int cancelVideoMessageDownload(String id, OperationCallBack operationCallBack, int iCount);

    public native static int playAudioMessage(String devinf_audiosession, String id, int type, String localPath2, OperationCallBack operationCallBack, OperationCallBack progressCallBack, int iCount);

    public native static int pauseAudioMessage(String id, int version);

    public native static int resumeAudioMessage(String id, int version);

    public native static int stopAudioMessage(String id, int recordDay);

    public native static double getInstantaneousBitRateKBps(String id, int version);

    public native static void audioLOG(int type, int result, String id);

    public native static int audioInit();

    public native static void audioUninit();

    public native static int audioOpenPlayback();

    public native static void audioClosePlayback();

    public native static int audioOpenCapture();

    public native static int audioOpenCaptureForTUTK(String id, int b_wait_res, int iCount);

    public native static void audioCloseCapture();

    public native static void audioSetCaptureParams(int pcm_size, int pcm_sample_rate);

    public native static void audioSetPlaybackParams(int pcm_size, int pcm_sample_rate);

    public native static void playAudioFrame(byte[] pcm_data, int pcm_sample_rate);

    //dynamic callback
    public static void onSessionStatusChanged(Object context, int errorCode, int tag) {
        TuyaIOTCameraInfo mTuyaCameraSDKBean = null;
        // This iterates a snapshot of the CopyOnWriteArrayList. Concurrent add or remove calls
        // cannot throw ConcurrentModificationException here. An entry added after iteration starts
        // is not seen by this callback.
        Iterator<TuyaIOTCameraInfo> cameraInfoIterator = mCameraInfoList.iterator();

        while (cameraInfoIterator.hasNext()) {
            TuyaIOTCameraInfo one_mTuyaCameraSDKBean = cameraInfoIterator.next();
            // A context matches an entry whose id equals System.identityHashCode of that context
            // object. Entries must be registered with that same value, or status changes for the
            // context are dropped with no error. The first matching entry wins, so a duplicate
            // registration never gets callbacks.
            if (one_mTuyaCameraSDKBean.getId() == System.identityHashCode(context)) {
                mTuyaCameraSDKBean = one_mTuyaCameraSDKBean;
                break;
            }
        }
        // There is no matching entry, no listener holder, or the holder's get() returns null. In
        // each case the event is dropped silently and nothing is reported back to the caller.
        if (mTuyaCameraSDKBean != null && mTuyaCameraSDKBean.getmIRegistorListener() != null && mTuyaCameraSDKBean.getmIRegistorListener().get() != null) {
            mTuyaCameraSDKBean.getmIRegistorListener().get().onSessionStatusChanged(context, errorCode, tag);
        }
    }

    /**
     * 音视频回调-AV callback method
     *
     * @param context       context指针
     * @param what          0, 1..dec %
     * @param frameInfo     includes: flags, frame count, online num, frame rate, and so on
     */
    public static void onVideoFrameRecved(Object context, int what, ByteBuffer videoFrame, ByteBuffer audioFrame, ByteBuffer outBuf, TuyaVideoFrameInfo frameInfo) {
        TuyaIOTCameraInfo mTuyaCameraSDKBean = null;
        Iterator<TuyaIOTCameraInfo> cameraInfoIterator = mCameraInfoList.iterator();

        while (cameraInfoIterator.hasNext()) {
            TuyaIOTCameraInfo one_mTuyaCameraSDKBean = cameraInfoIterator.next();
            // This uses the same identityHashCode lookup as onSessionStatusChanged, so a frame for
            // an unregistered context is dropped. The ByteBuffers go to the listener as they are,
            // without being copied.
            if (one_mTuyaCameraSDKBean.getId() == System.identityHashCode(context)) {
                mTuyaCameraSDKBean = one_mTuyaCameraSDKBean;
                break;
            }
        }
        if (mTuyaCameraSDKBean != null && mTuyaCameraSDKBean.getmIRegistorListener() != null && mTuyaCameraSDKBean.getmIRegistorListener().get() != null) {
            mTuyaCameraSDKBean.getmIRegistorListener().get().receiveFrameYUVData(what, videoFrame, audioFrame, outBuf, frameInfo, context);
        }
    }

    public static void sendApmLog(String errcode, String tempText) {
        StateServiceUtil.sendAPMLog(errcode, tempText);
    }

    public static void sendNativeLog(String devId) {
        StateServiceUtil.sendNativeLog(devId);
    }

    public static void sendFullLinkLog(String devId, String IP, String authKey, String p2pType, String authRet,
                                       long p2pInitTime) {
        StateServiceUtil.sendFullLinkLog(devId, IP, authKey, p2pType, authRet, p2pInitTime);
    }

    /**
     * 音频回调-AV callback method
     *
     * @param context    context
     * @param what       0, 1..dec %
     * @param audioFrame audio frame buffer
     * @param frameInfo  includes: flags, frame count, online num, frame rate, and so on
     */
    public static void onAudioFrameRecved(Object context, int what, ByteBuffer audioFrame, TuyaAudioFrameInfo frameInfo) {
        TuyaIOTCameraInfo mTuyaCameraSDKBean = null;
        Iterator<TuyaIOTCameraInfo> cameraInfoIterator = mCameraInfoList.iterator();

        while (cameraInfoIterator.hasNext()) {
            TuyaIOTCameraInfo one_mTuyaCameraSDKBean = cameraInfoIterator.next();
            // This uses the same identityHashCode lookup as the video callback. Audio for an
            // unregistered context is dropped.
            if (one_mTuyaCameraSDKBean.getId() == System.identityHashCode(context)) {
                mTuyaCameraSDKBean = one_mTuyaCameraSDKBean;
                break;
            }
        }
        if (mTuyaCameraSDKBean != null && mTuyaCameraSDKBean.getmIRegistorListener() != null && mTuyaCameraSDKBean.getmIRegistorListener().get() != null) {
            mTuyaCameraSDKBean.getmIRegistorListener().get().receivePCMData(what, audioFrame, frameInfo, context);
        }
    }

    public static void OnTuyaAudioRecordReceived(ByteBuffer buffer, int devid, int size) {
        TuyaIOTCameraInfo mTuyaCameraSDKBean = null;
        Iterator<TuyaIOTCameraInfo> cameraInfoIterator = mCameraInfoList.iterator();
        while (cameraInfoIterator.hasNext()) {
            TuyaIOTCameraInfo one_mTuyaCameraSDKBean = cameraInfoIterator.next();
            // Unlike the frame callbacks, devid is compared to the entry id directly. The caller
            // must pass the same value that was stored as the id, not a context object.
            if (one_mTuyaCameraSDKBean.getId() == devid) {
                mTuyaCameraSDKBean = one_mTuyaCameraSDKBean;
                break;
            }
        }
        // This path uses the talk listener, not the frame listener. An entry with only a frame
        // listener never receives speaker echo data.
        if (mTuyaCameraSDKBean != null && mTuyaCameraSDKBean.getIRegistorTalkListener() != null && mTuyaCameraSDKBean.getIRegistorTalkListener().get() != null) {
            mTuyaCameraSDKBean.getIRegistorTalkListener().get().receiveSpeakerEchoDataV2(buffer, size);
        }

    }

    public static void OnTySetAudioCallback(ByteBuffer buffer, int devid) {
        TuyaIOTCameraInfo mTuyaCameraSDKBean = null;
        Iterator<TuyaIOTCameraInfo> cameraInfoIterator = mCameraInfoList.iterator();

        while (cameraInfoIterator.hasNext()) {
            TuyaIOTCameraInfo one_mTuyaCameraSDKBean = cameraInfoIterator.next();
            // The direct devid comparison here matches OnTuyaAudioRecordReceived. Only the first
            // matching entry gets the buffer.
            if (one_mTuyaCameraSDKBean.getId() == devid) {
                mTuyaCameraSDKBean = one_mTuyaCameraSDKBean;
                break;
            }
        }

        if (mTuyaCameraSDKBean != null && mTuyaCameraSDKBean.getIRegistorTalkListener() != null && mTuyaCameraSDKBean.getIRegistorTalkListener().get() != null) {
            mTuyaCameraSDKBean.getIRegistorTalkListener().get().receiveSpeakerEchoData(buffer);
        }
    }

    /**
     * GetApiVersion
     */
    public native static String getApiVersion();

    public static void clearCameraListener() {
        // All registrations are dropped at once. Every later frame, audio and status callback
        // finds no entry and is ignored until entries are added again.
        mCameraInfoList.clear();
    }

    public static boolean writeFile(byte[] data) {
        // The file goes under the root of external storage. Writing there depends on the app's
        // storage access.
        File audioDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "audio");

        // mkdir returns false when the directory already exists, so this line is logged on every
        // call after the first. The write below still goes ahead.
        if (!audioDir.mkdir()) {
            L.e(TAG, "writeFile method create dir fail, path: " + audioDir.getAbsolutePath());
        }
        RandomAccessFile pcmFileOs = null;
        try {
            final File pcmFile = new File(audioDir.getAbsoluteFile(), "audio.pcm");

            if (!pcmFile.exists()) {
                // The result of createNewFile is ignored. Opening in "rw" mode also creates a
                // missing file.
                pcmFile.createNewFile();
            }
            pcmFileOs = new RandomAccessFile(pcmFile, "rw");
            // Seeking to the current length makes each call append. The file keeps growing across
            // calls until it is deleted elsewhere.
            pcmFileOs.seek(pcmFile.length());
            pcmFileOs.write(data);
            // true means the bytes were written, not that the file was closed. A close failure in
            // finally is only printed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pcmFileOs != null) {
                try {
                    pcmFileOs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This is reached only when an exception was caught. Any failure to create, open or write
        // yields false.
        return false;
    }

    /**
     * The cast to T is unchecked and erased at runtime, so the original exception object is
     * rethrown unchanged, with its own type and stack trace.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
