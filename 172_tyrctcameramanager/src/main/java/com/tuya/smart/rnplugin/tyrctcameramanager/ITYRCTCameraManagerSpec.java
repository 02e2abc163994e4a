/*
 * Declares the camera operations a React Native module exposes to JavaScript: device setup, live
 * preview, cloud and local playback, recording, snapshots, talk, PTZ movement and opening other
 * panels. Every method is void, so results travel back only through bridge Callback arguments.
 * Some methods take both a success and an error Callback, query-style ones take only a success
 * Callback, and the rest take none at all.
 */
package com.tuya.smart.rnplugin.tyrctcameramanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTCameraManagerSpec {

    void connect(Callback success, Callback error);
    void alarm();
    void connectIPC(Callback success, Callback error);

    void disconnect();

    void startPreview(Callback success, Callback error);

    void getStatusBarHeight( Callback successCallback);
    void startPreviewWithDefinition(int definition, Callback success, Callback error);

    void stopPreview(Callback success, Callback error);

    void destoryDevice();

    /**
     * Takes the device id and display mode as plain strings, with no Callback, so the caller gets
     * neither a result nor an error from this call.
     */
    void createDevice(String devId, String displayMode);

    void configCloudData(String data);

    /**
     * Unlike configCloudData, this variant takes a date string and reports its outcome through
     * success and error Callbacks.
     */
    void configCloudDataV2(String currentDate, Callback success, Callback error);

    void cloudPlaybackStart(String startTime, String endTime, boolean isMute,String currentTimeIs, String timeZone, Callback success, Callback error);
    void cloudPlaybackPause(Callback success, Callback error);

    void cloudPlaybackResume(Callback success, Callback error);

    void cloudPlaybackStop(Callback success, Callback error);

    void enableCloudMute(boolean isMute, Callback success, Callback error);

    void tuyaSnapShoot(Callback success, Callback error);

    void tuyaStartRecord(Callback success, Callback error);

    void tuyaStopRecord(Callback success, Callback error);

    void tuyaIsRecording(Callback success);

    void updateName(String displayName, Callback success, Callback error);

    void isConnected(Callback success);

    void isPreviewOn(Callback success);

    void enableMute(boolean isMute, Callback success, Callback error);

    void isMuting(Callback success);

    void enableHd(boolean isHD, Callback success, Callback error);

    void isHDOn(Callback success);

    void startTalk(Callback success, Callback error);

    void stopTalk(Callback success, Callback error);

    void isTalkBacking(Callback success);

    void startRecord(Callback success, Callback error);

    void stopRecord(Callback success, Callback error);

    void isRecording(Callback success);

    void snapShoot(Callback success, Callback error);

    /**
     * Seek and start share one parameter shape: a date, an offset and a time zone, each passed as
     * a string.
     */
    void playbackSeek(String date, String offset, String timezone, Callback success, Callback error);

    void playbackStop(Callback success, Callback error);

    void playbackPause(Callback success, Callback error);

    void playbackStart(String date, String offset, String timezone, Callback success, Callback error);

    void playbackResume(Callback success, Callback error);

    void isPlaybackStarting(Callback success);

    /**
     * The day is passed as three int parts, and only a success Callback is declared, so this
     * request has no error path.
     */
    void requestPlaybackTimeSliceDataByDay(int year, int month, int day, Callback success);

    void setScreenOrientation(int orientation);

    void startPtzUp();

    void startPtzDown();

    void startPtzLeft();

    void startPtzRight();

    void stopPtz();

    void photos();

    /**
     * Month-level lookup, unlike the by-day request, also declares an error Callback.
     */
    void getBackDataByMonth(int year, int month, Callback success, Callback error);
    void showTip(String message);

    void gotoHybridContainer(String url);

    void getCloudRequestInfo(Callback success);

    void gotoCameraPanelMore();

    void gotoMultiCameraPanel();

    void gotoPhotoLibrary();


    void gotoCameraNewPlaybackPanel();

    void gotoCloudStoragePanel();

    void gotoCameraMessageCenterPanel();

    void obtainWifiSignal(Callback success);

    void isSupportedTalk(Callback success);

    void isSupportedSound(Callback success);

    void isSupportedCloudStorage(Callback success);

    void supportedAudioMode(Callback success);

    void wakeUpDoorBell();

    void obtainCameraConfigInfo(Callback success);

    void isMobileDataNetworkType(Callback success);

    /**
     * Receives a ReadableMap, the bridge's read-only view of a JavaScript object, instead of typed
     * arguments.
     */
    void gotoMediaPlayer(ReadableMap data);
}
