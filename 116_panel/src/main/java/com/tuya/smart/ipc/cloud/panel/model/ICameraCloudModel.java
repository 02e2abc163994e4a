/*
 * Contract for the cloud video panel model. It covers picking a storage day and loading its
 * timeline, playing from a time piece and pausing, resuming or stopping, recording to local MP4,
 * snapshots, mute control, and downloading or deleting a time range. It also holds lifecycle hooks
 * (onPause, onResume, onDestroy) and the engine setup through initCloudCamera and getSdkProvider.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.timebarview.TimePieceBean;

import java.util.List;

/**
 * 相机云视频model
 */
public interface ICameraCloudModel {

    void generateMonitor(Object holder);

    CloudDayBean getCurrentCloudBean();

    void setCurrentCloudBean(CloudDayBean currentCloudBean);

    /**
     * Takes a time zone id and a clicked date, both as strings, to fetch the timeline for that
     * day.
     */
    void getTimeLineInfo(String currentTimeZoneID, String clickDate);

    void setCurrentPlayTimestamp(long currentPlayTimestamp);

    long getCurrentPlayTimestamp();

    TimePieceBean getWaitingTimePiece();

    void setWaitingTimePiece(TimePieceBean waitingTimePiece);

    List<TimeRangeBean> getmTimeRangeList();

    List<CloudDayBean> getCloudStorageDays();

    List<TimePieceBean> getmTimePieceList();

    /**
     * Plays the entry at position from startTime; checkTime is a flag passed to the
     * implementation.
     */
    void playCloudDataWithStartTime(int position, int startTime, boolean checkTime);

    /**
     * byUser tells whether the user asked for the pause; isClickPause reports a pause state to
     * callers.
     */
    void pausePlayCloudVideo(boolean byUser);

    void resumePlayCloudVideo();

    boolean isClickPause();

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    void snapshot();

    void getMuteValue();

    void setMuteValue();

    void setPauseMute();

    void setResumeMute();

    boolean isRecording();

    int getPlayState();

    void onPause();

    void onResume();

    void onDestroy();

    void getCloudStorageUrl();

    void initCloudCamera();

    int getSdkProvider();

    /**
     * Takes start and end times as longs, unlike the int start time used for playback.
     */
    void startCloudDataDownload(long startTime,long endTime);

    void stopCloudDataDownload();

    void deleteSelectCloudData(long startTime,long endTime);

    void getCloudStorageDayList(final int position);

    boolean isDownloading();
    boolean isRequestMotionDetect();
    /**
     * Here the range bounds are strings rather than the longs used for download and delete.
     */
    void getMotionDetectByRange(String startTime,String endTime);

    void stopPlayCloudVideoWithoutCall();

    String getEncryptKey();
}
