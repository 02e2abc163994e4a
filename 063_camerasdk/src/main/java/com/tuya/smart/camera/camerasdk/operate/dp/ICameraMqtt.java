/*
 * Declares the camera's control and status surface as one interface, holding no state itself. Its
 * methods fall into three groups: isSupport queries that report whether the device offers a
 * feature, reads (isX and getX) that return the feature's current value, and commands (enableX,
 * setX, requestX). Most commands take an OperatorMsgBean as their last argument. Many reads return
 * Object, so callers must cast to whatever type the implementation stores. Device data enters
 * through updateDevice, and firmware, PTZ and lifecycle calls sit beside the feature groups.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.camerasdk.bean.OperatorMsgBean;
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
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * ipc操作接口。
 */

public interface ICameraMqtt {

    /**
     * 更新设备基本信息
     *
     * @param bean
     */
    public void updateDevice(DeviceBean bean);

    /**
     * 启动云台移动
     *
     * @param direction
     */
    public void startPtz(PTZDirection direction);

    /**
     * 停止云台移动
     */
    public void stopPtz();

    /**
     * 格式化SD卡
     *
     * @param operatorMsgBean
     */
    public void formatSdcard(OperatorMsgBean operatorMsgBean);

    /**
     * 卸载SD卡
     *
     * @param operatorMsgBean
     */
    public void umountSdcard(OperatorMsgBean operatorMsgBean);

    /**
     * 检查固件更新
     */
    public void checkFirmwareVersionUpdate();

    /**
     * 获取固件升级进度
     */
    public void requestFirmwareUpgradePercent();

    /**
     * 获取当前固件升级度
     *
     * @return 升级进度
     */
    int getFirewareUpgradePercent();

    /**
     * 请求固件更新
     */
    public void requestFirmwareUpgrade();

    /**
     * 获取格式化的状态
     *
     * @param operatorMsgBean
     */
    public void requestFormatStatus(OperatorMsgBean operatorMsgBean);

    /**
     * 发送请求设备的wifi状态信号
     *
     * @param operatorMsgBean
     */
    public void requestWifiSignal(OperatorMsgBean operatorMsgBean);

    /**
     * 发送SD卡容量
     *
     * @param operatorMsgBean
     */
    public void requestSDCardStorage(OperatorMsgBean operatorMsgBean);

    /**
     * 请求SD卡的状态
     */
    public void requestSDCardStatus(OperatorMsgBean operatorMsgBean);

    /**
     * 校正命令
     *
     * @param operatorMsgBean
     */
    public void startCalibrate(OperatorMsgBean operatorMsgBean);

    /**
     * 启动无线唤醒
     */
    public void enableWirelessWake();

    /**
     * 获取当前设备的无线唤醒状态
     */
    public void requestWirelessWakeValue(OperatorMsgBean operatorMsgBean);

    /**
     * 请求当前的巡航状态
     */
    public void requestCruiseStatus(OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭指示灯
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableIndicatorLight(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * Command side of isElectricLock, which reads the state back; support is reported by
     * isSupportElectricLock.
     */
    public void enableElectricLock(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭镜像
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableMirror(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * Has the same boolean-plus-OperatorMsgBean shape as the other switches, but no read method
     * pairs with it; support is reported by isSupportRestartDevice.
     */
    public void enableRestartDevice(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭水印
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableWaterMark(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭摄像头休眠
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableSleep(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭动检录像
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableMovementCheckRecord(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭动态检测开关
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableMovementCheck(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭SD卡录像开关
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableSDCardRecordSwitch(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭WDR开关
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableWDR(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭声音检测
     *
     * @param isOpen
     * @param operatorMsgBean
     */
    public void enableSoundCheck(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * Command side of isBulbOpen; support is reported by isSupportBulb.
     */
    public void enableBulbSwitch(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 开启/关闭动检追踪
     *
     * @param isClose
     * @param operatorMsgBean
     */
    public void enableMotionTrackingSwitch(boolean isClose, OperatorMsgBean operatorMsgBean);

    /**
     * 设置摄像机夜视模式
     *
     * @param mode
     */
    public void setIRNightMode(NightStatusMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes an FPSMode, while getFPSValue reads the value back as Object; support is reported by
     * isSupportFPSSet.
     */
    public void setFPS(FPSMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 设置声音检测的范围
     */
    public void setSoundSensitivity(SoundSensitivityMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 设置动检灵敏度
     *
     * @param mode
     * @param operatorMsgBean
     */
    public void setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 设置当前的录像状态
     *
     * @param mode
     * @param operatorMsgBean
     */
    public void setRecodeMode(RecordMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 设置动检间隔
     *
     * @param separationValue
     * @param operatorMsgBean
     */
    void setMotionMonitorSeparation(String separationValue, OperatorMsgBean operatorMsgBean);

    /**
     * 设置动检时间段
     *
     * @param timePiece
     * @param operatorMsgBean
     */
    void setMotionMonitorTimePiece(String timePiece, OperatorMsgBean operatorMsgBean);

    /**
     * 设置是否全天动检
     *
     * @param open
     * @param operatorMsgBean
     */
    public void setMotionMonitorAllTime(boolean open, OperatorMsgBean operatorMsgBean);

    /**
     * Takes the value as an int, while getElectricLowPowerTipValue returns it as Object;
     * getMinElectricTip and getMaxElectricTip are the Object reads named as its limits.
     */
    public void setElectricLowPowerTipValue(int value, OperatorMsgBean operatorMsgBean);

    /**
     * Takes a PIRMode; getPIR returns the current value as Object and isSupportPIR reports
     * support.
     */
    void setPIR(PIRMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes a DoorBellRingMode; the value is read back through getDoorBellRingStatus, with support
     * reported by isSupportDoorBellRingStatus.
     */
    void setDoorBellRingExistStatus(DoorBellRingMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes a DoorBellRingSoundsMode; read back through getDoorBellRingSounds, with support
     * reported by isSupportDoorBellRingSoundsSelect.
     */
    void setDoorBellRingSound(DoorBellRingSoundsMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes an int, while getDoorBellRingVolume returns Object; support is reported by
     * isSupportDoorBellRingVolume.
     */
    void setDoorBellRingVolume(int value, OperatorMsgBean operatorMsgBean);

    /**
     * Takes a ChimeMode; read back through getChimeValue, with support reported by isSupportChime.
     */
    void setChimeValue(ChimeMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * Takes an int; getChimeMinRunTIme and getChimeMaxRunTime are the Object reads named as its
     * limits, and isSupportChimeTime reports support.
     */
    void setChimeTimeValue(int value, OperatorMsgBean operatorMsgBean);

    /**
     * Returns a plain boolean, unlike most value reads here, which return Object.
     */
    boolean isElectricLock();

    /**
     * 是否开启了镜像
     *
     * @return
     */
    public boolean isMirrorEnable();

    /**
     * 是否开启动检侦测
     *
     * @return
     */
    public boolean isMotionMonitorOpen();

    /**
     * 是否开启了动检追踪
     *
     * @return
     */
    public boolean isMotionTrackingOpen();

    /**
     * 是否开启了SD卡录像开关
     *
     * @return
     */
    public boolean isSDCardRecordSwitch();

    /**
     * 是否开启了摄像头休眠
     *
     * @return
     */
    public boolean isSleepOpen();

    /**
     * 指示灯是否打开
     *
     * @return
     */
    public boolean isIndicatorLightOpen();

    /**
     * 是否打开了水印
     *
     * @return
     */
    public boolean isWaterMarkOpen();

    /**
     * 是否开启了WDR开关
     *
     * @return
     */
    public boolean isWDROpen();

    /**
     * 是否开启了声音检测
     *
     * @return
     */
    public boolean isSoundCheckOpen();

    /**
     * 是否开启了动检录像
     *
     * @return
     */
    public boolean isMotionMonitorRecordOpen();

    /**
     * 灯泡是否打开
     *
     * @return
     */
    public boolean isBulbOpen();

    /**
     * 是否全天录像
     *
     * @return
     */
    public boolean isMotionMonitorAllTimeOpen();

    /**
     * Returns the time-piece text as a String, matching the String that setMotionMonitorTimePiece
     * takes.
     */
    String getMotionMonitorTimePieceValue();

    /**
     * 获取当前夜间模式的值。
     *
     * @return
     */
    public Object getNightModeValue();

    /**
     * 获取当前FPS的值
     *
     * @return
     */
    public Object getFPSValue();

    /**
     * 获取当前SD卡的容量
     *
     * @return
     */
    public Object getSDCardStorageValue();

    /**
     * 获取当前的动检时间间隔
     *
     * @return
     */
    public Object getMotionMonitorSeparationValue();

    /**
     * 获取当前的动检灵敏度
     *
     * @return
     */
    public Object getMotionMonitorSensitivityValue();

    /**
     * 获取当前的录像模式
     *
     * @return
     */
    public Object getRecordModelValue();

    /**
     * 获取当前的声音检测灵敏度模式
     *
     * @return
     */
    public Object getSoundSensitivityValue();

    /**
     * 获取当前的温度信号
     *
     * @return
     */
    public Object getTemperatureSignalValue();

    /**
     * 获取当前的湿度信号
     *
     * @return
     */
    public Object getHumiditySignalValue();

    /**
     * 获取当前的wifi信号
     *
     * @return
     */
    public Object getWifiSignalValue();

    /**
     * Read side of requestSDCardStatus; support is reported by isSupportSDcardStatus.
     */
    public Object getSDCardStatusValue();

    /**
     * Object-typed read; isSupportElectric reports whether the device offers it.
     */
    public Object getElectricValue();

    /**
     * Object-typed read; isSupportElectricMode reports whether the device offers it.
     */
    public Object getElectricModeValue();

    /**
     * Read side of setElectricLowPowerTipValue, returned as Object although it is set as an int.
     */
    public Object getElectricLowPowerTipValue();

    /**
     * Returns Object rather than boolean despite the is prefix, so callers must cast. The matching
     * commands are requestWirelessWakeValue and enableWirelessWake.
     */
    public Object isWirelessAwake();

    /**
     * (PIR)
     *
     * @return
     */
    Object getPIR();

    /**
     * Read only, since no setter exists for it; isSupportDoorBellPicture reports support.
     */
    Object getDoorBellPicture();

    /**
     * Read side of setDoorBellRingExistStatus.
     */
    Object getDoorBellRingStatus();

    /**
     * Read side of setDoorBellRingSound.
     */
    Object getDoorBellRingSounds();

    /**
     * Read side of setDoorBellRingVolume, returned as Object although it is set as an int.
     */
    Object getDoorBellRingVolume();

    /**
     * Object read named as the lower limit for setElectricLowPowerTipValue.
     */
    Object getMinElectricTip();

    /**
     * Object read named as the upper limit for setElectricLowPowerTipValue.
     */
    Object getMaxElectricTip();

    /**
     * Read side of setChimeValue.
     */
    Object getChimeValue();

    /**
     * Read side of setChimeTimeValue, returned as Object although it is set as an int.
     */
    Object getChimeTimeValue();

    /**
     * 得到设备的升级信息
     *
     * @return
     */
    public CameraUpgradeInfoBean getUpGradeInfo();

    /**
     * 是否支持温度信号
     *
     * @return
     */
    public boolean isSupportTemperatrue();

    /**
     * 是否支持湿度信号
     *
     * @return
     */
    public boolean isSupportHumidity();

    /**
     * 是否支持WIFI信号
     *
     * @return
     */
    public boolean isSupportWifi();

    /**
     * 是否支持动检
     *
     * @return
     */
    public boolean isSupportMotionMonitor();

    /**
     * 是否支持SD卡能力
     *
     * @return
     */
    public boolean isSupportStorage();

    /**
     * 是否支持休眠能力
     *
     * @return
     */
    public boolean isSupportSleep();

    /**
     * 是否支持云台
     *
     * @return
     */
    public boolean isSupportPTZ();

    /**
     * 是否支持指示灯
     *
     * @return
     */
    public boolean isSupportIndicatorLight();

    /**
     * 是否支持镜像
     *
     * @return
     */
    public boolean isSupportMirror();

    /**
     * 是否支持水印
     *
     * @return
     */
    public boolean isSupportWaterMark();

    /**
     * 是否支持WDR
     *
     * @return
     */
    public boolean isSupportWDR();


    /**
     * 是否支持夜视模式
     *
     * @return
     */
    public boolean isSupportNightMode();

    /**
     * 是否支持设置FPS
     *
     * @return
     */
    public boolean isSupportFPSSet();

    /**
     * 是否支持校正能力
     *
     * @return
     */
    public boolean isSupportCalibration();

    /**
     * 是否支持查询sdcard存储空间
     *
     * @return
     */
    public boolean isSupportStorageQuery();

    /**
     * 是否支持SDCard的卸载
     *
     * @return
     */
    public boolean isSupportStorageUmount();

    /**
     * 是否支持SDCard的格式化
     *
     * @return
     */
    public boolean isSupportStorageFormat();

    /**
     * 是否支持设置动检录像开关
     *
     * @return
     */
    public boolean isSupportMotionMonitorRecord();

    /**
     * 是否支持设置动检时间间隔
     *
     * @return
     */
    public boolean isSupportMotionMonitorSeparation();

    /**
     * 支持设置动检灵敏度的能力
     *
     * @return
     */
    public boolean isSupportMotionMonitorSensitivity();

    /**
     * 是否支持设置声音检测灵敏度的能力
     *
     * @return
     */
    public boolean isSupportSoundSensitivity();

    /**
     * 支持设置声音检测的能力
     *
     * @return
     */
    public boolean isSupportSoundCheck();

    /**
     * 支持设置灯泡的开关模式。
     *
     * @return
     */
    public boolean isSupportBulb();

    /**
     * 支持云存储服务
     *
     * @return
     */
    public boolean isSupportCloudStorage();

    /**
     * 是否支持全天动检
     */
    public boolean isSupportMotionMonitorAllTimeOpen();

    /**
     * Support query for setMotionMonitorTimePiece and getMotionMonitorTimePieceValue.
     */
    boolean isSupportMotionMonitorTimePiece();

    /**
     * Support query for requestSDCardStatus and getSDCardStatusValue.
     */
    public boolean isSupportSDcardStatus();

    /**
     * Support query for getElectricValue.
     */
    public boolean isSupportElectric();

    /**
     * Support query for getElectricModeValue.
     */
    public boolean isSupportElectricMode();

    /**
     * Support query for setElectricLowPowerTipValue and its min, max and current reads.
     */
    public boolean isSupportElectricLowPowerTip();

    /**
     * Support query for enableWirelessWake, requestWirelessWakeValue and isWirelessAwake.
     */
    public boolean isSupportWirelessAwake();

    /**
     * Support query for enableSDCardRecordSwitch and isSDCardRecordSwitch.
     */
    public boolean isSupportSdCardRecordSwitch();

    /**
     * Support query for setRecodeMode and getRecordModelValue.
     */
    public boolean isSupportRecordModel();

    /**
     * 是否支持，双向通话
     *
     * @return
     */
    public boolean isSupportDuplex();

    /**
     * 是否支持电子锁
     *
     * @return
     */
    boolean isSupportElectricLock();

    /**
     * 是否支持 PIR
     *
     * @return
     */
    public boolean isSupportPIR();

    /**
     * 是否支持门铃图片
     *
     * @return
     */
    boolean isSupportDoorBellPicture();

    /**
     * Support query for setDoorBellRingExistStatus and getDoorBellRingStatus.
     */
    boolean isSupportDoorBellRingStatus();

    /**
     * Support query for setDoorBellRingSound and getDoorBellRingSounds.
     */
    boolean isSupportDoorBellRingSoundsSelect();

    /**
     * Support query for setDoorBellRingVolume and getDoorBellRingVolume.
     */
    boolean isSupportDoorBellRingVolume();

    /**
     * No other method here reads or sets the feature this flag covers.
     */
    boolean isSupportTocoDeviceVolume();

    /**
     * Support query for enableMotionTrackingSwitch and isMotionTrackingOpen.
     */
    boolean isSupportMotionTracking();

    /**
     * Support query for enableRestartDevice.
     */
    boolean isSupportRestartDevice();

    /**
     * Support query for setChimeValue and getChimeValue.
     */
    boolean isSupportChime();

    /**
     * Support query for setChimeTimeValue, getChimeTimeValue and the chime run-time limits.
     */
    boolean isSupportChimeTime();

    /**
     * 是否支持动检指定区域开关状态
     *
     * @return
     */
    boolean isSupportMotionDesignateScreenSwitch();

    /**
     * 动检指定区域开关状态值
     *
     * @return
     */
    Object getMotionDesignateScreenSwitch();

    /**
     * 动检指定区域开关控制指令
     *
     * @param operatorMsgBean
     */
    void enableMotionDesignateScreenCheck(boolean isOpen, OperatorMsgBean operatorMsgBean);

    /**
     * 是否支持动检指定区域设置状态
     *
     * @return
     */
    boolean isSupportMotionDesignateScreenSetting();

    /**
     * 动检指定区域状态值
     *
     * @return
     */
    Object getMotionDesignateScreenSetting();

    /**
     * 请求设置动检指定区域
     *
     * @param value
     * @param operatorMsgBean
     */
    void requestMotionDesignatedScreenSetting(String value, OperatorMsgBean operatorMsgBean);


    /**
     * Support query for isCrySoundOpen and enableCrySoundCheck.
     */
    boolean isSupportCRYSoundSwitch();

    /**
     * Boolean read side of enableCrySoundCheck.
     */
    boolean isCrySoundOpen();

    /**
     * Uses the same boolean-plus-OperatorMsgBean shape as the other switch commands.
     */
    void enableCrySoundCheck(boolean open, OperatorMsgBean operatorMsgBean);

    /**
     * chime dp最大运行时长
     *
     * @return
     */
    Object getChimeMaxRunTime();

    /**
     * chime dp最小运行时长
     *
     * @return
     */
    Object getChimeMinRunTIme();

    /**
     * 记录一个点位
     *
     * @param operatorMsgBean
     */
    void publishMemoryPoint(String value, OperatorMsgBean operatorMsgBean);

    /**
     * 人形过滤
     * @param open 是否打开
     * @param operatorMsgBean
     */
    void enableHumanFilterSwitch(boolean open, OperatorMsgBean operatorMsgBean);

    /**
     * Boolean read side of enableHumanFilterSwitch; no isSupport query exists for this feature.
     */
    boolean isHumanFilterOpen();

    /**
     * 设置巡航开关
     *
     * @param open
     * @param operatorMsgBean
     */
    public void enableCameraCruiseSwitch(boolean open, OperatorMsgBean operatorMsgBean);

    /**
     * 当前巡航是否打开
     *
     * @return
     */
    boolean isCameraCruiseOpen();

    /**
     * 设置巡航模式
     *
     * @param mode
     */
    void setCruiseMode(MemoryCruiseMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 获取巡航模式
     *
     * @return
     */
    Object getCruiseMode();

    /**
     * 设置时间巡航的模式
     *
     * @param mode
     * @param operatorMsgBean
     */
    void setCruiseTimeMode(MemoryTimeCruiseMode mode, OperatorMsgBean operatorMsgBean);

    /**
     * 获取时间巡航的模式
     *
     * @return
     */
    Object getCruiseTimeMode();

    /**
     * 设置自定义巡航时间
     *
     * @param customTime
     * @param operatorMsgBean
     */
    void setCruiseCustomTime(String customTime, OperatorMsgBean operatorMsgBean);

    /**
     * Returns the String that setCruiseCustomTime takes, unlike getCruiseMode and
     * getCruiseTimeMode, which return Object.
     */
    String getCruiseCustomTime();

    /**
     * 是否显示收藏按钮
     *
     * @return
     */
    boolean isShowCollection();

    /**
     * 是否有巡航设置
     *
     * @return
     */
    boolean isShowCruiseSet();

    /**
     * Returns ArrayList<Object>, the same type that EnumDpOperateBean.getRangList exposes. By
     * contrast, setMotionMonitorSeparation takes a String and getMotionMonitorSeparationValue
     * returns Object.
     */
    ArrayList<Object> getMotionMonitorSeparationRangeList();

    /**
     * Hands out the SDK's ITuyaDevice object itself, whereas updateDevice takes a DeviceBean.
     */
    ITuyaDevice getTuyaDevice();

    /**
     * 当前的消息是否超时
     *
     * @param dps
     */
    boolean notifyTimeout(String dps);

    /**
     * 如果操作者(IDpOperator) 存在，可能需要完成一些退出或者销毁操作
     */
    public void onDestroy();

    /**
     * 是否可以控制全角彩色
     * @return
     */
    boolean isSupportFullColor();

    /**
     * 是否已开启了全角彩色
     * @return
     */
    boolean isFullColorOpen();

    /**
     * 开启全角彩色
     * @param open
     */
    void enableFullColor(boolean open, OperatorMsgBean operatorMsgBean);
}
