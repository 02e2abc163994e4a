package com.tuya.smart.camera.blackpanel.view;

import android.content.Intent;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * View for the live camera panel: speaking, snapshot, recording, clarity and toolbar state.
 */
public interface ICameraPanelView {
    /**
     * Release a single speak view state
     */
    void stopSingleSpeaking();

    /**
     * Release a single speak view state without mute
     */
    void stopSingleSpeakingWithOutMute();

    /**
     * Set scheenshot state.
     */
    void startSnapshot();

    /**
     * Snapshot state for a video snapshot, alongside startSnapshot for a still image.
     */
    void startVideoSnapshot();

    /**
     * Set the screenshot thumbnails
     *
     * @param path
     * @param time
     */
    void showPhoto(String path, String time);

    void showLoading(int stringId);

    void hideLoading();

    /**
     * Toast
     *
     * @param index
     * @param error
     */
    void showToast(int index, int error);

    void noDeviceOnline();

    /**
     * @param isCanClick
     */
    void screenFullPtzShow(boolean isCanClick);

    /**
     * Shows video loading with a progress value. The second argument is named cluarity.
     */
    void showVideoLoading(int progress, int cluarity);

    /**
     * index and error identify the failure shown on the monitor view.
     */
    void errorMonitorUI(int index, int error);

    void errorCameraLiveUI(int index, int error);

    void showCameraLiveUI();

    void screenToolBarShow(boolean toolbarIsVisible);

    void updateTitle(String name);

    /**
     * Set mute controller mode
     *
     * @param type
     */
    void muteView(int type);

    /**
     * Set HD facilities
     *
     * @param type
     */
    void setClarityView(int type);

    /**
     * Set HD facilities fail.
     */
    void setClarityViewFail();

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
    void otherControllerBtnEableByRecordState(boolean isCanClick);

    /**
     * Pop formatting SD card
     */
    void showFormatSDCardDialog();

    /**
     * 藍牙對講聲音按鈕變化
     *
     * @param isOpen
     * @param voice
     */
    void changeBtTalkbackStatus(boolean isOpen, int voice);

    /**
     * @param isSelected
     */
    void screenViewConfigurationChanged(boolean isSelected);

    void gotoActivity(Intent intent);

    /**
     * @param isCanClick
     */
    void allControllerBtnEnableState(boolean isCanClick);

    /**
     * 工具欄是否顯示
     *
     * @return
     */
    boolean isScreenOperatorVisible();

    /**
     * 更新wifi信号 wifi signal
     *
     * @param signal
     */
    void updateWifiSignal(String signal);

    /**
     * wifi传输模式
     *
     * @param callModel
     */
    void changeCallmodeView(int callModel);

    /**
     * dissmiss Snapshot image is refreshed
     */
    void dissmissPhoto();

    /**
     * timeInHMS is the time text shown in the add-point view.
     */
    void showAddPointView(String timeInHMS);

    /**
     * Receives the upgrade info returned by the version check for the given device.
     */
    void versionCheckSuccCallback(String devId, UpgradeInfoBean info);

    void updateAlertSirenState(boolean state);

    void showWirelessElectricity();

    /**
     * Returns whether the given device is being played in a float window.
     */
    boolean isPlayInFloatWindow(String devId);
}
