/*
 * Declares the callbacks a caller implements to hear how camera operations end: connection
 * failure, channel start, preview and playback mute, playback enter, start, pause, resume and end,
 * month and day playback queries, definition changes, frame arrival, talk results and snapshots.
 * Most failure callbacks carry a device string with a code, or an int result with a message. The
 * interface is marked deprecated.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.tutk.OnTutkCameraListener;

import java.util.List;

@Deprecated
public interface OnDelegateCameraListener {
    void connectFail(String dev, String status);

    void onChannel0StartSuccess();

    void onChannel1StartSuccess();

    void onChannelOtherStatus(int status);

    void onPreviewMuteOperateSuccess(int status);

    void onPlaybackEnterFail(String dev, String code);

    void onPlaybackStartSuccess();

    void onPlaybackStartFail(String dev, String code);

    void onPlaybackPauseSuccess();

    void onPlaybackPauseFail(String dev, String code);

    void onPlaybackResumeSuccess();

    void onPlaybackResumeFail(String dev, String code);

    void onDefinitionStatusCallback(boolean isMaster, OnTutkCameraListener.ORDER_DEFINITION definition);

    void onPlaybackEnd();

    void onQueryPlaybackDataSuccessByMonth(int i, int mouth, List<String> days);

    void onQueryPlaybackDataFailureByMonth(int result, String msg);

    void onQueryPlaybackDataFailureByDay(int result, String msg);

    void onPlaybackMuteOperateSuccess(int status);

    void onreceiveFrameDataCallback();

    void onSpeakSuccessCallback(boolean result);

    void onSpeakFailueCallback();

    void snapshotCallback(String bitmap);
}
