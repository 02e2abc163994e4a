/*
 * Declares everything a camera device controller must offer: access to the current DeviceBean and
 * the ITuyaDevice, registration of a device listener, commands, reads of current values, and a
 * capability query for each feature. Commands mostly return void and take an OperatorMsgBean, so a
 * caller cannot learn the outcome from the return value. Many readers return Object, so the caller
 * must know and cast to the real type. Option lists come back as List<String>, and slider steps
 * and units as int and String. There are no default methods, so every implementation must supply
 * every method declared here.
 */
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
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
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most features appear as a group of methods: an isSupportX query, a reader, and an enable, set or
 * request call. The interface does not tie them together, so nothing here stops a command being
 * sent for a feature whose support query returns false.
 */
public interface ITuyaMqttCameraDeviceController {

    /**
     * Sits beside updateDevice, which takes a replacement DeviceBean. The interface does not say
     * whether the returned bean is a live reference or a snapshot, so callers should not rely on
     * either.
     */
    DeviceBean getDeviceBean();

    /**
     * Declared as a pair with unRegistorTuyaDeviceListener. Neither method returns a status, so a
     * caller cannot tell from the call whether registration took effect or was repeated.
     */
    void registorTuyaDeviceListener();

    void unRegistorTuyaDeviceListener();

    /**
     * Takes the new bean as its only input and returns nothing. Any values that getDeviceBean and
     * the readers below report afterwards depend on how the implementation applies it.
     */
    void updateDevice(DeviceBean deviceUpdatedBean);

    /**
     * ptz control to change direction, stopPtz to stop
     */
    void startPtz(PTZDirection ptzDirection, OperatorMsgBean operatorMsgBean);

    /**
     * Unlike startPtz, this takes no OperatorMsgBean. The only way to learn whether it can be used
     * is isSupportStopPTZ.
     */
    void stopPtz();

    /**
     * storage actions
     */
    void formatSdcard(OperatorMsgBean operatorMsgBean);

    void umountSdcard(OperatorMsgBean operatorMsgBean);

    void requestFormatStatus(OperatorMsgBean operatorMsgBean);

    void requestWifiSignal(OperatorMsgBean operatorMsgBean);

    void requestSDCardStorage(OperatorMsgBean operatorMsgBean);

    void requestSDCardStatus(OperatorMsgBean operatorMsgBean);

    void startCalibrate(OperatorMsgBean operatorMsgBean);

    /**
     * The only enable-style command that takes neither a flag nor an OperatorMsgBean. Its state is
     * read back through isWirelessAwake and requestWirelessWakeValue.
     */
    void enableWirelessWake();

    void requestWirelessWakeValue(OperatorMsgBean operatorMsgBean);

    void requestCruiseStatus(OperatorMsgBean operatorMsgBean);

    /**
     * 是否支持巡航检测
     */
    boolean isSupportCruiseStates();

    /**
     * turn on or off the indicator light of the camera
     */
    void enableIndicatorLight(boolean enable, OperatorMsgBean operatorMsgBean);

    /**
     * electric lock control
     */
    void enableElectricLock(boolean isChecked, OperatorMsgBean operatorMsgBean);

    void enableMirror(boolean isChecked, OperatorMsgBean operatorMsgBean);

    /**
     * 重启设备
     */
    void enableRestartDevice(boolean enable, OperatorMsgBean operatorMsgBean);

    void enableWaterMark(boolean isChecked, OperatorMsgBean operatorMsgBean);

    void enableSleep(boolean enable, OperatorMsgBean operatorMsgBean);

    void enableMovementCheckRecord(boolean isChecked, OperatorMsgBean operatorMsgBean);

    void enableMovementCheck(boolean isChecked, OperatorMsgBean operatorMsgBean);

    void enableOnvif(boolean isChecked, OperatorMsgBean operatorMsgBean);

    /**
     * The map's keys are not defined by this signature. Callers and implementations must agree on
     * them, and isSupportOnvifChangePwd is the matching capability query.
     */
    void onvifChangePwd(Map<String, String> userPassword, OperatorMsgBean operatorMsgBean);

    void enableSDCardRecordSwitch(boolean isChecked, OperatorMsgBean operatorMsgBean);

    void enableWDR(boolean enable, OperatorMsgBean operatorMsgBean);

    void enableSoundCheck(boolean enable, OperatorMsgBean operatorMsgBean);

    void enableBulbSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    void enableMotionTrackingSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    void setIRNightMode(NightStatusMode nightStatusMode, OperatorMsgBean operatorMsgBean);

    void setFPS(FPSMode fpsMode, OperatorMsgBean operatorMsgBean);

    void setSoundSensitivity(SoundSensitivityMode soundSensitivityMode, OperatorMsgBean operatorMsgBean);

    void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode motionMonitorSensitivityMode, OperatorMsgBean operatorMsgBean);

    void setRecodeMode(RecordMode recodeMode, OperatorMsgBean operatorMsgBean);

    /**
     * The separation and time-piece settings are passed as raw strings. The only accepted
     * separation values offered here come from getMotionMonitorSeparationRangeList.
     */
    void setMotionMonitorSeparation(String selected, OperatorMsgBean operatorMsgBean);

    void setMotionMonitorTimePiece(String selected, OperatorMsgBean operatorMsgBean);

    void setMotionMonitorAllTime(boolean isAllTime, OperatorMsgBean operatorMsgBean);

    /**
     * The limits for this int are exposed separately through getMinElectricTip, getMaxElectricTip
     * and getStepElectricTip, all typed Object. The signature itself does not enforce that range.
     */
    void setElectricLowPowerTipValue(int tipNum, OperatorMsgBean operatorMsgBean);

    void setPIR(PIRMode pirMode, OperatorMsgBean operatorMsgBean);

    void setDoorBellRingExistStatus(DoorBellRingMode doorBellRingMode, OperatorMsgBean operatorMsgBean);

    void setDoorBellRingSound(DoorBellRingSoundsMode doorBellRingSoundsMode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes a plain int with no paired min, max or step reader in this interface, unlike the
     * display and siren sliders.
     */
    void setDoorBellRingVolume(int volume, OperatorMsgBean operatorMsgBean);

    void setChimeValue(ChimeMode chimeModel, OperatorMsgBean operatorMsgBean);

    void setChimeTimeValue(int chimeTime, OperatorMsgBean operatorMsgBean);

    boolean isElectricLock();

    boolean isMirrorEnable();

    boolean isMotionMonitorOpen();

    boolean isOnvifOpen();

    boolean isMotionTrackingOpen();

    boolean isSDCardRecordSwitch();

    boolean isSleepOpen();

    boolean isIndicatorLightOpen();

    boolean isWaterMarkOpen();

    boolean isWDROpen();

    boolean isSoundCheckOpen();

    boolean isMotionMonitorRecordOpen();

    boolean isBulbOpen();

    boolean isMotionMonitorAllTimeOpen();

    /**
     * One of the few readers typed String rather than Object. It is written through
     * setMotionMonitorTimePiece.
     */
    String getMotionMonitorTimePieceValue();

    /**
     * Returns Object. getNightModeRange lists the option labels as strings, while setIRNightMode
     * takes a NightStatusMode, so callers convert between the two forms.
     */
    Object getNightModeValue();

    Object getMicSensitivityValue();

    Object getDeviceVolumeValue();

    /**
     * The step is a primitive int, but the current, maximum and minimum volume readers return
     * Object. A caller building a slider mixes the two and must cast the bounds.
     */
    int getDeviceVolumeValueStep();

    Object getMaxDeviceVolumeValue();

    Object getMinDeviceVolumeValue();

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
     * Despite the is prefix, this returns Object rather than boolean, so it cannot be used
     * directly in a condition.
     */
    Object isWirelessAwake();

    Object getPIR();

    Object getDoorBellPicture();

    Object getDoorBellRingStatus();

    Object getDoorBellRingSounds();

    Object getDoorBellRingVolume();

    Object getMinElectricTip();

    Object getMaxElectricTip();

    Object getStepElectricTip();

    Object getChimeValue();

    Object getChimeTimeValue();

    boolean isSupportTemperatrue();

    boolean isSupportHumidity();

    boolean isSupportWifi();

    boolean isSupportMotionMonitor();

    boolean isSupportOnvif();

    boolean isSupportOnvifChangePwd();

    boolean isSupportStorage();

    boolean isSupportSleep();

    boolean isSupportPTZ();

    boolean isSupportStopPTZ();

    boolean isSupportIndicatorLight();

    boolean isSupportMirror();

    boolean isSupportWaterMark();

    boolean isSupportWDR();

    boolean isSupportNightMode();

    boolean isSupportFPSSet();

    boolean isSupportCalibration();

    boolean isSupportStorageQuery();

    boolean isSupportStorageUmount();

    boolean isSupportStorageFormat();

    boolean isSupportMotionMonitorRecord();

    boolean isSupportMotionMonitorSeparation();

    boolean isSupportMotionMonitorSensitivity();

    boolean isSupportSoundSensitivity();

    boolean isSupportSoundCheck();

    boolean isSupportBulb();

    boolean isSupportCloudStorage();

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorTimePiece();

    boolean isSupportSDcardStatus();

    boolean isSupportElectric();

    boolean isSupportElectricMode();

    boolean isSupportElectricLowPowerTip();

    boolean isSupportWirelessAwake();

    boolean isSupportSdCardRecordSwitch();

    boolean isSupportRecordModel();

    boolean isSupportElectricLock();

    boolean isSupportPIR();

    boolean isSupportDoorBellPicture();

    boolean isSupportDoorBellRingStatus();

    boolean isSupportDoorBellRingSoundsSelect();

    boolean isSupportDoorBellRingVolume();

    boolean isSupportTocoDeviceVolume();

    boolean isSupportMotionTracking();

    boolean isSupportRestartDevice();

    boolean isSupportChime();

    boolean isSupportChimeTime();

    boolean isSupportMotionDesignateScreenSwitch();

    Object getMotionDesignateScreenSwitch();

    void enableMotionDesignateScreenCheck(boolean checked, OperatorMsgBean operatorMsgBean);

    boolean isSupportMotionDesignateScreenSetting();

    Object getMotionDesignateScreenSetting();

    void requestMotionDesignatedScreenSetting(String param, OperatorMsgBean operatorMsgBean);

    boolean isSupportCRYSoundSwitch();

    boolean isCrySoundOpen();

    void enableCrySoundCheck(boolean enable, OperatorMsgBean operatorMsgBean);

    Object getChimeMaxRunTime();

    Object getChimeMinRunTIme();

    /**
     * Takes a string identifier for the point. Preset lists are read separately through
     * getPresetSetPoints.
     */
    void publishMemoryPoint(String localId, OperatorMsgBean operatorMsgBean);

    /**
     * 人类过滤
     */
    void enableHumanFilterSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    boolean isHumanFilterOpen();

    boolean isSupportHumanFilter();
    /**
     * 宠物过滤
     */
    void enablePetFilterSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    boolean isPetFilterOpen();

    boolean isSupportPetFilter();
    /**
     * 自动巡航开关
     */
    void enableCameraCruiseSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    boolean isCameraCruiseOpen();

    boolean isSupportCameraCruiseOpen();

    void setCruiseMode(MemoryCruiseMode memoryCruiseMode, OperatorMsgBean operatorMsgBean);

    Object getCruiseMode();

    boolean isSupportCruiseMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode timeCruiseMode, OperatorMsgBean operatorMsgBean);

    Object getCruiseTimeMode();

    boolean isSupportCruiseTimeMode();

    /**
     * The custom cruise time goes in and comes out as String. Any format rules belong to the
     * implementation, not to this signature.
     */
    void setCruiseCustomTime(String time, OperatorMsgBean operatorMsgBean);

    String getCruiseCustomTime();

    boolean isSupportCruiseCustomTime();

    /**
     * These two return plain booleans with no paired setter in this interface.
     */
    boolean isShowCollection();

    boolean isShowCruiseSet();
    /**
     * 支持抗闪烁设置
     */
    boolean isSupportAntiFlicker();

    void setAntiFlicker(AntiFlickerMode mode, OperatorMsgBean operatorMsgBean);

    Object getAntiFlicker();

    /**
     * The declared return type is the concrete ArrayList, not List. Every implementation must
     * return an ArrayList instance, and changing this type breaks all implementers and callers.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    ITuyaDevice getTuyaDevice();

    /**
     * Takes a message string and returns a boolean. What the boolean signals is not defined by
     * this interface.
     */
    boolean notifyTimeout(String msg);

    /**
     * Declared separately from unRegistorTuyaDeviceListener. The interface does not make one imply
     * the other, so callers cannot assume onDestroy also unregisters.
     */
    void onDestroy();

    boolean isSupportFullColor();

    boolean isFullColorOpen();

    void enableFullColor(boolean isChecked, OperatorMsgBean operatorMsgBean);

    boolean isSupportAlertSiren();

    /**
     * The argument order is reversed compared with the enable methods: OperatorMsgBean comes first
     * and the flag second. requestStationAlertSiren and setCameraWorkMode follow the same order,
     * so mixing them up fails at compile time only when the types differ.
     */
    void requestAlertSiren(OperatorMsgBean operatorMsgBean, boolean isCheck);

    boolean isOpenAlertSiren();

    boolean isOpenFaceRecognition();

    void enableFaceRecognition(boolean isChecked, OperatorMsgBean operatorMsgBean);

    boolean isSupportFaceRecognition();

    boolean isSupportAIValueAddedService();

    /**
     * These range lists are typed List<String>, while the matching setters take mode types or
     * labels. The mapping between a list entry and a mode value is left to the implementation.
     */
    List<String> getNightModeRange();

    List<String> getMicSensitivityRange();

    List<String> getPIRModeRange();

    List<String> getBellRingSoundModeRange();

    List<String> getAntiFlickModeRange();

    //NVR支持的相关方法
    boolean isSupportStationIndicatorLight();

    boolean isStationIndicatorOpen();

    void enableStationIndication(boolean isChecked, OperatorMsgBean operatorMsgBean);

    boolean isSupportStationStorageType();

    Object getStationStorageType();

    boolean isSupportStationSDStorage();

    /**
     * Like requestStationSDState, this takes no OperatorMsgBean and returns nothing. Results are
     * read back through readers such as getStationSDState.
     */
    void requestStationSDStorage();

    boolean isSupportStationSDState();

    void requestStationSDState();

    Object getStationSDState();

    boolean isSupportStationSDFormat();

    void formatStationSdcard(OperatorMsgBean operatorMsgBean);

    boolean isSupportStationSDUninstall();

    void uninstallStationSdcard(OperatorMsgBean operatorMsgBean);

    boolean isSupportStationSDFormatStatus();

    void requestStationSDFormatStatus(OperatorMsgBean operatorMsgBean);

    boolean isSupportStationStorageCurSet();

    Object getStationStorageCurSet();

    /**
     * The current storage choice is read as Object through getStationStorageCurSet but written
     * with a StationStorageMode.
     */
    void setStationStorageCurSet(StationStorageMode stationStorageMode, OperatorMsgBean operatorMsgBean);

    boolean isSupportStationAlertSiren();

    void requestStationAlertSiren(OperatorMsgBean operatorMsgBean, boolean isChecked);

    boolean isOpenStationAlertSiren();

    /**
     * 相机摄像头工作模式相关方法
     */
    boolean isSupportCameraMode();

    boolean isSupportVoiceVolume();

    boolean isSupportMicSensitivity();

    /**
     * Mic sensitivity is set by a string label, and volume by an int progress.
     * getMicSensitivityRange supplies the list of labels.
     */
    void setMicSensitivity(String label, OperatorMsgBean operatorMsgBean);

    void setMicVolume(int progress, OperatorMsgBean operatorMsgBean);

    Object getCameraModeValue();

    void setCameraWorkMode(OperatorMsgBean operatorMsgBean, CameraWorkMode cameraWorkMode);

    /**
     * 重新启动NVR
     */
    boolean isSupportRestartStationDevice();

    void enableRestartStationDevice(boolean enable, OperatorMsgBean operatorMsgBean);

    // 功能：聚焦
    boolean isSupportCameraFocus();

    void setCameraFocus(CameraFocus cameraFocus, OperatorMsgBean operatorMsgBean);

    void stopCameraFocus();

    boolean isSupportCameraStopFocus();

    /**
     * 功能：调整显示屏幕亮度
     */
    boolean isSupportDisplayAdjustBright();

    /**
     * Brightness, contrast and sharpness each have an Object reader, an int-progress setter,
     * Object min and max readers and an int step with a String unit. The bounds are not enforced
     * by the signatures.
     */
    Object getDisplayAdjustBrightProgress();

    void setDisplayAdjustBrightProgress(int progress, OperatorMsgBean operatorMsgBean);

    /**
     * 功能：调整显示屏幕对比度
     */
    boolean isSupportDisplayAdjustContrast();

    Object getDisplayAdjustContrastProgress();

    void setDisplayAdjustContrastProgress(int progress, OperatorMsgBean operatorMsgBean);

    /**
     * 功能：调整报警音量大小
     */
    boolean isSupportSirenVolumeProgress();

    void setSirenVolumeProgress(int progress, OperatorMsgBean operatorMsgBean);

    Object getSirenVolumeProgress();

    /**
     * Step and unit readers return primitive int and String. The siren volume bounds come from
     * getMinDpSirenVolumeContrast and getMaxDpSirenVolumeContrast as Object.
     */
    int getSirenVolumeStep();

    String getSirenVolumeUnit();

    /**
     * 功能：调整报警时长
     */
    boolean isSupportSirenDurationProgress();

    void setSirenDurationProgress(int progress, OperatorMsgBean operatorMsgBean);

    /**
     * The duration bounds are read through getMinDpSirenDurationContrast and
     * getMaxDpSirenDurationContrast, and the step and unit through getStepSirenDuration and
     * getUnitSirenDuration.
     */
    Object getSirenDurationProgress();

    /**
     * 设置画面布局
     */
    boolean isSupportVideoLayout();

    List<String> getVideoLayoutRange();

    Object getVideoLayoutValue();

    /**
     * Paired with getVideoLayoutRange, which lists string labels, and getVideoLayoutValue, which
     * returns Object.
     */
    void setVideoLayoutMode(VideoLayoutMode videoLayoutMode, OperatorMsgBean operatorMsgBean);

    /**
     * SD卡录制是否静音
     */
    boolean isSupportSdCardRecordMuteSwitch();

    boolean isSDCardRecordMuteSwitch();

    void enableSDCardRecordMuteSwitch(boolean isChecked, OperatorMsgBean operatorMsgBean);

    /**
     * 是否支持移动侦测警报提醒
     */
    boolean isSupportTriggerSiren();

    boolean isTriggerSireOpen();

    void enableTriggerSire(boolean isChecked, OperatorMsgBean operatorMsgBean);

    /**
     * 是否支持边框显示
     */
    boolean isSupportObjectOutline();

    boolean isObjectOutlineOpen();

    void enableObjectOut(boolean isChecked, OperatorMsgBean operatorMsgBean);

    /**
     * ptz预置点执行
     */
    boolean isSupportPresetPointSwitch();

    boolean isSupportPresetAction();

    List<String> getPresetSetPoints();

    /**
     * Both preset calls take a string, with no typed mode. getPresetSetPoints supplies the list of
     * existing points.
     */
    void setPresetAction(String actionStr, OperatorMsgBean operatorMsgBean);

    void setPresetSet(String setStr, OperatorMsgBean operatorMsgBean);

    /**
     * Returns direction labels as strings, while startPtz takes a PTZDirection. Callers translate
     * between the two.
     */
    List<String> getPtzDirection();

    List<String> getChimeRange();

    boolean isSupportMirrorFlip();

    /**
     * Separate from enableMirror and isMirrorEnable. Each has its own support query:
     * isSupportMirrorFlip for this one and isSupportMirror for the boolean version.
     */
    void setMirrorFlipMode(CameraFlipMode cameraFlipMode, OperatorMsgBean operatorMsgBean);

    Object getMirrorFlipMode();

    List<String> getMirrorFlipModeRange();

    /**
     * 调整显示屏锐利度
     */
    boolean isSupportDisplayAdjustSharpness();

    Object getDisplayAdjustSharpnessProgress();

    void setDisplayAdjustSharpnessProgress(int progress, OperatorMsgBean operatorMsgBean);

    boolean isSupportSdCardRecordLoopSwitch();

    boolean isSDCardRecordLoopSwitch();

    void enableSDCardRecordLoopSwitch(boolean enable, OperatorMsgBean operatorMsgBean);

    boolean isSupportWifiSwitch();

    Object getMinDisplayAdjustBright();

    Object getMaxDisplayAdjustBright();

    Object getMinDpDisplayAdjustContrast();

    Object getMaxDpDisplayAdjustContrast();

    Object getMinDpDisplayAdjustSharpness();

    Object getMaxDpDisplayAdjustSharpness();

    boolean isSupportNightVisionMode();

    Object getNightVisionModeValue();

    List<String> getNightVisionModeRange();

    void setNightVisionMode(NightVisionMode nightVisionMode, OperatorMsgBean operatorMsgBean);

    boolean isSupportSirenSound();

    Object getSirenSoundValue();

    List<String> getSirenSoundRange();

    /**
     * Written as a string, with the allowed values listed by getSirenSoundRange. The current value
     * is read back as Object.
     */
    void setSirenSoundValue(String soundModeStr, OperatorMsgBean operatorMsgBean);

    boolean isSupportElectricReportCap();

    Object getElectricReportCap();

    /**
     * This is a void request taking an OperatorMsgBean. It differs from getApModel below only in
     * its parameter and in the case of one letter. Java treats the two as distinct names, so a
     * call with no argument resolves to the Object reader.
     */
    void getAPModel(OperatorMsgBean operatorMsgBean);

    Object getApModel();

    boolean isSupportAPModel();

    boolean isSupportAPSwitch();

    /**
     * The switch state is passed as a string rather than a boolean, unlike the other enable
     * methods.
     */
    void enableAPSwitch(String checkedString, OperatorMsgBean operatorMsgBean);

    boolean isSupportAPsyncTime();

    void setAPsyncTime(String processValue, OperatorMsgBean operatorMsgBean);

    Object getMinDpSirenVolumeContrast();

    Object getMaxDpSirenVolumeContrast();

    Object getMinDpSirenDurationContrast();

    Object getMaxDpSirenDurationContrast();

    /**
     * An int step and a String unit, matching the pattern used by the siren volume and display
     * sliders.
     */
    int getStepSirenDuration();

    String getUnitSirenDuration();

    boolean isSupportOnvifIp();

    Object getOnvifIp();

    int getDisplayBrightStep();

    String getDisplayBrightUnit();

    int getDisplayContrastStep();

    String getDisplayContrastUnit();

    int getDisplaySharpnessStep();

    String getDisplaySharpnessUnit();

    boolean isSupportDoorBellFeedback();

    /**
     * The feedback mode has no matching reader in this interface.
     */
    void setDoorBellFeedback(DoorBellFeedbackMode doorBellFeedbackMode, OperatorMsgBean operatorMsgBean);

    boolean isSupportRemoteUnlock();

    boolean isSupportRemoteUnlockRequest();

    /**
     * Sits alongside four separate remote-unlock support queries. Only this request method and
     * those queries are declared for the feature.
     */
    void sendRemoteUnlockRequest(OperatorMsgBean operatorMsgBean);

    boolean isSupportRemoteUnlockResult();

    boolean isSupportRemoteUnlockMonitor();

    boolean isSupportRemoteUnlockBluetooth();

    /**
     * Takes a single flag and returns nothing. Its effect is defined only by the implementation.
     */
    void processDpSDStatus(boolean activeExe);

    boolean isSupportMotionLinked();

    /**
     * Despite the getSupport prefix, this returns Object, while isSupportMotionLinked gives the
     * boolean capability answer.
     */
    Object getSupportMotionLinked();
}
