/*
 * Contract for an SD card playback screen: P2P connection and play mode, starting, seeking,
 * pausing and resuming playback of TimePieceBean segments, per day and per month queries of
 * recorded data, mute, speed, snapshot and recording, clip download, and SD card format and state.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface INewUICameraPlaybackModel extends IPanelModel {
    void setPlayMode(ICameraP2P.PLAYMODE livemode);

    int waitTimePieceListIndexOf();

    void connect();

    void disconnect();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    /**
     * Playback starts from a TimePieceBean; seekBackVideo and getCurrentTimePieceBean use the same
     * type.
     */
    void startPlayback(TimePieceBean startPlaybackBean);

    void stopPlayback();

    boolean isRecording();

    int playbackState();

    void getMuteValue();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void generateMonitor(Object monitor);

    List<TimePieceBean> getPlaybackDataInDay(String day);

    void requestSDFormatPercent();

    void stopVideoRecord();

    void formatSDCard();

    int callMode();

    void backDataInquiryByDay(String date, boolean isSeek);

    void seekBackVideo(TimePieceBean startBackTimePieceBean);

    /**
     * Year and month are plain ints; the month data can be read with getBackDataCache and cleared
     * with clearBackDataMonthCache.
     */
    void backDataInitInquiryByMonth(int year, int month);

    void clearBackDataMonthCache();

    Map<String, List<String>> getBackDataCache();

    int stateSDCard();

    void deleteCurrentTimePieceBean();

    void playbackPause();

    void playbackResume();

    String getCurrentPlaybackDay();

    void setCurrentPlaybackDay(String day);

    boolean isMuting();

    void snapShoot(String ablumId);

    void startVideoRecord(String ablumId, String type);

    TimePieceBean getCurrentTimePieceBean();

    ICameraP2P.PLAYMODE mode();

    boolean isFont();

    boolean hasPlaybackCache();

    void setPauseMute();

    void setResumeMute();

    void deletePlaybackDataByDay(String currentPlaybackDay);

    void setPlayBackSpeed();

    void resetPlaybackSpeed(boolean reset);

    String getCurrentPlayBackSpeed();

    boolean isDownloading();

    /**
     * Takes the download range as two int bounds, startSecond and endSecond; pause, resume and
     * stop take no arguments.
     */
    void startPlayBackDownload(int startSecond, int endSecond);

    void pausePlayBackDownload();

    void resumePlayBackDownload();

    void stopPlayBackDownload();

    boolean isSupportDownload();

    boolean isSupportDeleteByDay();

    boolean isSupportPlaySpeed();
}
