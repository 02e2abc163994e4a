package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/**
 * Deprecated camera facade. T is the view type taken by generateCameraView; an implementer using
 * the raw type accepts any Object.
 */
@Deprecated
public interface ISyteNoCamera<T> {

    String getAPIVersion();

    /**
     * Register Camera Callback Event
     */
    void registorOnDelegateCameraListener(OnP2PCameraListener onP2PCameraListener);

    void unRegistorOnDelegateCameraListener();

    /**
     * Create Video Views
     */
    void generateCameraView(final T displayer);


    void destroyCameraView();

    /**
     * Create P2P device
     *
     * @param isShare   shared device or not
     */
    void createDevice(String uid, String password, String p2pType, int camera_id, String ctx, boolean isShare);

    /**
     * Connect to the device
     */
    void connect(String... uris);

    void connectPlayback();

    void disconnect();


    /**
     * Start preview
     */
    void startPreview();

    /**
     * End preview
     */
    int stopPreview();

    /**
     * Take a screenshot
     */
    void snapshot(String savePath, Context oncompletion, ICameraP2P.PLAYMODE playMode);

    /**
     * Start local MP4 recording
     */
    int startRecordLocalMp4(String dir, String fileName, Context ctx);


    /**
     * Same as startRecordLocalMp4, but the file is recorded without audio.
     */
    int startRecordLocalMp4WithoutAudio(String dir, String fileName, Context ctx);

    /**
     * Stop local MP4 recording
     */
    int stopRecordLocalMp4();


    /**
     * Pairs with stopAudioTalk, which reports an int result while this returns nothing.
     */
    void startAudioTalk();

    /**
     * Close the two-way talkback function
     */
    int stopAudioTalk();

    /**
     * Access to video quality
     */
    void getVideoClarity();

    /**
     * Set the video quality
     */
    void setVideoClarity(int defaltDefinition);

    /**
     * Mute state is read and set per PLAYMODE; mode is an int code.
     */
    int getMute(ICameraP2P.PLAYMODE playMode);

    void setMute(ICameraP2P.PLAYMODE playMode, int mode, Context ctx);

    /**
     * Initialize the playback content, passing in a specified date
     *
     * @param year
     * @param month
     * @param day
     */
    void startPlayBack(int year, int month, int day);

    /**
     * Pause, resume and stop apply to playback begun with startPlayBack for a given date.
     */
    void pausePlayBack();

    void resumePlayBack();

    void stopPlayBack();

    /**
     * Query interface and query what days are included in the current month
     *
     * @param year  pass year
     * @param month pass month
     */
    void queryRecordDaysByMonth(int year, int month);

    /**
     * The query is a list of all time slice records in the day
     *
     * @param year  pass year
     * @param month pass month
     * @param day   pass day
     */
    void queryRecordTimeSliceByDay(int year, int month, int day);

    void onDestroy();
}
