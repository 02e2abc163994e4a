/*
 * Contract for a doorbell camera panel model over a camera type T. It covers connecting and
 * disconnecting the device, live monitoring, mute, talkback, recording and its timer, video
 * clarity, wireless wake and battery values. The model also exposes device identity such as id,
 * name, product id and UUID.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;

public interface IDoorBellCameraPanelModel<T> extends IPanelModel {

    /**
     * T is the camera object this model builds its view from.
     */
    void generateCameraView(T camera);

    int getsdkProvider();

    boolean isMuting();

    void mute();

    void connectIPC();

    void disconnectIPC();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void setVideoClarity();

    void getVideoClarity();

    void getMuteValue();

    void setUnMuteValue();

    void playMonitor();

    void stopPlayMonitor();

    void requestWifiSignal();

    void startTalkBack();

    void stopTalkBack();

    boolean isTalkBacking();

    boolean isRecording();

    void stopVideoRecord(int recordBusinessType);

    boolean isInitCamera();

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    String getDevId();

    int getVideoNum();

    @Override
    String getDeviceName();

    String getProductId();

    String getUUID();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    int callMode();
}
