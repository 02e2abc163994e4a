/*
 * Declares the operations callers use to check, read and change the features of a camera device,
 * each grouped by a shared suffix. Capability checks return boolean, current values come back as
 * boolean, String, int or untyped Object, and writes take primitives, Strings, a Map or enum modes
 * from the devicecontrol.mode package. Many operations that query the device return void, so their
 * answers can only be picked up later through a matching getter. The interface fixes no call order
 * itself; it pairs registorTuyaDeviceListener with unRegistorTuyaDeviceListener and also declares
 * onDestroy.
 */
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.devicecontrol.mode.FPSMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most features appear as a family such as isSupportWDR, isWDROpen and enableWDR, so adding a
 * feature usually means adding its support check, its read and its write together. The type system
 * does not enforce these families, and isSupportRemoteUnlockMonitor stands with no read or write
 * at all.
 */
public interface ITuyaMqttCameraDeviceManager {
    /**
     * The spelling of this name and its pair below is part of the contract, so implementations and
     * callers must use it exactly as written.
     */
    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    /**
     * A direction is given only when starting; stopPtz takes none, so a stop cannot be aimed at a
     * single direction, and isSupportStopPTZ is checked apart from isSupportPTZ.
     */
    void startPtz(PTZDirection ptzDirection);

    void stopPtz();

    void formatSdcard();

    void umountSdcard();

    /**
     * These three bounds are plain ints, unlike most other range bounds here, which come back as
     * Object and need a cast.
     */
    int getMinElectricTip();

    int getMaxElectricTip();

    int getStepElectricTip();

    /**
     * These requests return void, so any answer has to be read later through a getter such as
     * getSDCardStorageValue or getWifiSignalValue; nothing here says when it becomes available.
     */
    void requestSDStorage();

    void requestSDStatus();

    void requestFormatStatus();

    void requestWifiSignal();

    void startCalibrate();

    void enableWirelessWake();

    void enableIndicatorLight(boolean isOpen);

    void enableElectricLock(boolean isOpen);

    void enableMirror(boolean isOpen);

    void enableWaterMark(boolean isOpen);

    void enableSleep(boolean isOpen);

    void enableMovementCheckRecord(boolean isOpen);

    void enableMovementCheck(boolean isOpen);

    void enableOnvif(boolean isOpen);

    /**
     * The keys expected in this Map are not fixed by the interface, so callers and implementations
     * must agree on them.
     */
    void onvifChangePwd(Map<String, String> oldPwdAndNewPwd);

    void enableSDCardRecordSwitch(boolean isOpen);

    void enableWDR(boolean isOpen);

    void enableSoundCheck(boolean isOpen);

    void enableBulbSwitch(boolean isOpen);

    void enableMotionTracking(boolean isOpen);

    boolean isMotionTracking();

    void setIRNightMode(NightStatusMode night);

    void setFPS(FPSMode fps);

    void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode);

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode);

    void setRecodeMode(RecordMode recordMode);

    /**
     * Separation and time piece are written as Strings; their format is not fixed here and has to
     * match what the getters below report.
     */
    void setMotionMonitorSeparation(String separation);

    void setMotionMonitorTimePiece(String timePiece);

    void setMotionMonitorAllTime(boolean isOpen);

    void setElectricLowPowerTipValue(int dpValue);

    void setPIR(PIRMode mode);

    void enableRestartDevice(boolean dpValue);

    void setDoorBellRingExistStatus(DoorBellRingMode mode);

    boolean isElectricLock();

    boolean isMirrorEnable();

    boolean isMotionMonitorOpen();

    boolean isOnvifOpen();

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

    String getMotionMonitorTimePieceValue();

    /**
     * These getters return Object, so callers must check or cast the value; a cast to the wrong
     * type fails with ClassCastException at run time.
     */
    Object getNightModeValue();

    Object getMicSensitivityValue();

    Object getDeviceVolumeValue();

    Object getMaxDeviceVolumeValue();

    Object getMinDeviceVolumeValue();

    /**
     * The step is an int while the minimum and maximum above are Object, so the bounds need a cast
     * before the step can be applied to them.
     */
    int getDeviceVolumeValueStep();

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

    /**
     * This is the only is-prefixed member that returns Object rather than boolean, so its result
     * cannot go straight into a condition; requestWirelessWakeValue asks for it.
     */
    Object isWirelessAwakeValue();

    Object getPIR();

    Object getDoorBellPicture();

    Object getDoorBellRingStatus();

    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitor();

    boolean isSupportOnvif();

    boolean isSupportOnvifChangePwd();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportStorage();

    boolean isSupportSleep();

    boolean isSupportIndicatorLight();

    boolean isSupportMirror();

    boolean isSupportWaterMark();

    boolean isSupportWDR();

    boolean isSupportPTZ();


    boolean isSupportStopPTZ();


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

    boolean isSupportElectricLowPowerTip();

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

    void setDoorBellRingSounds(DoorBellRingSoundsMode mode);

    Object getDoorBellRingSounds();

    boolean isSupportDoorBellRingVolume();

    void setDoorBellRingVolume(int value);

    Object getDoorBellRingVolume();

    /**
     * A concrete ArrayList is returned here, while the other range getters return List<String>.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    /**
     * Exposes the underlying ITuyaDevice, which lets callers act on the device outside the methods
     * declared here.
     */
    ITuyaDevice getTuyaDevice();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    void setChimeValue(ChimeMode mode);

    void setChimeTimeValue(int value);

    /**
     * The chime run time bounds are Object, while setChimeTimeValue takes an int, so callers
     * convert between them.
     */
    Object getChimeMinRunTime();

    Object getChimeMaxRunTime();

    Object getChimeValue();

    List<String> getChimeRange();

    Object getChimeTimeValue();

    /**
     * Points are added by name but deleted and published by id, and addMemoryPoint returns void,
     * so the id has to be obtained some other way.
     */
    void addMemoryPoint(String name);


    void deleteMemoryPoint(String id);

    void publishMemoryPoint(String id);

    void enableHumanFilterSwitch(boolean isOpen);

    boolean isHumanFilterOpen();

    boolean isSupportHumanFilter();

    void enablePetFilterSwitch(boolean isOpen);

    boolean isPetFilterOpen();

    boolean isSupportPetFilter();

    void enableCameraCruiseSwitch(boolean isOpen);

    boolean isCameraCruiseOpen();

    boolean isSupportCameraCruiseOpen();

    void setCruiseMode(MemoryCruiseMode mode);

    Object getCruiseMode();

    boolean isSupportCruiseMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode mode);

    Object getCruiseTimeMode();

    boolean isSupportCruiseTimeMode();

    void setCruiseCustomTime(String time);

    String getCruiseCustomTime();

    boolean isSupportCruiseCustomTime();

    /**
     * These two flags carry no isSupport prefix but likewise return a plain boolean.
     */
    boolean isShowCollection();

    boolean isShowCruiseSet();

    boolean isSupportMotionDesignateScreenSwitch();

    /**
     * Despite the get prefix this returns a boolean, and enableMotionDesignatedSwitch writes the
     * same switch.
     */
    boolean getMotionDesignateScreenSwitch();

    void enableMotionDesignatedSwitch(boolean isOpen);

    boolean isSupportMotionDesignateScreenSetting();

    Object getMotionDesignateScreenSetting();

    /**
     * The setting is passed as a String while getMotionDesignateScreenSetting returns Object; the
     * string format is not defined here.
     */
    void requestMotionDesignatedScreenSetting(String setting);

    void requestCruiseStatus();

    boolean isSupportCRYSoundSwitch();

    boolean isCrySoundOpen();

    void enableCrySoundCheck(boolean isOpen);

    void onDestroy();

    boolean isSupportFullColor();

    boolean isFullColorOpen();

    void enableFullColor(boolean isOpen);

    boolean isSupportAlertSiren();

    void requestAlertSiren(boolean dpValue);

    boolean isOpenAlertSiren();

    boolean isOpenFaceRecognition();

    void enableFaceRecognition(boolean isOpen);

    boolean isSupportFaceRecognition();

    boolean isSupportAIValueAddedService();

    boolean isSupportAntiFlicker();

    void setAntiFlicker(AntiFlickerMode mode);

    Object getAntiFlicker();

    /**
     * These ranges are lists of Strings, while the matching setters take enum modes such as
     * AntiFlickerMode or PIRMode; the mapping between the two is left to implementations.
     */
    List<String> getNightModeRange();

    List<String> getMicSensitivityRange();

    List<String> getPIRModeRange();

    List<String> getBellRingSoundModeRange();

    List<String> getAntiFlickerModeRange();

    boolean isSupportStationIndicatorLight();

    boolean isStationIndicatorOpen();

    void enableStationIndication(boolean isOpen);

    /**
     * The station storage members mirror the camera SD card members above, with request methods
     * returning void and values read through getStationSDState or getStationStorageCurSet.
     */
    boolean isSupportStationStorageType();

    Object getStationStorageType();

    boolean isSupportStationSDStorage();

    void requestStationSDStorage();

    boolean isSupportStationSDState();

    void requestStationSDState();

    Object getStationSDState();

    boolean isSupportStationSDFormat();

    void formatStationSdcard();

    boolean isSupportStationSDUninstall();

    void uninstallStationSdcard();

    boolean isSupportStationSDFormatStatus();

    void requestStationSDFormatStatus();

    boolean isSupportStationStorageCurSet();

    Object getStationStorageCurSet();

    void setStationStorageCurSet(StationStorageMode mode);

    boolean isSupportStationAlertSiren();

    void requestStationAlertSiren(boolean dpValue);

    boolean isOpenStationAlertSiren();

    boolean isSupportCameraMode();

    boolean isSupportVoiceVolume();

    boolean isSupportMicSensitivity();

    /**
     * Mic sensitivity is written as a String, unlike setSoundSensitivity, which takes an enum,
     * while mic volume is an int.
     */
    void setMicSensitivity(String value);

    void setMicVolume(int value);

    Object getCameraModeValue();

    void setCameraWorkMode(CameraWorkMode cameraWorkMode);

    boolean isSupportRestartStationDevice();

    void enableRestartStationDevice(boolean value);

    boolean isSupportCameraFocus();

    void setCameraFocus(CameraFocus mode);

    void stopCameraFocus();

    boolean isSupportStopFocus();

    /**
     * Display and siren adjustments are written as int, read back as Object, and paired with an
     * int step and a String unit; their bounds are declared further down as Object.
     */
    boolean isSupportDisplayAdjustBright();

    Object getDisplayAdjustBrightProgress();

    void setDisplayAdjustBrightProgress(int value);

    int getDisplayBrightStep();

    String getDisplayBrightUnit();

    boolean isSupportDisplayAdjustContrast();

    Object getDisplayAdjustContrastProgress();

    void setDisplayAdjustContrastProgress(int value);

    boolean isSupportSirenVolumeProgress();

    void setSirenVolumeProgress(int value);

    Object getSirenVolumeProgress();

    int getSirenVolumeStep();

    String getSirenVolumeUnit();

    boolean isSupportSirenDurationProgress();

    void setSirenDurationProgress(int value);

    Object getSirenDurationProgress();

    boolean isSupportVideoLayout();

    List<String> getVideoLayoutRange();

    Object getVideoLayoutValue();

    void setVideoLayoutMode(VideoLayoutMode videoLayoutMode);

    boolean isSupportSdCardRecordMuteSwitch();

    boolean isSDCardRecordMuteSwitch();

    void enableSDCardRecordMuteSwitch(boolean isOpen);

    boolean isSupportTriggerSiren();

    boolean isTriggerSireOpen();

    void enableTriggerSire(boolean isOpen);

    boolean isSupportObjectOutline();

    boolean isObjectOutlineOpen();

    void enableObjectOut(boolean isOpen);

    boolean isSupportPresetPointSwitch();

    boolean isSupportPresetAction();

    /**
     * PTZ directions for presets are plain Strings here, not the PTZDirection enum that startPtz
     * takes, so values from getPtzDirection are passed back to setPresetAction unchanged.
     */
    List<String> getPtzDirection();

    void setPresetAction(String direction);

    List<String> getPresetSetPoints();

    void setPresetSet(String point);

    void requestWirelessWakeValue();

    boolean isSupportCruiseStates();

    boolean isSupportMirrorFlip();

    Object getMirrorFlipMode();

    void setMirrorFlipMode(CameraFlipMode cameraFlipMode);

    List<String> getMirrorFlipModeRange();

    boolean isSupportDisplayAdjustSharpness();

    Object getDisplayAdjustSharpnessProgress();

    int getDisplaySharpnessStep();

    String getDisplaySharpnessUnit();

    void setDisplayAdjustSharpnessProgress(int value);

    boolean isSupportSdCardRecordLoopSwitch();

    boolean isSDCardRecordLoopSwitch();

    void enableSDCardRecordLoopSwitch(boolean isOpen);

    boolean isSupportWifiSwitch();

    /**
     * These bounds are Object and must be cast before being compared with the int values passed to
     * the display setters.
     */
    Object getMinDisplayAdjustBright();

    Object getMaxDisplayAdjustBright();

    Object getMinDpDisplayAdjustContrast();

    Object getMaxDpDisplayAdjustContrast();

    Object getMinDpDisplayAdjustSharpness();

    Object getMaxDpDisplayAdjustSharpness();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();

    boolean isSupportNightVisionMode();

    Object getNightVisionModeValue();

    List<String> getNightVisionModeRange();

    void setNightVisionMode(NightVisionMode nightVisionMode);

    boolean isSupportSirenSound();

    Object getSirenSoundValue();

    List<String> getSirenSoundRange();

    void setSirenSoundValue(String sound);

    boolean isSupportElectricReportCap();

    Object getElectricReportCap();

    /**
     * getAPModel returns void, so its result can only be read afterwards through
     * getCurrentApModel.
     */
    void getAPModel();

    Object getCurrentApModel();

    /**
     * Unlike every other enable method, which takes a boolean or nothing, this one takes a String.
     */
    void enableAPSwitch(String url);

    boolean isSupportAPsyncTime();

    void setAPsyncTime(String value);

    Object getMinDpSirenVolumeContrast();

    Object getMaxDpSirenVolumeContrast();

    Object getMinDpSirenDurationContrast();

    Object getMaxDpSirenDurationContrast();

    int getStepSirenDuration();

    String getUnitSirenDuration();

    boolean isSupportOnvifIp();

    Object getOnvifIp();

    boolean isSupportDoorBellFeedback();

    void setDoorBellFeedback(DoorBellFeedbackMode mode);

    boolean isSupportRemoteUnlock();

    boolean isSupportRemoteUnlockRequest();

    void sendRemoteUnlockRequest();

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    /**
     * The only process-prefixed member; it takes a boolean and returns nothing.
     */
    void processDpSDStatus(boolean status);

    /**
     * Declared with no matching read or write in this interface.
     */
    boolean isSupportMotionLinked();
}
