/*
 * Declares the whole camera contract that a caller drives through one object. The caller first
 * sets it up with a view of type T and creates and connects a device session. It can then preview,
 * snapshot, record, talk, play back stored or cloud video, steer PTZ, and read or change device
 * settings. Many settings come as a group of an isSupportX check, an enableX or setX taking a
 * boolean or mode enum, and an isX or getX reader. Operations that report a status return int, and
 * the rest return nothing, so the call site sees no result from them.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingMode;
import com.tuya.smart.camera.camerasdk.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.camerasdk.mode.FPSMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.camerasdk.mode.PIRMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.mode.RecordMode;
import com.tuya.smart.camera.camerasdk.mode.SoundSensitivityMode;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;

/**
 * 涂鸦摄像头接口类
 *
 */
public interface ISyteNoCamera<T> {

    /**
     * 初始化摄像头数据
     */
    void init(T view);

    /**
     * 生成摄像机
     */
    void generateCameraView(T view);

    /**
     * 生成云摄像机
     *
     * @param view
     */
    void generateCloudCameraView(T view);

    /**
     * 注销摄像机
     */
    void destroyCameraView();

    /**
     * 创建设备
     * @param localKey
     * @deprecated
     * @see ISyteNoCamera#createDevice(String, String, int, String)
     */
    @Deprecated
    void createDevice(String localKey, String devId);

    /**
     * Takes devId first and localKey second, the reverse of the deprecated two-argument overload,
     * so moving a caller over means swapping those two arguments as well as adding sdkType and
     * skill.
     */
    void createDevice(String devId, String localKey, int sdkType, String skill);

    /**
     * Accepts any number of string parameters, including none, because nothing here fixes their
     * count or meaning.
     */
    void connect(String... params);

    void connectPlayback();

    boolean isConnecting();

    void disconnect();

    void startPreview();

    int stopPreview();

    /**
     * Of the two snapshot overloads, this one selects by ICameraP2P.PLAYMODE and needs a Context
     * and a target string, while the next takes a directory path and a file name as separate
     * arguments.
     */
    int snapshot(String snapShotUrl, Context context, ICameraP2P.PLAYMODE playmode);

    int snapshot(String filePath, String fileName);

    /**
     * Cloud recording is keyed by an id and has its own parameterless stop, separate from the
     * stopRecordLocalMp4 declared after the two live-recording starts.
     */
    int startCloudRecordLocalMP4(String videoUrl, String id, Context context);

    int stopCloudRecordLocalMP4();

    int startRecordLocalMp4(String devId, String videoUrl, Context context);

    /**
     * Same arguments as startRecordLocalMp4, so a caller chooses between recording with or without
     * audio only by which method it calls.
     */
    int startRecordLocalMp4WithoutAudio(String devId, String videoUrl, Context context);

    int stopRecordLocalMp4();

    boolean isRecording();

    /**
     * Starting talk returns nothing while stopping it returns an int, so only the stop step hands
     * back a status, and isTalking is the declared way to read the current state.
     */
    void startAudioTalk();

    boolean isTalking();

    int stopAudioTalk();

    void getVideoClarity();

    void setVideoClarity(int clarity);

    /**
     * The mute calls are all keyed by ICameraP2P.PLAYMODE, with setMute taking an int value and
     * setUnMute taking only the mode.
     */
    int getMute(ICameraP2P.PLAYMODE playMode);

    void setMute(ICameraP2P.PLAYMODE playmode, int mute);

    void setUnMute(ICameraP2P.PLAYMODE playMode);

    String getMonthKey();

    String getDayKey();

    /**
     * Playback is chosen by calendar date alone, as three ints, whereas the native startPlayBack
     * in TuyaCameraSDK also takes an hour.
     */
    void startPlayBack(int year, int month, int day);

    void pausePlayBack();

    void resumePlayBack();

    void stopPlayBack();

    void queryRecordDaysByMonth(int year, int month);

    void queryRecordTimeSliceByDay(int year, int month, int day);

    int configCloudDataTags(String tags);

    /**
     * The two longs, the boolean and the two strings are passed through unnamed by type, and the
     * first callback is the result callback while the second is the progress callback.
     */
    void playCloudDataWithStartTime(long day, long endTime, boolean recordType, String hurrican, String indexUrl, OperationCallBack callBack, OperationCallBack progressCallBack);

    int pausePlayCloudVideo();

    int resumePlayCloudVideo();

    int stopPlayCloudVideo();

    int checkDeviceOnline(String devId);

    /**
     * stopPtz takes no direction, so one call covers any movement begun with startPtz.
     */
    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    void formatSdcard();

    void umountSdcard();

    void checkFirmwareVersionUpdate();

    /**
     * Requesting the upgrade percentage returns nothing, and the int value is read separately
     * through getFirewareUpgradePercent.
     */
    void requestFirmwareUpgradePercent();

    void requestFirmwareUpgrade();

    int getFirewareUpgradePercent();

    int getMinElectricTip();

    int getMaxElectricTip();

    void requestSDStorage();

    void requestSDStatus();

    void requestFormatStatus();

    void requestWifiSignal();

    void startCalibrate();

    void enableWirelessWake();

    void enableIndicatorLight(boolean on);

    void enableElectricLock(boolean on);

    void enableMirror(boolean on);

    void enableWaterMark(boolean on);

    void enableSleep(boolean on);

    void enableMovementCheckRecord(boolean on);

    void enableMovementCheck(boolean on);

    void enableSDCardRecordSwitch(boolean on);

    void enableWDR(boolean on);

    void enableSoundCheck(boolean on);

    void enableBulbSwitch(boolean on);

    void enableMotionTracking(boolean open);

    boolean isMotionTracking();

    void setIRNightMode(NightStatusMode status);

    void setFPS(FPSMode fpsMode);

    void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode);

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode);

    void setRecodeMode(RecordMode recordModeValue);

    void setMotionMonitorSeparation(String motionMonitorSeparation);

    void setMotionMonitorTimePiece(String motionMonitorTimePiece);

    void setMotionMonitorAllTime(boolean isAllTime);

    void setElectricLowPowerTipValue(int value);

    void setPIR(PIRMode mode);

    void enableRestartDevice(boolean on);

    void setDoorBellRingExistStatus(DoorBellRingMode millsBellRingMode);

    boolean isElectricLock();

    boolean isMirrorEnable();

    boolean isMotionMonitorOpen();

    boolean isSDCardRecordSwitch();

    boolean isSleepOpen();

    boolean isIndicatorLightOpen();

    boolean isWaterMarkOpen();

    boolean isWDROpen();

    boolean isSoundCheckOpen();

    boolean isMotionMonitorRecordOpen();

    boolean isBulbOpen();

    boolean isMotionMonitorAllTimeOpen();

    boolean isMotionTrackingOpen();

    /**
     * From here the readers return Object rather than boolean, so each caller must cast to
     * whatever type the implementation stores, and a wrong cast fails only at run time.
     */
    String getMotionMonitorTimePieceValue();

    Object getNightModeValue();

    Object getFPSValue();

    Object getSDCardStorageValue();

    Object getMotionMonitorSeparationValue();

    Object getMotionMonitorSensitivityValue();

    Object getRecordModelValue();

    Object getSoundSensitivityValue();

    Object getTemperatureSignalValue();

    Object getHumiditySignalValue();

    Object getWifiSignalValue();

    Object getSDCardStatusValue();

    Object getElectricValue();

    Object getElectricModeValue();

    Object getElectricLowPowerTipValue();

    Object isWirelessAwakeValue();

    Object getPIR();

    Object getDoorBellPicture();

    Object getDoorBellRingStatus();

    CameraUpgradeInfoBean getUpgradeInfo();

    /**
     * Capability checks take no arguments, so they answer from state held by the implementing
     * object, and callers use them to decide whether the matching enable, set or get applies.
     */
    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitor();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportStorage();

    boolean isSupportSleep();

    boolean isSupportIndicatorLight();

    boolean isSupportMirror();

    boolean isSupportWaterMark();

    boolean isSupportWDR();

    boolean isSupportPTZ();

    boolean isSupportNightMode();

    boolean isSupportFPSSet();

    boolean isSupportCalibration();

    boolean isSupportStorageUmount();

    boolean isSupportStorageFormat();

    boolean isSupportMotionMonitorRecord();

    boolean isSupportSoundCheck();

    boolean isSupportSoundSensitivity();

    boolean isSupportBulb();

    boolean isSupportWifi();

    boolean isSupportCloudStorage();

    boolean isSupportSDcardStatus();

    boolean isSupportElectric();

    boolean isSupportElectricMode();

    boolean isSupportWirelessAwake();

    boolean isSupportTemperature();

    boolean isSupportHumidity();

    boolean isSupportSdCardRecordSwitch();

    boolean isSupportRecordModel();

    boolean isSupportMotionTracking();

    boolean isSupportElectricLock();

    boolean isSupportPIR();

    boolean isSupportRestartDevice();

    boolean isSupportDoorBellRingStatus();

    boolean isSupportTocoDeviceVolume();

    boolean isSupportDoorBellRingSounds();

    void setDoorBellRingSounds(DoorBellRingSoundsMode millsBellRingSounds);//设置s3铃声

    Object getDoorBellRingSounds();

    boolean isSupportDoorBellRingVolume();

    void setDoorBellRingVolume(int volume);

    Object getDoorBellRingVolume();

    /**
     * Returns ArrayList<Object>, so every element needs a cast before use.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    ITuyaDevice getTuyaDevice();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    void setChimeValue(ChimeMode mode);

    void setChimeTimeValue(int time);

    Object getChimeMinRunTime();

    Object getChimeMaxRunTime();

    Object getChimeValue();

    Object getChimeTimeValue();

    /**
     * Points are added by name but deleted and published by pointId, so the later two calls need
     * the point's id, not the name given here.
     */
    void addMemoryPoint(String name);

    void deleteMemoryPoint(String pointId);

    void publishMemoryPoint(String pointId);

    void enableHumanFilterSwitch(boolean isHuman);

    boolean isHumanFilterOpen();

    void enableCameraCruiseSwitch(boolean isCameraCruise);

    boolean isCameraCruiseOpen();

    void setCruiseMode(MemoryCruiseMode memoryCruiseMode);

    Object getCruiseMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode memoryTimeCruiseMode);

    Object getCruiseTimeMode();

    void setCruiseCustomTime(String id);

    String getCruiseCustomTime();

    boolean isShowCollection();

    boolean isShowCruiseSet();

    boolean isSupportMotionDesignateScreenSwitch();

    /**
     * Returns a plain boolean even though the name starts with get, while the related screen
     * setting comes back as Object.
     */
    boolean getMotionDesignateScreenSwitch();

    void enableMotionDesignatedSwitch(boolean open);

    boolean isSupportMotionDesignateScreenSetting();

    Object getMotionDesignateScreenSetting();

    /**
     * Takes a String named id, and the resulting setting is read back through
     * getMotionDesignateScreenSetting.
     */
    void requestMotionDesignatedScreenSetting(String id);

    void requestCruiseStatus();

    boolean isSupportCRYSoundSwitch();

    boolean isCrySoundOpen();

    void enableCrySoundCheck(boolean isOpen);

    /**
     * SyteNoCameraFactory.onDestroySyteNoCamera calls this just before it drops its shared
     * instance.
     */
    void onDestroy();

    void destoryCloud();

    boolean isSupportFullColor();

    boolean isFullColorOpen();

    void enableFullColor(boolean isOpen);
}
