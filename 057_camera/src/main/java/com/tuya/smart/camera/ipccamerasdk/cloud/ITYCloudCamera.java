package com.tuya.smart.camera.ipccamerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

/**
 * 相机界面代理
 * <p>
 */
public interface ITYCloudCamera {

    /**
     * 注册P2P连接监听
     *
     * @param listener
     */
    void registorOnP2PCameraListener(OnP2PCameraListener listener);


    /**
     * 反注册P2P连接监听
     */
    void removeOnP2PCameraListener();

    /**
     * 生成相机对象
     *
     * @param listener
     */
    void generateCloudCameraView(IRegistorIOTCListener listener);

    /**
     * 创建云存设备
     *
     * @param path
     * @param devId
     */
    void createCloudDevice(String path, String devId);

    /**
     * Returns the native result code, where 0 is success. The callback gets onSuccess with empty
     * data, or onFailure carrying that same code.
     */
    @Deprecated
    int configCloudDataTagsV1(String tags, OperationDelegateCallBack callBack);


    /**
     * Returns the tag content from the native layer. A null or empty result counts as failure: the
     * callback gets onFailure with -1, and the null or empty value is still returned. On success
     * the callback receives the content.
     */
    String configCloudDataTags(String tags, OperationDelegateCallBack callBack);

    /**
     * 通知云存服务器开始播放
     *
     * @param startTime
     * @param endTime
     * @param isMergeFile
     * @param dataTags
     * @param playback_algoTags
     * @param callBack
     * @param playFinishedCallBack
     */
    void playCloudDataWithStartTime(long startTime, long endTime, boolean isMergeFile, String dataTags, String playback_algoTags, OperationCallBack callBack, OperationCallBack playFinishedCallBack);

    /**
     * 暂停播放视频
     *
     * @param callBack
     * @return
     */
    int pausePlayCloudVideo(OperationDelegateCallBack callBack);

    /**
     * 恢复播放视频
     *
     * @param callBack
     * @return
     */
    int resumePlayCloudVideo(OperationDelegateCallBack callBack);

    /**
     * 停止播放
     *
     * @param callBack
     * @return
     */
    int stopPlayCloudVideo(OperationDelegateCallBack callBack);

    /**
     * 获取云存设备的静音状态
     *
     * @return
     */
    int getCloudMute();

    /**
     * 设置云存设备的静音参数
     *
     * @param type          1:设置 0：取消
     * @param callBack
     */
    void setCloudMute(int type, OperationDelegateCallBack callBack);

    /**
     * 云存设备截图
     *
     * @param path
     * @param callBack
     * @return
     */
    int snapshot(String path, OperationDelegateCallBack callBack);


    /**
     * 本地录制MP4
     *
     * @param path 文件保存路径
     * @param fileName 文件名（不含扩展名）
     * @param callBack  成功时返回封面路径
     */
    int startRecordLocalMp4(String path, String fileName, OperationDelegateCallBack callBack);

    /**
     * 停止录制mp4
     *
     * @param callBack
     * @return
     */
    int stopRecordLocalMp4( OperationDelegateCallBack callBack);

    /**
     * 释放相机数据
     */
    void deinitCloudCamera();

    /**
     * 是否正在录像
     *
     * @return
     */
    boolean isRecording();

    /**
     * 云存播放中下载录像
     *
     * @param startTime            起始时间
     * @param endTime              结束时间
     * @param localPath            本地路径
     * @param dataTags             数据标签
     * @param playback_algoTags    智能标签
     * @param fileBaseName         文件名（不含扩展名）
     * @param callBack             文件下载成功回调
     * @param progressCallBack     文件下载进度回调
     * @param playFinishedCallBack 播放进度结束回调
     * */
    void startCloudDataDownload(long startTime, long endTime, String localPath, String dataTags,String playback_algoTags,String fileBaseName, OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack playFinishedCallBack);

    /**
     * 停止云存播放中文件下载
     *
     * @param callBack
     */
    void stopCloudDataDownload(OperationCallBack callBack);

}
