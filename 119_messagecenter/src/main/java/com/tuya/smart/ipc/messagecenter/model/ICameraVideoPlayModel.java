/*
 * Declares the operations for playing, pausing, muting, sharing and downloading a message's cloud
 * video, plus deleting that message. It also defines the result flags and the handler message
 * "what" codes that report these asynchronous operations.
 */
package com.tuya.smart.ipc.messagecenter.model;

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;

public interface ICameraVideoPlayModel {
    int OPERATE_SUCCESS = 0;
    int OPERATE_FAIL = 1;

    // ========= 回调 message what、异步消息返回 =========
    int MSG_CLOUD_MEDIA_DEVICE = 10099;
    /**
     * Video codes run in order from 10099 to 10109, audio codes from 11001 to 11004, and deletion
     * uses 11005, so each code is distinct.
     */
    int MSG_CLOUD_VIDEO_INFO = 10100;
    int MSG_CLOUD_VIDEO_PLAY = 10101;
    int MSG_CLOUD_VIDEO_PAUSE = 10102;
    int MSG_CLOUD_VIDEO_RESUME = 10103;
    int MSG_CLOUD_VIDEO_STOP = 10104;
    int MSG_CLOUD_VIDEO_MUTE = 10105;
    int MSG_CLOUD_VIDEO_DOWNLOAD = 10106;
    int MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS = 10107;
    int MSG_CLOUD_VIDEO_DOWNLOAD_FINISH = 10108;
    int MSG_CLOUD_VIDEO_DOWNLOAD_STOP = 10109;

    int MSG_CLOUD_AUDIO_PLAY = 11001;
    int MSG_CLOUD_AUDIO_PAUSE = 11002;
    int MSG_CLOUD_AUDIO_RESUME = 11003;
    int MSG_CLOUD_AUDIO_STOP = 11004;

    int MSG_DELETE_MESSAGE = 11005;

    void generateMonitor(IRegistorIOTCListener iotcListener);

    void playVideo(String id, int time, String path);

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    boolean isPlaying();

    void onDestroy();

    /**
     * The return type is nested in CameraVideoPlayModel, so this interface depends on that class.
     */
    CameraVideoPlayModel.CloudPlayState getPlayState();

    void playVideoVoice();

    void stopVideoVoice();

    void onResume();

    void deleteMessage(String id);

    void shareVideo(String id, String password);

    void cancelDownload();

    boolean isDownloading();
}
