/*
 * Relays a cloud video player's model results to ICameraVideoPlayView. The model posts to
 * mHandler, handleMessage maps each code to a view update, and the public methods forward user
 * actions to the model. Playback actions pair a video call with a voice call, so sound starts and
 * stops with the picture. An arg1 of 0 counts as success for most codes. A nonzero arg1 leaves the
 * view unchanged, except on download, where the error is logged.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.messagecenter.model.CameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.model.ICameraVideoPlayModel;
import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.tuya.smart.ipc.messagecenter.view.ICameraVideoPlayView;

import java.util.Map;

public class CameraVideoPlayerPresenter extends BasePresenter {
    private static final String TAG = "CameraVideoPlayerPresenter";
    private ICameraVideoPlayView playView;
    private ICameraVideoPlayModel playModel;

    public CameraVideoPlayerPresenter(Context context, String devId, ICameraVideoPlayView mView) {
        super(context);
        this.playView = mView;
        // Passing mHandler here routes the model's callbacks into handleMessage.
        this.playModel = new CameraVideoPlayModel(context, devId, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case ICameraVideoPlayModel.MSG_CLOUD_MEDIA_DEVICE: {
                if (msg.arg1 == 0) {
                    playView.startPlay();
                }
                break;
            }
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_INFO: {
                playView.updatePlayProgress((Map) msg.obj);
                break;
            }
            // Unlike most cases, this one ignores arg1: it resumes the model and shows the play
            // state unconditionally.
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_PLAY: {
                playModel.resumeVideo();
                playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                break;
            }
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_PAUSE:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE);
                }
                break;
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_RESUME: {
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY);
                }
                break;
            }
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_STOP: {
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;
            }
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_DOWNLOAD: {
                if (msg.arg1 == 0) {
                    playView.showDownloadDialog();
                } else
                    L.e(TAG, "download video msg err: " + msg.obj);
                break;
            }
            // msg.obj must be an Integer here, or the cast throws ClassCastException.
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS: {
                L.d(TAG, "download video msg progress " + msg.obj);
                playView.showDownloadProgress((Integer) msg.obj);
                break;
            }
            // A finished download and a stopped download both just close the download dialog.
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH:
            case ICameraVideoPlayModel.MSG_CLOUD_VIDEO_DOWNLOAD_STOP: {
                playView.hideDownloadDialog();
                break;
            }
            // A delete result closes the screen whatever arg1 holds.
            case ICameraVideoPlayModel.MSG_DELETE_MESSAGE: {
                playView.finishActivity();
                break;
            }
            default:
                break;
        }

        // Every message, handled or not, also goes to the base handler, whose result is returned.
        return super.handleMessage(msg);
    }

    public void generateMonitor(IRegistorIOTCListener monitor) {
        playModel.generateMonitor(monitor);
    }


    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    /**
     * True only when the model reports STATE_COMPLETED, not merely when playback has stopped.
     */
    public boolean isPlayEnd() {
        return playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    /**
     * Starts the video at startTime, then turns on its audio.
     */
    public void videoPlay(String playUrl, int startTime, String encryptKey) {
        playModel.playVideo(playUrl, startTime, encryptKey);
        playModel.playVideoVoice();

    }

    public void videoStop() {
        playModel.stopVideo();
        playModel.stopVideoVoice();
    }

    public void videoResume() {
        playModel.resumeVideo();
        playModel.playVideoVoice();

    }

    /**
     * Pausing also stops the audio; videoResume restarts both.
     */
    public void videoPause() {
        playModel.pauseVideo();
        playModel.stopVideoVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playModel.onDestroy();
    }


    public void shareVideo(String playUrl, String encryptKey) {
        playModel.shareVideo(playUrl, encryptKey);
    }

    public void deleteMessage(String msgIds) {
        playModel.deleteMessage(msgIds);
    }


    public int getSdkProvider() {
        return 2;
    }

    public void onResume() {
        playModel.onResume();
    }

    /**
     * Leaving the screen cancels an active download but does not pause or stop playback.
     */
    public void onPause() {
        if (playModel.isDownloading()) {
            playModel.cancelDownload();
        }
    }

    public void cancelDownload() {
        playModel.cancelDownload();
    }
}
