/*
 * Declares a lower-level camera player interface, generic over T, the type passed to init and to
 * the camera view builders. It covers creating and connecting a device, live preview, local and
 * cloud playback selected by PLAYMODE, MP4 recording, snapshots, talkback, clarity and mute
 * control, and record calendar queries. Many of the operations return an int result.
 */
package com.tuya.smart.camera.camerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

public interface ICameraP2P<T> {
    int MUTE = 1;
    int UNMUTE = 0;
    /**
     * STANDEND and HD are 2 and 4, not consecutive values, so test against the constants rather
     * than by order.
     */
    int STANDEND = 2;
    int HD = 4;

    /**
     * Each mode carries a fixed int from 0 to 3 in declaration order. The field initializer of 0
     * runs first, and the constructor then overwrites it.
     */
    public enum PLAYMODE{
        LIVE(0), PLAYBACK(1), CLOUD(2), VIDEO(3);

        PLAYMODE(int value) { this.value = value; }
        public int getValue() { return value; }

        int value = 0;
    }

    // 初始化部分
    void init(T t);
    void generateCameraView(T t);
    void generateCloudCameraView(T t);
    void destroyCameraView();
    void destoryCloud();
    /**
     * device id and pid for camera
     */
    @Deprecated
    void createDevice(String did, String pid);
    /**
     * device id and pid for camera
     */
    void createDevice(String did, String pid, int fromType, String localKey);

    /**
     * Takes varargs, so callers may pass no goals at all.
     */
    void connect(String... goals);
    void connectPlayback();
    boolean isConnecting();
    void disconnect();
    void startPreview();
    int stopPreview();
    int snapshot(String path, Context context, PLAYMODE playMode);
    int snapshot(String localPath, String fileName);

    //cloudrecord
    int startCloudRecordLocalMP4(String path, String fileName, Context context);
    int stopCloudRecordLocalMP4();
    int startRecordLocalMp4(String filePath, String fileName, Context context);
    int startRecordLocalMp4WithoutAudio(String filePath, String fileName, Context context);
    int stopRecordLocalMp4();
    boolean isRecording();
    void startAudioTalk();
    boolean isTalking();
    int stopAudioTalk();
    void getVideoClarity();
    void setVideoClarity(int clarity);
    /**
     * getMute and setMute take a PLAYMODE, so mute is read and set separately for each mode.
     */
    int getMute(PLAYMODE playMode);
    void setMute(PLAYMODE playMode, int mute);
    String getMonthKey();
    String getDayKey();
    /**
     * 控制静音功能
     */
    void setUnMute(PLAYMODE playMode);
    void startPlayBack(int startTime, int endTime, int nType);
    void pausePlayBack();
    void resumePlayBack();
    void stopPlayBack();
    void queryRecordDaysByMonth(int month, int year);


    void queryRecordTimeSliceByDay(int beginTime, int endTime, int timeType);


    int configCloudDataTags(String cloudDatas);


    /**
     * play cloud video with time range, time {min:startime, max:endtime}
     */
    void playCloudDataWithStartTime(long min,
                                    long max,
                                    boolean isPlay,
                                    String cloudDevId,
                                    String standardTime,
                                    OperationCallBack successCallBack,
                                    OperationCallBack failCallBack);

    /**
     * The cloud playback controls return an int result, while the local playback controls above
     * return nothing.
     */
    int pausePlayCloudVideo();

    int resumePlayCloudVideo();

    int stopPlayCloudVideo();

    int checkDeviceOnline(String did);

    void destroyCamera();
}
