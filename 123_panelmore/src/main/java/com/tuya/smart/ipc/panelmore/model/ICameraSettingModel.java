/*
 * Declares what the camera settings screen needs from its model: a large set of int message codes,
 * and calls that build the settings list, handle item clicks and switch toggles, and change the
 * device by renaming, removing, restarting, PIR, motion tracking or offline notice. Lifecycle
 * calls come from IPanelMoreModel. Fields declared in an interface are implicitly public static
 * final, so implementers and handlers can switch on these codes as compile-time constants.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSettingModel extends IPanelMoreModel {
    /**
     * No two codes in this interface share a value. The click codes run in blocks with gaps
     * (1206–1220, 1225–1235, 1409–1414), so check a new code against every value here, including
     * 1000001, -1 and 2087, before adding it.
     */
    final static int MSG_TOAST = 1000001;
    final static int MSG_TITLE = -1;
    public static final int MSG_CLICK_FIRM_WARE_NIFO =1025;
    public static final int MSG_OFFLINE_NOTICE =1030;

    /**
     * These have no modifiers but are still public static final, exactly like the codes above.
     */
    int MSG_ON_DISPLAY_ADJUST_CLICK = 1111;
    int MSG_ON_SIREN_ADJUST_CLICK = 1112;
    int MSG_ON_VIDEO_LAYOUT_CLICK = 1113;
    int MSG_ON_PRESET_POINT_CLICK = 1114;

    final static int MSG_REMOVE_SUCC = 1200;
    final static int MSG_REMOVE_FAIL = 1201;
    final static int MSG_PIR_NOCHANGE = 1202;
    final static int MSG_UPDATE_LIST = 1203;
    final static int MSG_RENAME_SUCC = 1204;
    final static int MSG_RENAME_FAIL = 1205;

    final static int MSG_CLICK_RENAME = 1206;
    final static int MSG_CLICK_SHARE = 1207;
    final static int MSG_CLICK_DEV_INFO = 1208;
    final static int MSG_CLICK_ECHO = 1209;
    final static int MSG_CLICK_BASE = 1210;
    final static int MSG_CLICK_MOTION_MONITOR = 1211;
    final static int MSG_CLICK_OLD_MOTION_MONITOR = 1212;
    final static int MSG_CLICK_SD_STORAGE = 1213;
    final static int MSG_CLICK_FEEDBACK = 1214;
    final static int MSG_CLICK_CAMERA_AP = 1215;
    final static int MSG_CLICK_REMOVE = 1216;
    final static int MSG_CLICK_REMOVE_SHARE = 1217;
    final static int MSG_CLICK_SOUND_CHECK = 1218;
    final static int MSG_CLICK_ELECTRIC = 1219;
    final static int MSG_CLICK_PIR = 1220;
    final static int MSG_CLICK_VIDEO_CLOUD_STORE = 1223;
    final static int MSG_CLICK_RESTART = 1225;
    final static int MSG_CLICK_CHIME = 1226;
    final static int MSG_CLICK_DEVICE_SWITCH = 1227;
    final static int MSG_CLICK_DEVICE_POSITION = 1228;
    final static int MSG_FACE_DETECT_CLICK = 1229;
    final static int MSG_ON_NIGHT_MODE_CLICK = 1230;
    final static int MSG_CAMERA_MODE_CLICK = 1231;
    final static int MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART = 1232;
    final static int MSG_CLICK_WIFI_SETTING = 1233;
    final static int MSG_CLICK_NIGHT_MODE = 1234;
    final static int MSG_CLICK_VOICE_VOLUME_ADJUST = 1235;

    final static int MSG_CLICK_STATION_STORAGE = 1302;

    final static int MSG_CLICK_STATION_RESTART = 1310;

    final static int MSG_ON_OFFLINE_NOTICE_CLICK = 1401;
    final static int MSG_FIRMWARE_VERSION_CHECK_SUCC = 1402;

    /**
     * The success code 2087 does not sit next to its failure code 1403, so neither can be found
     * from the other by an offset.
     */
    final static int MSG_GO_CLOUD_SERVIED_SUCC = 2087;
    final static int MSG_GO_CLOUD_SERVIED_FAIL = 1403;

    final static int MSG_PIR_ERROR = 1404;
    final static int MSG_PIR_SUC = 1405;

    final static int MSG_MOTION_TRACKING_ERROR = 1406;

    final static int MSG_MOTION_TRACKING_SUC = 1407;

    final static int MSG_IPC_SETTINGS_GATEWAY_DEV_LIST = 1408;
    final static int MSG_CLICK_VIDEO_CLOUD_DISK = 1409;

    final static int MSG_CLICK_ON_VIF = 1410;

    final static int MSG_CLICK_ON_VIF_CHANGE_PWD = 1411;

    final static int MSG_CLICK_MIC_SENSITIVITY = 1412;

    final static int MSG_CLICK_TIME_ZONE_SELECT = 1413;

    final static int MSG_CLICK_ON_REMOTE_UNLOCK= 1414;
    /**
     * 获取展示数据
     *
     * @return
     */
    List<IDisplayableItem> getListShowData();

    /**
     * 重命名
     * @param name
     */
    void renameTitle(String name);

    void updateDevicePosition();

    void updateDeviceName();

    void removeDevice();

    void removeShareDevice();

    /**
     *  升级
     */
    void checkVersion();

    /**
     * Items are addressed by a String id. The switch variant also carries the on/off state the
     * user chose.
     */
    void onOperateClickItem(String id);

    void onOperateSwitchItem(String id, boolean isOn);

    /**
     * The PIR value is read as an int but written as a PIRMode. Setting it and publishing it are
     * declared as separate calls.
     */
    int getPIRValue();

    void setPIRValue(PIRMode pirValue);

    void publishPIR();

    void enableMotionTracking(boolean enable);

    /**
     * 重启设备
     */
    void restartDevice();

    String getDeviceName();

    String getProductId();

    String getDevId();

    String getUUID();

    void restartStationDevice();

    void setOfflineNotice(boolean offlineNotice);
}
