package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;

/**
 * View for the playback screen: timeline, download, speed and playback errors.
 */
public interface ICameraPlaybackView {
    void noDeviceOnline();

    /**
     * Screenshot status
     */
    void startSnapshot();

    void startVideoSnapshot();

    /**
     * Set the screenshot thumbnails
     *
     * @param path
     * @param time
     */
    void showPhoto(String path, String time);

    /**
     * Cancel the displayed screenshot image
     */
    void dissmissPhoto();

    void showLoading(int stringId);

    void hideLoading();

    void showToast(int index, int error);

    void showVideoLoading(int progress, int max);

    /**
     * Playback error shown by index only.
     */
    void errorCameraPlaybackUI(int index);

    /**
     * Playback errors that involve the SD card, and the case with no SD card, each have their own
     * method.
     */
    void errorBySdcardCameraPlaybackUI(int index);

    void errorByNoSdcardCameraPlaybackUI();

    void showCameraPlaybackUI();

    /**
     * Set mute controller mode
     *
     * @param type
     */
    void muteView(int type);

    /**
     * Start recording initialization change mode
     */
    void startRecordRefresh();

    /**
     * Stop recording initialization change mode
     */
    void stopRecordRefresh();

    /**
     * While recording or talking to other buttons can not be used with style
     *
     * @param isCanClick
     */
    void otherControllerBtnEableLiveState(boolean isCanClick);

    /**
     * Pop formatting SD card
     */
    void showFormatSDCardDialog();

    /**
     * @param isSelected
     */
    void screenViewConfigurationChanged(boolean isSelected);

    /**
     * Update time scroll bar data
     *
     * @param timelines
     * @param currentPos
     */
    void updateTimerRuler(List<TimePieceBean> timelines, long currentPos);

    /**
     * Current playback position in milliseconds.
     */
    void setCurrentTimeInMillisecond(long timeMills);

    void updatePlayUIStatus(boolean isNonPlaying);

    void clearTimeViewPieceData();

    void updateDayText(String time);

    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean toolbarIsVisible);

    /**
     * Playback error with both an error type and an error code.
     */
    void errorCameraPlaybackUI(int errorType, int errorCode);

    void allControllerBtnEnableState(boolean enable);

    void controlTimeBar(boolean enable);

    void playbackOverUI();

    void showProgress(String msg);

    void dismissProgress();

    /**
     * Download progress value, shown after showDownloadStart.
     */
    void showDownloadProgress(int progress);

    void showDownloadStart();

    void showTimeBarSelectView(boolean isShow);

    /**
     * The overload adds a flag for showing the piece unit.
     */
    void showTimeBarSelectView(boolean isShow, boolean showPieceUnit);

    void updatePlayBackSpeed(String speed);

    /**
     * The argument is the playback play state that decides whether delete and download are
     * enabled.
     */
    void setDeleteAndDownloadEnabled(boolean isCameraPlaybackPlayState);
}
