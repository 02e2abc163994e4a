/*
 * Contract for a live view camera panel: connecting and playing the stream, talk, mute, clarity,
 * PTZ, sleep, siren, snapshots and recording, wireless wake and power values, plus access to the
 * underlying SyteNoCameraP2P object.
 */
package com.tuya.smart.camera.blackpanel.model;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2P;

public interface ITYCameraPanelModel extends IPanelModel {
    int getVideoNum();

    void setPlayMode(ICameraP2P.PLAYMODE livemode);

    void connect();

    void disconnect();

    void startPlay();

    void stopPlay();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    boolean isDeviceSleep();

    void enableDeviceSleep(boolean enable);

    boolean isPlaying();

    boolean isRecording();

    void getMuteValue();

    int getLiveLastMuteValue();

    void setMuteValue(ICameraP2P.PLAYMODE liveMode);

    void setMuteOpen();

    void setPauseMute();

    void setResumeMute();

    boolean isSupportPTZ();

    void setVideoClarity(int uid);

    void generateMonitor(Object monitor);

    void stopVideoRecord();

    void stopVideoRecordWithoutCallback();

    int callMode();

    void requestWifiSignal();

    boolean isMuting();

    /**
     * snapShot and snapshot differ only in letter case and in their arguments: one takes a
     * directory, the other an album id and a type.
     */
    void snapShot(String dir);

    void snapshot(String ablumId, String type);

    void startVideoRecord(String ablumId, String type);

    ICameraP2P.PLAYMODE mode();

    void onDestroy();

    boolean isFont();

    boolean isSupportSleep();

    boolean isShare();

    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    int getmCurrentVideoClarity();

    boolean isSupportAlertSiren();

    void requestAlertSiren(boolean bFlag);

    boolean isOpenAlertSiren();

    /**
     * The paired getters getWirelessElectricity and getElectricMode return Object, so callers must
     * cast.
     */
    void requestWirelessWakeValue();

    Object getWirelessElectricity();

    Object getElectricMode();

    void setLocalCallMode();

    SyteNoCameraP2P getSyteNoCameraP2P();
}
