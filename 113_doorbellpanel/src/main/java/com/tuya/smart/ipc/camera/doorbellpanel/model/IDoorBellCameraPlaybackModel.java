/*
 * Contract for a doorbell playback model over a camera type T. It covers connecting, querying
 * which days hold recordings, cached day data, playback start, pause and resume, SD card state and
 * formatting, and mute.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;
import java.util.Map;

public interface IDoorBellCameraPlaybackModel<T> extends IPanelModel {

    void generateCameraView(T camera);

    void connect();

    void getDataDaysMap(int year, int month);

    /**
     * Returns the cached results that getDataDaysMap loads.
     */
    Map<String, List<String>> getDataDaysMapCache();

    void startPlayback(TimePieceBean bean);

    void resumePlayback();

    void pausePlayback();

    List<TimePieceBean> getPlaybackDataDayCache(String dayKey);

    void backDataInquiryByDay(int offSetTime, int timeZone, int dst);

    void formatSDCard();

    void getMuteValue();

    void mute();

    int stateSDCard();

    boolean isMuting();

    String getDayKey();
}
