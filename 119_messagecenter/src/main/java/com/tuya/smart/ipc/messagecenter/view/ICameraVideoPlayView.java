/*
 * Callbacks a video playback screen gives its driver: start, progress and play-state updates,
 * finishing playback, closing the screen, and a download dialog with its progress.
 */
package com.tuya.smart.ipc.messagecenter.view;

import com.tuya.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

import java.util.Map;

public interface ICameraVideoPlayView {
    void startPlay();

    void updatePlayProgress(Map<String, Long> params);

    void updatePlayStateView(VideoPlayerController.VideoPlayState state);

    void finishPlay();

    void finishActivity();

    void showDownloadDialog();

    void showDownloadProgress(int progress);

    void hideDownloadDialog();
}
