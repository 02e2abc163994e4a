// Stand-in for the camera SDK's TUTK wrapper listener: what MyCamera reports.
package com.tuya.tutk;

public interface OnTutkCameraListener {
    /** The picture definitions a TUTK camera offers. */
    enum ORDER_DEFINITION {
        NORMAL, HD
    }

    void onAudioOutFormat(int channelId, int inputFormat, int sampleRate);

    void connectSuccess();

    void connectFail(String errorId, String errorMsg);

    void disconnected(String errorId, String errorMsg);

    void onChannelStartSuccess(int channelIndex);

    void onChannelOtherStatus(int errorCode);

    void onStartChannelCallback(int ret);

    void onPlaybackEnterSuccess(int channelIndex);

    void onPlaybackEnterFail(String errorCode, String errorMsg);

    void onPlaybackStartSuccess();

    void onPlaybackStartFail(String errorCode, String errorMsg);

    void onPlaybackPauseSuccess();

    void onPlaybackPauseFail(String errorCode, String errorMsg);

    void onPlaybackResumeSuccess();

    void onPlaybackResumeFail(String errorCode, String errorMsg);

    void onDefinitionStatusCallback(boolean isQuery, ORDER_DEFINITION status);

    void onPlaybackEnd();

    void onQueryPlaybackDataByMonth(byte[] buffer);

    void onQueryPlaybackDataByDay(byte[] buffer);

    void onPlaybackMuteOperateSuccess(boolean isMute);

    void onPlaybackMuteOperateFail(boolean isMute, String errorCode, String errorMsg);

    void onDefinitionChangeCallback();

    void onDidRecvAudioOutput(byte[] buffer, int size, int sampleRate);

    void onDidSendAudioOutput(byte[] buffer, int size, int sampleRate, int encode);

    void onreceiveFrameDataCallback();
}
