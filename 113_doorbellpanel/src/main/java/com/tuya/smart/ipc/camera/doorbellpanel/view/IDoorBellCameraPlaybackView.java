/*
 * Contract for a doorbell camera playback screen. It covers toasts, loading and video-loading
 * progress, calendar and time-bar data for recorded footage, the current day text, the states for
 * no playback, playback started and playback over, the mute button, an SD card format dialog, and
 * switching between full-screen and portrait layouts.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface IDoorBellCameraPlaybackView {
    //提示语
    void showToast(int res);

    void showLoading(int res);

    void hideLoading();

    void startVideoLoading(int curTime, int totalTime);

    void updateCalender(Map<String, List<String>> dataMap);

    void updatePlaybackTimeList(List<TimePieceBean> list);

    void setCurrentDay(String day);

    void showNoplaybackUI(String tips, boolean needRetry);

    void showPlaybackUI();

    void showPlaybackStart();

    void showPlaybackOver();

    void setBtMuteStatus(int condition);

    void updateDayText(String dayText);

    void showFormatSDCardDialog();

    void fullScreen();

    void portraitScreen();

    void screenToolBarShow(boolean show);

    boolean isScreenOperatorVisible();
}
