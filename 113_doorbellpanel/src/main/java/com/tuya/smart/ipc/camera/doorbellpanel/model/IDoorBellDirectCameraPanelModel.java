package com.tuya.smart.ipc.camera.doorbellpanel.model;

/**
 * The doorbell's direct call model: the camera from info to play, talk and sound, and the remote unlock
 * of its bound locks.
 */
public interface IDoorBellDirectCameraPanelModel {
    void generateMonitor(Object object);

    void connect();

    void disconnect();

    int getSdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isConnect();

    String getDeviceName();

    void onPause();

    void onResume();

    void requestCameraInfo();

    void createDevice();

    void startPlay();

    void stopPlay();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    boolean isPlaying();

    void startMute();

    void stopMute();

    void onDestroy();

    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockCloseRequest();

    void getBindList();

    void openDoorRequest(String lockId);

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();
}
