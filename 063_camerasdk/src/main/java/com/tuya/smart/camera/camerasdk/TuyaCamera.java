/*
 * Presents one camera object and answers every call by handing it to one of two collaborators,
 * mP2PCamera or mDpCamera, which it inherits rather than declares, so this class keeps no state of
 * its own. Stream, connection, recording, playback and cloud-video calls pass their arguments
 * unchanged and return the collaborator's result as is. Setting, capability and value calls go to
 * mDpCamera. Most commands that change or request a device setting also pass the result of a
 * separate generateOperatorMsgBean call. onDestroy releases both collaborators.
 */
package com.tuya.smart.camera.camerasdk;

import android.annotation.SuppressLint;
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
import com.tuya.smart.camera.camerasdk.util.BaseTuyaCamera;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 *
 * 通用摄像机：P2P 相关操作交给 mP2PCamera，dp 点相关的设置和数据提供交给 mDpCamera
 */

public class TuyaCamera extends BaseTuyaCamera {


    /**
     * Takes a CameraSdkProvider and the camera's DeviceBean and hands both straight to
     * BaseTuyaCamera; every method below relies on the inherited mP2PCamera and mDpCamera fields.
     */
    @SuppressLint("TuyaJavaMethodName")
    public TuyaCamera(CameraSdkProvider provider,DeviceBean deviceBean) {
        super(provider,deviceBean);
    }

    @Override
    public void init(Object config) {
        // The config is typed Object and is not checked or converted here, so its accepted type is
        // whatever mP2PCamera.init takes.
        mP2PCamera.init(config);
    }

    @Override
    public void generateCameraView(Object view) {
        // The view is typed Object and forwarded without a cast, so this class places no rule on
        // its type.
        mP2PCamera.generateCameraView(view);
    }

    @Override
    public void generateCloudCameraView(Object view) {
        // Cloud playback gets its own view through a separate mP2PCamera call, apart from
        // generateCameraView above.
        mP2PCamera.generateCloudCameraView(view);
    }

    @Override
    public void destroyCameraView() {
        mP2PCamera.destroyCameraView();
    }


    @Override
    public void createDevice(String did, String initString) {
        // Short form of createDevice; the four-argument overload below adds p2pType and localId,
        // and each maps to the same-shaped call on mP2PCamera.
        mP2PCamera.createDevice(did, initString);
    }

    @Override
    public void createDevice(String did, String initString, int p2pType, String localId) {
        mP2PCamera.createDevice(did, initString, p2pType, localId);
    }

    @Override
    public void connect(String... args) {
        // The varargs arrive as one String array and are forwarded as that array, so a call with
        // no arguments passes an empty array, not null.
        mP2PCamera.connect(args);
    }

    @Override
    public void connectPlayback() {
        mP2PCamera.connectPlayback();
    }

    @Override
    public boolean isConnecting() {
        return mP2PCamera.isConnecting();
    }

    @Override
    public void disconnect() {
        mP2PCamera.disconnect();
    }

    @Override
    public void startPreview() {
        mP2PCamera.startPreview();
    }

    @Override
    public int stopPreview() {
        // Returns the int status of mP2PCamera.stopPreview unchanged, while startPreview above
        // returns nothing.
        return mP2PCamera.stopPreview();
    }

    @Override
    public int snapshot(String absoluteFilePath, Context context, ICameraP2P.PLAYMODE playmode) {
        // Both snapshot overloads return the delegate's int as is; this class adds no check on the
        // path, file name, Context or PLAYMODE.
        return mP2PCamera.snapshot(absoluteFilePath, context, playmode);
    }

    @Override
    public int snapshot(String absoluteFilePath, String fileName) {
        return mP2PCamera.snapshot(absoluteFilePath, fileName);
    }

    @Override
    public int startRecordLocalMp4(String folderPath, String fileName, Context context) {
        // Returns the delegate's int status; the matching stop call is stopRecordLocalMp4, and
        // isRecording reads the current state from mP2PCamera.
        return mP2PCamera.startRecordLocalMp4(folderPath, fileName, context);
    }

    @Override
    public int startRecordLocalMp4WithoutAudio(String folderPath, String fileName, Context context) {
        // Takes the same folder, file name and Context as startRecordLocalMp4 but calls the
        // WithoutAudio variant on mP2PCamera.
        return mP2PCamera.startRecordLocalMp4WithoutAudio(folderPath, fileName, context);
    }

    @Override
    public int startCloudRecordLocalMP4(String folderPath, String fileName, Context context) {
        // Cloud recording has its own start and stop pair on mP2PCamera, separate from the local
        // recording pair.
        return mP2PCamera.startCloudRecordLocalMP4(folderPath, fileName, context);
    }

    @Override
    public int stopCloudRecordLocalMP4() {
        return mP2PCamera.stopCloudRecordLocalMP4();
    }

    @Override
    public int stopRecordLocalMp4() {
        return mP2PCamera.stopRecordLocalMp4();
    }

    @Override
    public boolean isRecording() {
        return mP2PCamera.isRecording();
    }

    @Override
    public void startAudioTalk() {
        // startAudioTalk returns nothing while stopAudioTalk returns an int, and isTalking reads
        // the talk state from mP2PCamera.
        mP2PCamera.startAudioTalk();
    }

    @Override
    public boolean isTalking() {
        return mP2PCamera.isTalking();
    }

    @Override
    public int stopAudioTalk() {
        return mP2PCamera.stopAudioTalk();
    }

    @Override
    public void getVideoClarity() {
        // Declared void, so no clarity value comes back through this call; setVideoClarity below
        // forwards its int without a range check.
        mP2PCamera.getVideoClarity();
    }

    @Override
    public void setVideoClarity(int clarity) {
        mP2PCamera.setVideoClarity(clarity);
    }

    @Override
    public int getMute(ICameraP2P.PLAYMODE mode) {
        // Mute is read and written with a PLAYMODE argument, so each call names the mode it
        // applies to; the int mute value is not range-checked in this class.
        return mP2PCamera.getMute(mode);
    }

    @Override
    public void setMute(ICameraP2P.PLAYMODE mode, int mute) {
        mP2PCamera.setMute(mode, mute);
    }

    @Override
    public void setUnMute(ICameraP2P.PLAYMODE mode) {
        // Unlike setMute, setUnMute takes only the mode and no value.
        mP2PCamera.setUnMute(mode);
    }

    @Override
    public String getMonthKey() {
        // Both keys are strings produced by mP2PCamera; this class neither builds nor parses them.
        return mP2PCamera.getMonthKey();
    }

    @Override
    public String getDayKey() {
        return mP2PCamera.getDayKey();
    }

    @Override
    public void startPlayBack(int startTime, int stopTime, int playTime) {
        // The three int times pass through as given, with no ordering or range check here.
        mP2PCamera.startPlayBack(startTime, stopTime, playTime);
    }

    @Override
    public void pausePlayBack() {
        mP2PCamera.pausePlayBack();
    }

    @Override
    public void resumePlayBack() {
        mP2PCamera.resumePlayBack();
    }

    @Override
    public void stopPlayBack() {
        mP2PCamera.stopPlayBack();
    }

    @Override
    public void queryRecordDaysByMonth(int year, int month) {
        // Declared void, like the day-slice query below, so record days and time slices do not
        // come back through these calls.
        mP2PCamera.queryRecordDaysByMonth(year, month);
    }

    @Override
    public void queryRecordTimeSliceByDay(int year, int month, int day) {
        mP2PCamera.queryRecordTimeSliceByDay(year, month, day);
    }

    @Override
    public int configCloudDataTags(String tagsJson) {
        return mP2PCamera.configCloudDataTags(tagsJson);
    }

    @Override
    public void playCloudDataWithStartTime(long startTime, long endTime, boolean isEvent, String authJson, String key, OperationCallBack mOperationCallBack, OperationCallBack playFinishedCallBack) {
        // The auth JSON, key, event flag, time range and both callbacks are forwarded untouched to
        // mP2PCamera.
        mP2PCamera.playCloudDataWithStartTime(startTime, endTime, isEvent, authJson, key, mOperationCallBack, playFinishedCallBack);
    }

    @Override
    public int pausePlayCloudVideo() {
        return mP2PCamera.pausePlayCloudVideo();
    }

    @Override
    public int resumePlayCloudVideo() {
        return mP2PCamera.resumePlayCloudVideo();
    }

    @Override
    public int stopPlayCloudVideo() {
        return mP2PCamera.stopPlayCloudVideo();
    }

    @Override
    public int checkDeviceOnline(String p2pId) {
        return mP2PCamera.checkDeviceOnline(p2pId);
    }

    @Override
    public boolean isSupportPTZ() {
        // PTZ support and the start and stop moves go to mDpCamera, not mP2PCamera, and unlike
        // most dp commands here they pass no operator bean.
        return mDpCamera.isSupportPTZ();
    }

    @Override
    public void startPtz(PTZDirection command) {
        mDpCamera.startPtz(command);
    }

    @Override
    public void stopPtz() {
        mDpCamera.stopPtz();
    }

    @Override
    public void formatSdcard() {
        // The operator bean is fetched by generateOperatorMsgBean at the moment of each request
        // and handed to mDpCamera with the command.
        mDpCamera.formatSdcard(generateOperatorMsgBean());
    }

    @Override
    public void umountSdcard() {
        mDpCamera.umountSdcard(generateOperatorMsgBean());
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        // The three firmware calls take no operator bean; the int from getFirewareUpgradePercent
        // and the bean from getUpgradeInfo are the typed reads that go with them.
        mDpCamera.checkFirmwareVersionUpdate();
    }

    @Override
    public void requestFirmwareUpgradePercent() {
        mDpCamera.requestFirmwareUpgradePercent();
    }

    @Override
    public void requestFirmwareUpgrade() {
        mDpCamera.requestFirmwareUpgrade();
    }

    @Override
    public void requestFormatStatus() {
        mDpCamera.requestFormatStatus(generateOperatorMsgBean());
    }

    @Override
    public void requestWifiSignal() {
        mDpCamera.requestWifiSignal(generateOperatorMsgBean());
    }

    @Override
    public void startCalibrate() {
        mDpCamera.startCalibrate(generateOperatorMsgBean());
    }

    @Override
    public void enableIndicatorLight(boolean on) {
        // The boolean is forwarded as the target state; every enable method from here down to
        // enableBulbSwitch uses this same pattern of value plus a generateOperatorMsgBean result.
        mDpCamera.enableIndicatorLight(on, generateOperatorMsgBean());
    }

    @Override
    public void enableRestartDevice(boolean on) {
        mDpCamera.enableRestartDevice(on, generateOperatorMsgBean());
    }

    @Override
    public void enableElectricLock(boolean on) {
        mDpCamera.enableElectricLock(on, generateOperatorMsgBean());
    }

    @Override
    public void enableMirror(boolean on) {
        mDpCamera.enableMirror(on, generateOperatorMsgBean());
    }

    @Override
    public void enableWaterMark(boolean on) {
        mDpCamera.enableWaterMark(on, generateOperatorMsgBean());
    }

    @Override
    public void enableSleep(boolean on) {
        mDpCamera.enableSleep(on, generateOperatorMsgBean());
    }

    @Override
    public void enableMovementCheckRecord(boolean on) {
        mDpCamera.enableMovementCheckRecord(on, generateOperatorMsgBean());
    }

    @Override
    public void enableMovementCheck(boolean on) {
        mDpCamera.enableMovementCheck(on, generateOperatorMsgBean());
    }

    @Override
    public void enableSDCardRecordSwitch(boolean on) {
        mDpCamera.enableSDCardRecordSwitch(on, generateOperatorMsgBean());
    }

    @Override
    public void enableWDR(boolean on) {
        mDpCamera.enableWDR(on, generateOperatorMsgBean());
    }

    @Override
    public void enableSoundCheck(boolean on) {
        mDpCamera.enableSoundCheck(on, generateOperatorMsgBean());
    }

    @Override
    public void enableBulbSwitch(boolean on) {
        mDpCamera.enableBulbSwitch(on, generateOperatorMsgBean());
    }

    @Override
    public void setIRNightMode(NightStatusMode mode) {
        // The mode is forwarded as given; reading it back goes through getNightModeValue, which
        // returns a plain Object rather than NightStatusMode.
        mDpCamera.setIRNightMode(mode, generateOperatorMsgBean());
    }

    @Override
    public int getFirewareUpgradePercent() {
        return mDpCamera.getFirewareUpgradePercent();
    }


    @Override
    public int getMinElectricTip() {
        // mDpCamera.getMinElectricTip yields a value that is cast to Integer and unboxed, so it
        // must be a non-null Integer for this to return; getMaxElectricTip below follows the same
        // rule.
        return (Integer) mDpCamera.getMinElectricTip();
    }

    @Override
    public int getMaxElectricTip() {
        return (Integer) mDpCamera.getMaxElectricTip();
    }

    @Override
    public void setFPS(FPSMode mode) {
        mDpCamera.setFPS(mode, generateOperatorMsgBean());
    }

    @Override
    public void setSoundSensitivity(SoundSensitivityMode mode) {
        mDpCamera.setSoundSensitivity(mode, generateOperatorMsgBean());
    }

    @Override
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode) {
        mDpCamera.setMotionMonitorSensitivityMode(mode, generateOperatorMsgBean());
    }

    @Override
    public void setRecodeMode(RecordMode mode) {
        mDpCamera.setRecodeMode(mode, generateOperatorMsgBean());
    }

    @Override
    public void setMotionMonitorSeparation(String minutes) {
        // Separation minutes and the time piece are taken as strings and forwarded without
        // parsing, so their format is set by mDpCamera.
        mDpCamera.setMotionMonitorSeparation(minutes, generateOperatorMsgBean());
    }

    @Override
    public void setMotionMonitorTimePiece(String piece) {
        mDpCamera.setMotionMonitorTimePiece(piece, generateOperatorMsgBean());
    }

    @Override
    public void setMotionMonitorAllTime(boolean on) {
        mDpCamera.setMotionMonitorAllTime(on, generateOperatorMsgBean());
    }

    @Override
    public void setElectricLowPowerTipValue(int value) {
        // The int is forwarded as given, with no comparison against getMinElectricTip or
        // getMaxElectricTip in this class.
        mDpCamera.setElectricLowPowerTipValue(value, generateOperatorMsgBean());
    }

    @Override
    public void setPIR(PIRMode pirmode) {
        mDpCamera.setPIR(pirmode, generateOperatorMsgBean());
    }

    @Override
    public boolean isElectricLock() {
        // Each boolean state query in this block reads from mDpCamera alone; none of them contacts
        // mP2PCamera.
        return mDpCamera.isElectricLock();
    }

    @Override
    public boolean isMirrorEnable() {
        return mDpCamera.isMirrorEnable();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        return mDpCamera.isMotionMonitorOpen();
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return mDpCamera.isSDCardRecordSwitch();
    }

    @Override
    public boolean isSleepOpen() {
        return mDpCamera.isSleepOpen();
    }

    @Override
    public boolean isIndicatorLightOpen() {
        return mDpCamera.isIndicatorLightOpen();
    }

    @Override
    public boolean isWaterMarkOpen() {
        return mDpCamera.isWaterMarkOpen();
    }

    @Override
    public boolean isWDROpen() {
        return mDpCamera.isWDROpen();
    }

    @Override
    public boolean isSoundCheckOpen() {
        return mDpCamera.isSoundCheckOpen();
    }

    @Override
    public boolean isMotionMonitorRecordOpen() {
        return mDpCamera.isMotionMonitorRecordOpen();
    }

    @Override
    public boolean isBulbOpen() {
        return mDpCamera.isBulbOpen();
    }

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        return mDpCamera.isMotionMonitorAllTimeOpen();
    }

    @Override
    public boolean isSupportWifi() {
        return mDpCamera.isSupportWifi();
    }

    @Override
    public String getMotionMonitorTimePieceValue() {
        // The time piece comes back as a String, while most dp reads below return an untyped
        // Object that the caller must cast.
        return mDpCamera.getMotionMonitorTimePieceValue();
    }

    @Override
    public Object getNightModeValue() {
        return mDpCamera.getNightModeValue();
    }

    @Override
    public Object getFPSValue() {
        return mDpCamera.getFPSValue();
    }

    @Override
    public void requestSDStatus() {
        // The public name differs from the delegate's: requestSDStatus calls requestSDCardStatus,
        // and requestSDStorage below calls requestSDCardStorage.
        mDpCamera.requestSDCardStatus(generateOperatorMsgBean());
    }

    @Override
    public void requestSDStorage() {
        mDpCamera.requestSDCardStorage(generateOperatorMsgBean());
    }

    @Override
    public Object getSDCardStorageValue() {
        // Returns the raw dp value as an Object; its concrete type is decided by mDpCamera, so
        // callers cast it themselves.
        return mDpCamera.getSDCardStorageValue();
    }

    @Override
    public Object getMotionMonitorSeparationValue() {
        return mDpCamera.getMotionMonitorSeparationValue();
    }

    @Override
    public Object getMotionMonitorSensitivityValue() {
        return mDpCamera.getMotionMonitorSensitivityValue();
    }

    @Override
    public Object getRecordModelValue() {
        return mDpCamera.getRecordModelValue();
    }

    @Override
    public Object getSoundSensitivityValue() {
        return mDpCamera.getSoundSensitivityValue();
    }

    @Override
    public Object getTemperatureSignalValue() {
        return mDpCamera.getTemperatureSignalValue();
    }

    @Override
    public Object getHumiditySignalValue() {
        return mDpCamera.getHumiditySignalValue();
    }

    @Override
    public Object getWifiSignalValue() {
        return mDpCamera.getWifiSignalValue();
    }

    @Override
    public Object getElectricValue() {
        return mDpCamera.getElectricValue();
    }

    @Override
    public Object getElectricModeValue() {
        return mDpCamera.getElectricModeValue();
    }

    @Override
    public Object getElectricLowPowerTipValue() {
        return mDpCamera.getElectricLowPowerTipValue();
    }

    @Override
    public Object getPIR() {
        return mDpCamera.getPIR();
    }

    @Override
    public Object getDoorBellPicture() {
        return mDpCamera.getDoorBellPicture();
    }

    @Override
    public CameraUpgradeInfoBean getUpgradeInfo() {
        // Maps to getUpGradeInfo on mDpCamera and, unlike the Object getters around it, returns a
        // typed CameraUpgradeInfoBean.
        return mDpCamera.getUpGradeInfo();
    }

    @Override
    public boolean isSupportMotionMonitor() {
        // Each capability check from here down to isSupportPIR returns mDpCamera's boolean
        // unchanged.
        return mDpCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isSupportStorage() {
        return mDpCamera.isSupportStorage();
    }

    @Override
    public boolean isSupportSleep() {
        return mDpCamera.isSupportSleep();
    }

    @Override
    public boolean isSupportIndicatorLight() {
        return mDpCamera.isSupportIndicatorLight();
    }

    @Override
    public boolean isSupportMirror() {
        return mDpCamera.isSupportMirror();
    }

    @Override
    public boolean isSupportWaterMark() {
        return mDpCamera.isSupportWaterMark();
    }

    @Override
    public boolean isSupportWDR() {
        return mDpCamera.isSupportWDR();
    }

    @Override
    public boolean isSupportNightMode() {
        return mDpCamera.isSupportNightMode();
    }

    @Override
    public boolean isSupportFPSSet() {
        return mDpCamera.isSupportFPSSet();
    }

    @Override
    public boolean isSupportCalibration() {
        return mDpCamera.isSupportCalibration();
    }

    @Override
    public boolean isSupportStorageFormat() {
        return mDpCamera.isSupportStorageFormat();
    }

    @Override
    public boolean isSupportStorageUmount() {
        return mDpCamera.isSupportStorageUmount();
    }

    @Override
    public boolean isSupportMotionMonitorRecord() {
        return mDpCamera.isSupportMotionMonitorRecord();
    }

    @Override
    public boolean isSupportMotionMonitorSeparation() {
        return mDpCamera.isSupportMotionMonitorSeparation();
    }

    @Override
    public boolean isSupportMotionMonitorSensitivity() {
        return mDpCamera.isSupportMotionMonitorSensitivity();
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mDpCamera.isSupportSoundCheck();
    }

    @Override
    public boolean isSupportSoundSensitivity() {
        return mDpCamera.isSupportSoundSensitivity();
    }

    @Override
    public boolean isSupportBulb() {
        return mDpCamera.isSupportBulb();
    }

    @Override
    public boolean isSupportCloudStorage() {
        return mDpCamera.isSupportCloudStorage();
    }

    @Override
    public Object getSDCardStatusValue() {
        return mDpCamera.getSDCardStatusValue();
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return mDpCamera.isSupportSDcardStatus();
    }

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return mDpCamera.isSupportMotionMonitorAllTimeOpen();
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return mDpCamera.isSupportMotionMonitorTimePiece();
    }

    @Override
    public boolean isSupportElectric() {
        return mDpCamera.isSupportElectric();
    }

    @Override
    public boolean isSupportElectricMode() {
        return mDpCamera.isSupportElectricMode();
    }

    @Override
    public boolean isSupportTemperature() {
        // Calls isSupportTemperatrue on mDpCamera, whose spelling differs from this method's name.
        return mDpCamera.isSupportTemperatrue();
    }

    @Override
    public boolean isSupportHumidity() {
        return mDpCamera.isSupportHumidity();
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return mDpCamera.isSupportWirelessAwake();
    }

    @Override
    public boolean isSupportSdCardRecordSwitch() {
        return mDpCamera.isSupportSdCardRecordSwitch();
    }

    @Override
    public boolean isSupportRecordModel() {
        return mDpCamera.isSupportRecordModel();
    }

    @Override
    public Object isWirelessAwakeValue() {
        // Despite the is prefix, returns the dp value as an Object from mDpCamera.isWirelessAwake,
        // not a boolean.
        return mDpCamera.isWirelessAwake();
    }

    @Override
    public boolean isSupportElectricLock() {
        return mDpCamera.isSupportElectricLock();
    }

    @Override
    public boolean isSupportPIR() {
        return mDpCamera.isSupportPIR();
    }

    @Override
    public void enableWirelessWake() {
        // Takes no argument and passes no operator bean, unlike the enable methods above that take
        // a boolean target.
        mDpCamera.enableWirelessWake();
    }

    @Override
    public ArrayList<Object> getMotionMonitorSeparationRangeList() {
        // Returns the delegate's list as ArrayList<Object>; the element types are up to mDpCamera.
        return mDpCamera.getMotionMonitorSeparationRangeList();
    }

    @Override
    public void setDoorBellRingExistStatus(DoorBellRingMode mode) {
        mDpCamera.setDoorBellRingExistStatus(mode, generateOperatorMsgBean());
    }

    @Override
    public Object getDoorBellRingStatus() {
        return mDpCamera.getDoorBellRingStatus();
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return mDpCamera.isSupportDoorBellRingStatus();
    }

    @Override
    public boolean isSupportDoorBellRingSounds() {
        // Maps to isSupportDoorBellRingSoundsSelect, and the setter below maps to the singular
        // setDoorBellRingSound.
        return mDpCamera.isSupportDoorBellRingSoundsSelect();
    }

    @Override
    public void setDoorBellRingSounds(DoorBellRingSoundsMode mode) {
        mDpCamera.setDoorBellRingSound(mode, generateOperatorMsgBean());
    }

    @Override
    public Object getDoorBellRingSounds() {
        return mDpCamera.getDoorBellRingSounds();
    }

    @Override
    public boolean isSupportDoorBellRingVolume() {
        return mDpCamera.isSupportDoorBellRingVolume();
    }

    @Override
    public boolean isSupportRestartDevice() {
        return mDpCamera.isSupportRestartDevice();
    }

    @Override
    public void setDoorBellRingVolume(int value) {
        // The int volume is forwarded as given, with an operator bean and no range check here.
        mDpCamera.setDoorBellRingVolume(value, generateOperatorMsgBean());
    }

    @Override
    public Object getDoorBellRingVolume() {
        return mDpCamera.getDoorBellRingVolume();
    }

    @Override
    public boolean isSupportTocoDeviceVolume() {
        return mDpCamera.isSupportTocoDeviceVolume();
    }

    @Override
    public void enableMotionTracking(boolean open) {
        // Writes through enableMotionTrackingSwitch; isMotionTracking and isMotionTrackingOpen
        // below both return mDpCamera.isMotionTrackingOpen, so they always agree.
        mDpCamera.enableMotionTrackingSwitch(open, generateOperatorMsgBean());
    }

    @Override
    public boolean isMotionTracking() {
        return mDpCamera.isMotionTrackingOpen();
    }

    @Override
    public boolean isMotionTrackingOpen() {
        return mDpCamera.isMotionTrackingOpen();
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mDpCamera.isSupportMotionTracking();
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return mDpCamera.getTuyaDevice();
    }

    @Override
    public void onDestroy() {
        // Tears down the dp side first, then the P2P camera through destroyCamera, a different
        // call from destroyCameraView and disconnect, neither of which is called here.
        mDpCamera.onDestroy();
        mP2PCamera.destroyCamera();
    }

    @Override
    public void setChimeValue(ChimeMode mode) {
        mDpCamera.setChimeValue(mode, generateOperatorMsgBean());
    }

    @Override
    public boolean isSupportChime() {
        return mDpCamera.isSupportChime();
    }

    @Override
    public boolean isSupportChimeTime() {
        return mDpCamera.isSupportChimeTime();
    }

    @Override
    public void setChimeTimeValue(int value) {
        // The chime time is an int forwarded as given, while getChimeMinRunTime and
        // getChimeMaxRunTime below return Objects, not ints.
        mDpCamera.setChimeTimeValue(value, generateOperatorMsgBean());
    }

    @Override
    public Object getChimeTimeValue() {
        return mDpCamera.getChimeTimeValue();
    }

    @Override
    public Object getChimeValue() {
        return mDpCamera.getChimeValue();
    }

    @Override
    public Object getChimeMinRunTime() {
        // The delegate method is spelled getChimeMinRunTIme.
        return mDpCamera.getChimeMinRunTIme();
    }

    @Override
    public Object getChimeMaxRunTime() {
        return mDpCamera.getChimeMaxRunTime();
    }

    @Override
    public void addMemoryPoint(String point) {
    }

    @Override
    public void deleteMemoryPoint(String point) {
        mDpCamera.publishMemoryPoint(point, generateOperatorMsgBean());
    }

    @Override
    public void publishMemoryPoint(String point) {
        // The point string is forwarded unparsed together with an operator bean.
        mDpCamera.publishMemoryPoint(point, generateOperatorMsgBean());
    }

    @Override
    public void enableHumanFilterSwitch(boolean open) {
    }

    @Override
    public boolean isHumanFilterOpen() {
        return false;
    }

    @Override
    public void enableCameraCruiseSwitch(boolean isOpen) {
        // The cruise switch, mode, time mode and custom time all go to mDpCamera with an operator
        // bean; of their reads, only getCruiseCustomTime returns a typed String.
        mDpCamera.enableCameraCruiseSwitch(isOpen, generateOperatorMsgBean());
    }

    @Override
    public boolean isCameraCruiseOpen() {
        return mDpCamera.isCameraCruiseOpen();
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        mDpCamera.setCruiseMode(mode, generateOperatorMsgBean());
    }

    @Override
    public Object getCruiseMode() {
        return mDpCamera.getCruiseMode();
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode) {
        mDpCamera.setCruiseTimeMode(mode, generateOperatorMsgBean());
    }

    @Override
    public Object getCruiseTimeMode() {
        return mDpCamera.getCruiseTimeMode();
    }

    @Override
    public void setCruiseCustomTime(String time) {
        mDpCamera.setCruiseCustomTime(time, generateOperatorMsgBean());
    }

    @Override
    public String getCruiseCustomTime() {
        return mDpCamera.getCruiseCustomTime();
    }

    @Override
    public boolean isShowCollection() {
        return mDpCamera.isShowCollection();
    }

    @Override
    public boolean isShowCruiseSet() {
        return mDpCamera.isShowCruiseSet();
    }

    @Override
    public void requestCruiseStatus() {
        // Passes only the operator bean, with no value, to mDpCamera.requestCruiseStatus.
        mDpCamera.requestCruiseStatus(generateOperatorMsgBean());
    }

    @Override
    public boolean isSupportMotionDesignateScreenSwitch() {
        return mDpCamera.isSupportMotionDesignateScreenSwitch();
    }

    @Override
    public boolean getMotionDesignateScreenSwitch() {
        // Starts at false and changes only when the dp value is a Boolean: Boolean.TRUE gives
        // true, while null or a String such as "true" leaves false.
        boolean isOpen = false;
        Object object = mDpCamera.getMotionDesignateScreenSwitch();
        if (object != null && object instanceof Boolean) {
            // The cast unboxes the Boolean and cannot fail here, because the instanceof check
            // above has passed.
            isOpen = (boolean) object;
        }
        return isOpen;
    }

    @Override
    public void enableMotionDesignatedSwitch(boolean open) {
        // Writes through enableMotionDesignateScreenCheck, while the read above uses
        // getMotionDesignateScreenSwitch.
        mDpCamera.enableMotionDesignateScreenCheck(open, generateOperatorMsgBean());
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        return mDpCamera.isSupportMotionDesignateScreenSetting();
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        return mDpCamera.getMotionDesignateScreenSetting();
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String value) {
        // The setting arrives as a String and is forwarded unparsed;
        // getMotionDesignateScreenSetting returns the stored value as an Object.
        mDpCamera.requestMotionDesignatedScreenSetting(value, generateOperatorMsgBean());
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        return mDpCamera.isSupportCRYSoundSwitch();
    }

    @Override
    public boolean isCrySoundOpen() {
        return mDpCamera.isCrySoundOpen();
    }

    @Override
    public void enableCrySoundCheck(boolean isOpen) {
        mDpCamera.enableCrySoundCheck(isOpen, generateOperatorMsgBean());
    }

    @Override
    public void destoryCloud() {
        // Cloud teardown goes to mP2PCamera under the same destoryCloud name.
        mP2PCamera.destoryCloud();
    }

    @Override
    public boolean isSupportFullColor() {
        return mDpCamera.isSupportFullColor();
    }

    @Override
    public boolean isFullColorOpen() {
        return mDpCamera.isFullColorOpen();
    }

    @Override
    public void enableFullColor(boolean isOpen) {
        // Follows the dp setter pattern: a boolean target plus an operator bean, read back through
        // isFullColorOpen.
        mDpCamera.enableFullColor(isOpen, generateOperatorMsgBean());
    }


}
