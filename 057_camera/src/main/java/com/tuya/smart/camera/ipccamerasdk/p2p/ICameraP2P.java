/*
 * Declares what a P2P camera implementation offers: device creation, listener registration,
 * rendering into a view of type T, connecting, live preview, snapshots, local MP4 recording,
 * two-way audio, clarity and mute control, SD-card playback and its download, and teardown.
 * Results are reported asynchronously through OperationDelegateCallBack arguments, while several
 * methods also return an int directly. The int constants group playback states, connection states
 * and mute values. PLAYMODE tells snapshot, getMute, setMute and setRecordMute whether the live or
 * the playback stream is meant.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;

/**
 * T is the type of the view handed to generateCameraView; users of the raw interface see it as
 * Object.
 */
public interface ICameraP2P<T> {

    /**
     * Playback states 0 to 3, in the order starting, resume, pause, stop.
     */
    int PLAY_BACK_STARTING = 0;
    int PLAY_BACK_RESUME = 1;
    int PLAY_BACK_PAUSE = 2;
    int PLAY_BACK_STOP = 3;

    /**
     * Connection states continue the numbering at 4, so they never collide with the playback
     * states; 99 stands apart as the unknown state.
     */
    int P2P_CONNECT_FAILURE = 4;
    int P2P_CONNECT_SUC = 5;
    int NO_CONNECTED = 6;
    int UN_KNOW = 99;

    /**
     * Matching int values for the mute argument of setMute and the result of getMute.
     */
    int MUTE = 1;
    int UNMUTE = 0;
    /**
     * Each mode carries an int code, LIVE 0 and PLAYBACK 1, read through getValue or the public
     * value field.
     */
    enum PLAYMODE {
        LIVE(0), PLAYBACK(1);
        public int value;

        PLAYMODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Older form taking a channel count and loose string arguments; the overload below takes all
     * settings in one ConfigCameraBean.
     */
    @Deprecated
    public void createDevice(OperationDelegateCallBack operationCallBack, int channels, String... args);
    public void createDevice(OperationDelegateCallBack operationCallBack, ConfigCameraBean configBean);
    @Deprecated
    public void registorOnP2PCameraListener(OnP2PCameraListener onMonitorListener);
    public void registerP2PCameraListener(AbsP2pCameraListener p2PCameraListener);
    public void removeOnP2PCameraListener();
    public void generateCameraView(T view);
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor callback);
    public void unregisterSpeakerEchoProcessor();
    public void destroyCameraView();
    /**
     * Password strings are varargs, so zero, one or several may be given; the single-argument
     * overload below takes none.
     */
    public void connect(OperationDelegateCallBack operationDelegateCallBack, String... passwd);
    public void connect(OperationDelegateCallBack operationDelegateCallBack);
    public void connectPlayback();
    public boolean isConnecting();
    public void disconnect(OperationDelegateCallBack operationDelegateCallBack);
    @Deprecated
    public void startPreview(OperationDelegateCallBack operationDelegateCallBack);
    public void startPreview(int clarity, OperationDelegateCallBack operationDelegateCallBack);
    public int stopPreview(OperationDelegateCallBack operationDelegateCallBack);
    /**
     * snapshot takes the mode as a PLAYMODE, whereas snapshotSilence takes it as a String.
     */
    public int snapshot(String path, Context context, PLAYMODE playmode, OperationDelegateCallBack operationDelegateCallBack);
    public int snapshotSilence(String path, String playmode);
    public int startRecordLocalMp4(String path, String filename, Context context, OperationDelegateCallBack operationDelegateCallBack);
    public int startRecordLocalMp4WithoutAudio(String path, String filename, Context context);
    public int stopRecordLocalMp4(OperationDelegateCallBack operationDelegateCallBack);
    public boolean isRecording();
    public void startAudioTalk(OperationDelegateCallBack operationDelegateCallBack);
    public boolean isTalking();
    public int stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack);
    public void getVideoClarity(OperationDelegateCallBack operationDelegateCallBack);
    public void setVideoClarity(int clarity, OperationDelegateCallBack operationDelegateCallBack);
    public int getMute(PLAYMODE playmode);
    public void setMute(PLAYMODE playmode, int mute, OperationDelegateCallBack operationDelegateCallBack);
    String getMonthKey();
    String getDayKey();
    public void setRecordMute(PLAYMODE playmode);
    /**
     * Takes two callbacks: the first is named duration and is separate from the general result
     * callback.
     */
    public void startPlayBack(int index, int offset, int operation, OperationDelegateCallBack duration, OperationDelegateCallBack operationDelegateCallBack);
    public void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack);
    public void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack);
    public void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack);
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack operationDelegateCallBack);
    public void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);
    public void destroyP2P();
    public void deAllModules();
    public double getVideoBitRateKbps();
    public void setEnableIVA(boolean enable);

    /**
     * isEchoData and setEchoData share the same boolean signature and are both deprecated; the
     * echo processor methods above take an ISpeakerEchoProcessor.
     */
    @Deprecated
    public void isEchoData(boolean isOpen);
    @Deprecated
    public void setEchoData(boolean isOpen);
    public void sendAudioTalkData(byte[] byPCMBuff, int size);
    public void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack operationCallBack);
    public void startPlayBackDownload(int time1, int time2, String localPath, String filePath,
                                      OperationDelegateCallBack operationCallBack, ProgressCallBack progressCallBack,
                                      OperationDelegateCallBack finishCall);
    public void pausePlayBackDownload(OperationDelegateCallBack operationCallBack);
    public void resumePlayBackDownload(OperationDelegateCallBack operationCallBack);
    public void stopPlayBackDownload(OperationDelegateCallBack operationCallBack);
    /**
     * The date is passed as a String named month, unlike the int year, month and day taken by the
     * query methods.
     */
    public void deletePlaybackDataByDay(String month, OperationDelegateCallBack operationCallBack,
                                        OperationDelegateCallBack finishCall);
    public void downloadPlaybackEventImage(int timeStart, int timeEnd, String localPath, String filePath, OperationDelegateCallBack callBack);
    public void setLoudSpeakerStatus(boolean enable);
    /**
     * Interface fields are implicitly public, static and final. These two are ints, 0x04 and 0x02,
     * the type taken by the clarity parameters of startPreview and setVideoClarity.
     */
    public static final int HD = 0x04;
    public static final int STANDEND = 0x02;
}
