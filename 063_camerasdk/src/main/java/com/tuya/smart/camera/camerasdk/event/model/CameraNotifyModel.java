/*
 * Carries one camera notification. It holds the device id, an ACTION and SUB_ACTION pair naming
 * what happened, an untyped payload, a status taken from the three STATUS_ constants, and an
 * optional error code and message. Instances are plain mutable holders: only the device id is set
 * at construction, and every other field is filled by setters before the model is passed on.
 * Readers must check status before trusting obj or the error fields, since nothing here ties them
 * together.
 */
package com.tuya.smart.camera.camerasdk.event.model;

public class CameraNotifyModel {

    private String devId;
    private ACTION action;
    /**
     * Defaults to NONE, so a model built without setSubAction still reports a non-null sub-action.
     */
    private SUB_ACTION subAction = SUB_ACTION.NONE;
    /**
     * Untyped payload whose runtime type depends on the action; readers cast it themselves.
     */
    private Object obj;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAIL = 2;
    /**
     * Starts at STATUS_NONE (0) until a sender marks it STATUS_SUCCESS (1) or STATUS_FAIL (2);
     * setStatus accepts any int without checking it against these three.
     */
    private int status = STATUS_NONE;
    private String errorCode;
    private String errorMsg;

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
     * Only the device id is required here; action stays null until setAction is called.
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

    /**
     * Names the feature an event concerns; each BaseDpOperator subclass returns one from
     * getNotifyAction, for example DpChime returns CHIME_SIGNAL and DpFullColor returns
     * LLL_FULL_COLOR.
     */
    public static enum ACTION {
        CHIME_TIME_SIGNAL, CHIME_SIGNAL, CONNECT, FRAME_DATA, IFRAME, //判断第一帧
        PREVIEW, SNAP, RECORD, TOCO_CONFIG, TALK, MUTE_SET, PLAYBACK_DATA, FRAME_DIRECTION, PLAYBACK_TIME, HD_STATUS, SDCARD, FIRMWARE_UPGRADE, SLEEP, INDICATOR_LIGHT, WDR, IR_NIGHT_VISION_MODE, TRANSPARENT, WATERMARK, MOTION_MONITOR, MOTION_TRACKING, CORRECT, SOUND_SENSITIVITY, SOUND_CHECK, PTZ, OPTICAL, WIFI_SIGNAL, TEMPERATURE_SIGNAL, HUMIDITY_SIGNAL, FPS, CALIBRATION, BULB, NULL, CLOUD_STORAGE, ELECTRIC, ELECTRIC_MODE, ELECTRIC_LOW_POWER_TIP, WIRELESS_AWAKE, SDCARD_RECORD_SWITCH, RECORD_MODEL, DUPLEX, ELECTRIC_LOCK, PIR, DOOR_BELL_PICTURE, DOOE_BELL_RING_EXIST_STATUS, DOOR_BELL_RING_SOUNDS_SELECT, DOOR_BELL_RING_VOLUME, TOCO_DEVICE_VOLUME, TOCO_SET_DEVICE_VOLUME, CLOUD_VIDEO, DEVICE_RESTART, DEVICE_REMOVE, DEVICE_UPDATE, DEVICE_SWITCH, CRY_SOUND, SESSION, MEMORY_POINT, HUNAN_FILTER, NETWORK_STATUS, DEVICE_STATUS, LLL_FULL_COLOR //夜视颜色
    }

    /**
     * Refines the action with the step or kind of request; BaseDpOperator reports SET_STATUS
     * unless a subclass overrides getNotifySubAction.
     */
    public static enum SUB_ACTION {
        START, STOP, SEEK, PAUSE, RESUME, VOICE, OVER, NONE, REQUEST_MONTH_DATE, REQUEST_DAY_DATE, REQUEST_STATUS, REQUEST_STORAGE, SET_STATUS,
        PROGRESS, FORMAT, UMOUNT, RECORD, AUDIO, SDCARD_STATUS, MEMORY_POINT_CRUISE_STATUS, MEMORY_POINT_OPERATE, MEMORY_POINT_CRUISE_SETTING, MEMORY_POINT_CRUISE_MODE, MEMORY_POINT_TIME_CRUISE_MODE, MEMORY_POINT_TIME_SETTING,
        SWITCH, SEPARATION, SENSITIVITY, ALL_TIME, TIME_PIECE, RECORD_NATIVE, VOLUME,
        CONTROLBORAD_REQUEST_DAY, CONTROLBORAD_STOP_PLAY, CONTROLBORAD_START_PLAY, CONTROLBORAD_STOP_PLAYBACK,
        CLOUD_CONFIG_DATA, VIDEO_INFO, CONTROLBORAD_MUTE, MOTION_SWITCH, MOTION_SCREEN_SETTING
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, obj is printed through its own toString, and
        // any null field prints as the text null.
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
