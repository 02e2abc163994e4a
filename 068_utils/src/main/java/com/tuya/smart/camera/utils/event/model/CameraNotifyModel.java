/*
 * Holds one camera notification: the device id, an ACTION, an optional SUB_ACTION, a status code,
 * an optional payload, error details and a caller-supplied hash code. A new instance sets only
 * devId, and setters fill in the rest. Unset fields keep their defaults: action is null, subAction
 * is NONE and status is STATUS_NONE.
 */
package com.tuya.smart.camera.utils.event.model;

public class CameraNotifyModel {
    private String devId;
    private ACTION action;
    /**
     * The default is NONE rather than null, so a model that never receives a sub-action still has
     * a non-null value. An explicit setSubAction(null) overrides it.
     */
    private SUB_ACTION subAction = SUB_ACTION.NONE;
    /**
     * This is an untyped payload, so receivers must know which type to cast to for a given action.
     */
    private Object obj;
    /**
     * The status codes are plain ints rather than an enum, so setStatus accepts any value;
     * CameraEventSender uses only SUCCESS (1) and FAIL (2).
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    private int status = STATUS_NONE;
    /**
     * The error fields stay null unless they are set, and in CameraEventSender only the fail path
     * sets them.
     */
    private String errorCode;
    private String errorMsg;

    /**
     * Stored without interpretation and left out of toString, so it never appears in the log lines
     * that print a model.
     */
    private int hashCode;

    /**
     * Constants compare by identity, and their ordinals follow declaration order, so inserting a
     * constant in the middle shifts the ordinal of every constant after it.
     */
    public enum ACTION {
        MIC_SENSITIVITY_SETTING,
        VOICE_VOLUME_SETTING,
        ON_VIF_CHANGE_PWD,
        ON_VIF,
        ON_VIF_IP,
        CHIME_TIME_SIGNAL,
        CHIME_SIGNAL, // 告警相关
        CONNECT,    // Camera 连接
        FRAME_DATA,  // Camera 视频帧数据，video+audio
        IFRAME,
        PREVIEW, // Camera 预览
        SNAP, // Camera 抓拍
        RECORD, // Camera 视频录制
        TOCO_CONFIG,
        TALK, // 呼叫
        MUTE_SET,
        PLAYBACK_DATA, // Camera 回放数据
        NVR_PREVIEW,//NVR预览
        FRAME_DIRECTION,//设置ipc旋转方向
        FRAME_FLIP,//设置图像翻转
        PLAYBACK_TIME, // Camera 回放时间
        HD_STATUS,
        SDCARD,
        FIRMWARE_UPGRADE, // Camera 固件升级
        SLEEP,
        INDICATOR_LIGHT,
        WDR,
        IR_NIGHT_VISION_MODE,
        TRANSPARENT,
        WATERMARK,
        MOTION_MONITOR,// 移动侦测
        MOTION_TRACKING,// 移动追踪
        CORRECT,
        SOUND_SWITCH,
        SOUND_SENSITIVITY,
        PTZ, //云台
        OPTICAL,
        WIFI_SIGNAL,
        WIFI_SWITCH,//wifi开关
        TEMPERATURE_SIGNAL,
        HUMIDITY_SIGNAL,
        FPS, //fps
        CALIBRATION,//矫正
        BULB,
        NULL,
        CLOUD_STORAGE, // 云存储
        ELECTRIC, // 电量
        ALERT_SIREN,
        ELECTRIC_MODE,
        ELECTRIC_LOW_POWER_TIP,//低电量提示
        WIRELESS_AWAKE,
        SDCARD_RECORD_SWITCH,
        RECORD_MODEL,
        DUPLEX,
        ELECTRIC_LOCK,
        PIR, //PIR
        DOOR_BELL_PICTURE,
        DOOE_BELL_RING_EXIST_STATUS,//查看事件中，铃声列表是否支持
        DOOR_BELL_RING_SOUNDS_SELECT,//查看当前使用的铃声
        ANTI_FLICKER, //flicker
        DOOR_BELL_RING_VOLUME,
        TOCO_DEVICE_VOLUME, //音量
        TOCO_SET_DEVICE_VOLUME, //音量设置
        CLOUD_VIDEO, //云录制
        DEVICE_RESTART,
        DEVICE_REMOVE, //解绑设备
        DEVICE_UPDATE, //更新设备信息
        DEVICE_SWITCH, //DEVICE ONLINE OFFLINE
        CRY_SOUND,
        SESSION,
        MEMORY_POINT, //巡航
        HUNAN_FILTER, //人形检测
        PET_FILTER, //宠物检测
        NETWORK_STATUS, //网络质量检测
        DEVICE_STATUS,
        LLL_FULL_COLOR,
        DOOR_BELL_PREVIEW,
        FACE_RECOGNITION, //人脸识别
        SNAP_OPERATION, // 抓拍的主动操作事件
        TALK_OPERATION, // 语音对讲的主动操作事件
        TALK_RESULT, // 语音对讲的结果
        RECORD_OPERATION, // 录屏的主动操作事件
        RECORD_RESULT,    // 录屏的结果
        SDCARD_RECORD_MUTE_SWITCH,// sd卡的录制中 麦克风开关
        SDCARD_RECORD_LOOP_SWITCH,
        CAMERA_FOCUS,
        CAMERA_STOP_FOCUS,
        DISPLAY_BRIGHT,//亮度
        DISPLAY_CONTRAST,//对比度
        DISPLAY_SHARPNESS,//清晰度
        SIREN_VOLUME, //音量等级
        SIREN_DURATION,//时长等级
        VIDEO_LAYOUT,//云台视频移动布局
        OBJECT_OUTLINE, //对象轮廓跟踪
        TRIGGER_SIREN, //对象轮廓跟踪触发一起警报
        /****  NVR 相关     ****/
        NVR_DOUBLE_CLICK, // 双击
        STATION_INDICATOR, // 网关指示灯
        STATION_STORAGE_SUPPORT, //	是否支持扩展存储
        STATION_SD_STORAGE, // SD 卡存储数据
        STATION_SD_STATUS,  // SD 卡状态
        STATION_SD_FORMAT,  // 格式化 SD 卡
        STATION_SD_UMOUNT,  // 卸载 SD 卡
        STATION_SD_FORMAT_STATE, // SD 卡格式化
        STATION_HDD_STORAGE, // HDD 卡存储
        STATION_HDD_STATUS, // hdd 卡状态
        STATION_HDD_FORMAT, // hdd 卡格式化
        STATION_HDD_UMOUNT, // hdd 卡卸载
        STATION_HDD_FORMAT_STATE, // Hdd 卡状态
        STATION_STORAGE_CUR_SET, // 扩展存储设置
        STATION_ALERT_SIREN,
        CAMERA_WORK_MODE,
        STATION_DEVICE_RESTART, // IPC 设备重启
        PRESET_SET,
        PRESET_ACTION,
        NIGHT_VISION_MODE,
        SIREN_SOUND,
        ELECTRIC_REPORT,
        IPC_AP_MODE,
        IPC_AP_SWITCH,
        IPC_AP_WIFI_CONNECT_SUCCESS,
        IPC_AP_WIFI_CONNECTED,
        IPC_AP_SYNC_TIME,
        IPC_DOORBELL_FEEDBACK, // 门铃门锁通信 - 获取 feedback
        IPC_DOORBELL_REMOTE_UNLOCK, // 门铃门锁通信 - 远距离开锁
        IPC_DOORBELL_REMOTE_UNLOCK_MONITOR, // 门铃门锁通信 - 远距离监控
        IPC_DOORBELL_REMOTE_UNLOCK_REQUEST, // 门铃门锁通信 - 远距离发送
        IPC_DOORBELL_REMOTE_UNLOCK_RESULT, // 门铃门锁通信 - 远距离接收
        IPC_DOORBELL_REMOTE_UNLOCK_BLUETOOTH, // 门铃门锁通信 - 远距离蓝牙点击
        MOTION_MONITOR_LINKED // motion detection linked to other devices
    }

    /**
     * As with ACTION, ordinals follow declaration order, so new constants placed before existing
     * ones change those ordinals.
     */
    public enum SUB_ACTION {
        START, STOP, SEEK, PAUSE, RESUME, VOICE, OVER, NONE,
        REQUEST_MONTH_DATE, REQUEST_DAY_DATE, REQUEST_STATUS, REQUEST_STORAGE, SET_STATUS, PROGRESS, FORMAT, UMOUNT,
        RECORD, AUDIO, SDCARD_STATUS, MEMORY_POINT_CRUISE_STATUS, MEMORY_POINT_OPERATE, MEMORY_POINT_CRUISE_SETTING,
        MEMORY_POINT_CRUISE_MODE, MEMORY_POINT_TIME_CRUISE_MODE, MEMORY_POINT_TIME_SETTING, SWITCH, SEPARATION, SENSITIVITY,
        ALL_TIME, TIME_PIECE, RECORD_NATIVE, VOLUME, CONTROLBORAD_REQUEST_DAY, CONTROLBORAD_STOP_PLAY, CONTROLBORAD_START_PLAY,
        CONTROLBORAD_STOP_PLAYBACK, CLOUD_CONFIG_DATA, VIDEO_INFO, CONTROLBORAD_MUTE, MOTION_SWITCH, MOTION_SCREEN_SETTING
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public void setSubAction(SUB_ACTION subAction) {
        this.subAction = subAction;
    }

    /**
     * Only devId is set here, so getAction returns null until setAction is called.
     */
    public CameraNotifyModel(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getObj() {
        return obj;
    }

    /**
     * The reference is stored as given, so later changes to the object are visible through getObj.
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getHashCode() {
        return hashCode;
    }

    /**
     * This value travels with the model exactly as it was set, and this class neither computes nor
     * checks it.
     */
    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    @Override
    public String toString() {
        // Prints every field except hashCode, and quotes only the string fields; a null string
        // field prints as 'null'.
        return "CameraNotifyModel{" +
                "devId='" + devId + '\'' +
                ", action=" + action +
                ", subAction=" + subAction +
                ", obj=" + obj +
                ", status=" + status +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
