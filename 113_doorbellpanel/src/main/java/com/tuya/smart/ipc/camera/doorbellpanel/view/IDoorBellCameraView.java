/*
 * Contract for a doorbell camera live panel. It covers the preview and no-preview states, wireless
 * wake-up, recording refresh and elapsed time, the talkback and mute buttons, the quality button,
 * Wi-Fi signal and battery indicators, and lifecycle hooks. It also handles toasts and loading,
 * navigation to playback, and a callback for a firmware upgrade check. ControlBoardLayout passes
 * an instance of it to its presenter.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public interface IDoorBellCameraView {

    void removeWakeUpLayout();

    void screenToolBarShow(boolean show);

    void fullScreen();

    void portraitScreen();

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateWifiSignal(String level);

    void showPreviewUI();

    void showNoPreviewUI(String errorStr);

    void showWirelessWake();

    void enableWirlessAwakeSucc();

    void startVideoLoading(int curProgress, String totalTime);

    void noDeviceOnline();

    void showToast(String msg);

    void showToast(int res);

    void updateRecordTime(String time);

    void showLoading();

    void hideLoading();

    void onResume();

    void onPause();

    void exit();

    void setBtTalkbackStatus(int condition);

    void setBtMuteStatus(int condition);

    void updateMonitorQualityBt(boolean sdRatio);

    void gotoDoorBellCameraPlaybackActivity();

    boolean isScreenOperatorVisible();

    void versionCheckSuccCallback(UpgradeInfoBean newInfo);

    void updateTitle(String title);

    void showElectricView(int level, String txt, int msgId);

    void hideElectricView();
}
