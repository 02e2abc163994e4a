/*
 * Declares, as an interface extending IPanelModel, the operations a camera panel model offers for
 * timeline playback: starting, seeking, pausing and stopping segments given as TimePieceBean,
 * querying segments by day and month, snapshots and video recording to file paths, mute and
 * play-mode control through ICameraP2P.PLAYMODE, SD card state and formatting, and connecting,
 * disconnecting and destroying the camera. The interface itself holds no state and sets no call
 * order; each implementation decides both.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface INewUICameraPalybackModel extends IPanelModel {

    boolean isRecording();

    TimePieceBean getCurrentTimePieceBean();

    int callMode();

    int playbackState();

    void startPlayback(TimePieceBean timePieceBean);

    void stopPlayback();

    String getCurrentPlaybackDay();

    void setCurrentPlaybackDay(String day);

    List<TimePieceBean> getPlaybackDataInDay(String day);

    void snapShoot(String path);

    void startVideoRecord(String path, String fileName);

    void stopVideoRecord();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean sleep);

    void formatSDCard();

    void playbackPause();

    void playbackResume();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    /**
     * Returns nothing, so any mute value it obtains is not handed back through this call.
     */
    void getMuteValue();

    boolean isMuting();

    void setPauseMute();

    void setResumeMute();

    /**
     * Takes a plain Object, so the parameter type puts no limit on what a caller passes in.
     */
    void generateMonitor(Object monitor);

    ICameraP2P.PLAYMODE mode();

    void setPlayMode(ICameraP2P.PLAYMODE playMode);

    boolean isFont();

    void connect();

    void requestSDFormatPercent();

    void destroyCamera();

    void disconnect();

    int stateSDCard();

    void deleteCurrentTimePieceBean();

    int waitTimePieceListIndexOf();

    void backDataInquiryByDay(String day, boolean enableSubControl);

    void backDataInitInquiryByMonth(int year, int month);

    void seekBackVideo(TimePieceBean timePieceBean);

    Map<String, List<String>> getBackDataCache();

    boolean hasPlaybackCache();
}
