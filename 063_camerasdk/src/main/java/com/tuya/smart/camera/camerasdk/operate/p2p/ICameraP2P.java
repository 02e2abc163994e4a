/*
 * Declares the operations one P2P camera session offers its callers: connecting, live preview,
 * playback of recorded footage, local recording and snapshots, talkback, mute and HD switching,
 * plus queries of the session's state. Results come back as state codes read through currentState
 * and currentP2pState and as boolean flags read through the is methods. P2PCamera keeps those
 * flags and codes for implementations.
 */
package com.tuya.smart.camera.camerasdk.operate.p2p;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

public interface ICameraP2P {

    /*CUSTOM_MODE：自定义场景，DOOR_BELL_MODE：门铃场景*/
    public static final int CUSTOM_MODE = 0;
    public static final int DOOR_BELL_MODE = 1;

    /**
     * Initial state code, held until a playback or connection event has been reported.
     */
    public static final int UN_KNOW = 99;

    /**
     * State codes 0 to 6. P2PCamera writes the playback codes and the two connect codes to its
     * current state, and writes only the connect codes to its P2P state.
     */
    public static final int PLAY_BACK_STARTING = 0;
    public static final int PLAY_BACK_RESUME = 1;
    public static final int PLAY_BACK_PAUSE = 2;
    public static final int PLAY_BACK_STOP = 3;
    public static final int P2P_CONNECT_FAILURE = 4;
    public static final int P2P_CONNECT_SUC = 5;
    public static final int NO_CONNECTED = 6;

    void updateDuplex();

    /*HD、标清功能*/
    boolean isHDOn();

    void enableHd(boolean isHD);

    //录像时间获取
    void requestCurrentPlaybackDataTime();
    void snapShoot(String path, String fileName);
    void startRecord(String coverUrl, String path);
    void startTalkRN();
    void stopTalk();
    void stopRecord(int i);
    void playbackStart(String time);
    void playbackSeek(String time);
    void playbackSeek2(TimePieceBean timePieceBean);
    void playbackStop();
    void playbackPause(boolean announce);
    void playbackResume();
    int gettmMicVolume();
    void enableMuteRN(boolean mute);
    void enableMute(boolean mute);
    void requestPlaybackDayDateByMonth(int year, int month);
    void requestPlaybackTimeSliceDataByDay(int year,
                                           int month, int day);
    /**
     * ---------------------------------------------------------------------------------
     *
     *
     *                                      状态管理
     *
     *
     */

    int currentState();
    int currentP2pState();

    Map<String, List<String>> getPlaybackDataMonthCache();
    Map<String, List<TimePieceBean>> getPlaybackDataDayCache();


    void startPreview();
    void stopPreview();
    boolean isPreviewOn();

    boolean isRecording();

    boolean isTalkBacking();

    boolean isMuting();

    boolean isPlaybackStarting();

    boolean isCameraMoving();

    boolean isCalenderDate();

    //设备连接管理
    void connect();
    void connectPlayback();
    void disconnect();

    void startTalk();

    /**
     * 判断设备在线状态
     */
    int checkDeviceOnline(String devId);

    void onDestroy();
    /**
     * 更新deviceBean
     */
    void updateDevice(DeviceBean deviceBean);


    int getCurViewWidth();
    int getCurViewHeight();
}
