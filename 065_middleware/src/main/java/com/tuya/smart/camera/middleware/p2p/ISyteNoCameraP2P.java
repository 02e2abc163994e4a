package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/**
 * Declares the operations a P2P camera wrapper offers: listener registration, view creation,
 * connection, live preview, clarity and mute, playback and its download, snapshots, record
 * queries, two-way audio, local MP4 recording and teardown. Most operations report their outcome
 * through OperationDelegateCallBack, while mute and state checks answer directly.
 */
public interface ISyteNoCameraP2P<T> {

    void registorOnP2PCameraListener(OnP2PCameraListener monP2PCameraListener);

    /**
     * Takes no argument, so a caller cannot pick which registered listener to drop.
     */
    void removeOnP2PCameraListener();

    /**
     * T is the type parameter, so each implementation chooses what view object it accepts.
     */
    void generateCameraView(T object);

    void createDeviceIPC(OperationDelegateCallBack operationDelegateCallBack, ConfigCameraBean mConfigCameraBean);

    void connect(String strDevID, OperationDelegateCallBack operationDelegateCallBack);

    void connectIPC(OperationDelegateCallBack operationDelegateCallBack);

    void startPreview(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Overload that adds an int number next to the callback.
     */
    void startPreview(int number, OperationDelegateCallBack operationDelegateCallBack);

    void stopPreview(OperationDelegateCallBack operationDelegateCallBack);

    void getVideoClarity(OperationDelegateCallBack operationDelegateCallBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Answers synchronously with an int per play mode, while setMute reports through a callback.
     */
    int getMute(ICameraP2P.PLAYMODE playerMode);

    void setMute(ICameraP2P.PLAYMODE playerMode, int status, OperationDelegateCallBack operationDelegateCallBack);

    void setRecordMute(ICameraP2P.PLAYMODE playerMode);

    String getMonthKey();

    String getDayKey();

    /**
     * Takes two separate callbacks besides the three int time values.
     */
    void startPlayBack(int timeDuration, int localTimeDuration, int seek, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack secondCallBack);

    void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack);

    void snapshot(String snapshotPath, Context context, ICameraP2P.PLAYMODE playerMode, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Unlike snapshot, takes no Context, play mode or callback, so its caller gets no result.
     */
    void snapshotSilence(String path, String strDevID);

    void queryRecordDaysByMonth(int calendarStartTime, int calendarEndTime, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * pageCount is an extra int beside the two durations used by startPlayBack.
     */
    void queryRecordTimeSliceByDay(int timeDuration, int localTimeDuration, int pageCount, OperationDelegateCallBack operationDelegateCallBack);

    void startAudioTalk(OperationDelegateCallBack operationDelegateCallBack);

    void stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack);

    void startRecordLocalMp4(String path, Context context, OperationDelegateCallBack operationDelegateCallBack);

    void stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * These three state checks return booleans directly rather than through callbacks.
     */
    boolean isConnecting();

    boolean isTalking();

    boolean isRecording();

    void disconnect(OperationDelegateCallBack operationDelegateCallBack);

    void connectPlayback();

    void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack operationCallBack);

    /**
     * Reports through three channels: a start callback, a ProgressCallBack and a finish callback.
     */
    void startPlayBackDownload(int startTime, int endTime, String localPath, String fileName, OperationDelegateCallBack callBack,
                               ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    void pausePlayBackDownload(OperationDelegateCallBack callBack);

    void resumePlayBackDownload(OperationDelegateCallBack callBack);

    void stopPlayBackDownload(OperationDelegateCallBack callBack);

    /**
     * The day is passed as a String, and like startPlayBackDownload it takes a separate finish
     * callback.
     */
    void deletePlaybackDataByDay(String day, OperationDelegateCallBack callBack, OperationDelegateCallBack finishCallBack);

    /**
     * Teardown is split across three methods for business state, the view and the P2P layer.
     */
    void destroyCameraBusiness();

    void destroyCameraView();

    void destroyP2P();
}
