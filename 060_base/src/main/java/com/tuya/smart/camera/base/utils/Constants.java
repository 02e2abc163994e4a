/*
 * Holds shared camera-module constants: page keys named ACTIVITY_, intent keys, request and result
 * codes, and theme, panel, tip and speech-mode ids. It also holds two mutable static fields for
 * the current theme and panel version, and two display helpers. translateTemperatureUnit asks
 * getCountryZipCode for the country code of the SIM's country and uses it to choose Fahrenheit or
 * Celsius. displayElectircValue rounds a battery percentage to a display step. The mutable fields
 * are plain statics with no synchronisation, so readers see whatever value was last assigned.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.camera.base.R;

import java.text.DecimalFormat;

public final class Constants {

    /**
     * Base camera theme used while no theme is pushed (CameraUIThemeUtils); starts at 2.
     */
    public static int mCurrentThemeId = 2;

    /** The camera settings' panel version of the open device: 1 the older settings pages. */
    public static int mCurrentPanelVersion = 2;

    /**
     * RESULT_UPGRADE_SUCC shares the 111xx range with the remove and restart results below, so a
     * new result code needs a value not already taken here for callers to tell them apart.
     */
    public static final int RESULT_UPGRADE_SUCC = 11100;

    /**
     * 删除设备
     */
    public static final int RESULT_REMOVE_DEVICE = 11102;
    /**
     * 重启设备
     */
    public static final int RESULT_RESTART_DEVICE = 11103;

    public static final int SELECTED_WRONG_YEAR = -3;
    public static final String EXTRA_HAS_FORMART_SDCARD = "extra_has_formart_sdcard";
    public static final String ACTIVITY_OLD_FIRWAREINFO_PANEL = "old_firmwareinfo";
    public static final String ACTIVITY_CAMERA_PANEL = "camera_panel";
    public static final String ACTIVITY_CAMERA_CLOUD_PANEL = "camera_cloud_panel";
    public static final String ACTIVITY_CAMERA_MESSAGE_CENTER_PANEL = "camera_message_panel";
    public static final String ACTIVITY_CAMERA_PANEL_2 = "camera_panel_2";
    public static final String ACTIVITY_CAMERA_PLAYBACK = "camera_playback_panel";
    public static final String ACTIVITY_DOORBELL_CAMERA_PANEL = "doorbell_camera_panel";
    public static final String ACTIVITY_TOCO_CAMERA_PANEL = "toco_camera_panel";
    public static final String ACTIVITY_CAMERA_DOOR_BELL = "camera_door_bell";
    public static final String ACTIVITY_RN_CAMERA_PANEL = "rn_camera_panel";
    public static final String ACTIVITY_CAMERA_MOTION_MONITOR = "camera_motion_monitor";
    public static final String ACTIVITY_CAMERA_OLD_MOTION_MONITOR = "camera_old_motion_monitor";
    public static final String ACTIVITY_CAMERA_VIDEO_VIEW = "camera_video_view";
    public static final String ACTIVITY_CAMERA_PHOTOS = "camera_photos";
    public static final String ACTIVITY_DOORBELL_CAMERA_PLAYBACK_PANEL = "doorbell_camera_playback_panel";
    public static final String ACTIVITY_CAMERA_PANELMORE = "camera_panel_more";
    public static final String ACTIVITY_CAMERA_AP = "camera_ap_panel";
    public static final String ACTIVITY_CAMERA_FACE_RECOGNITION = "camera_face_recognition";
    public static final String ACTIVITY_CAMERA_PANEL_3 = "ipc_camera_panel_3";
    public static final String ACTIVITY_CAMERA_CLOUD_DISK = "camera_cloud_disk";
    public static final String ACTIVITY_CAMERA_OLD_PANELMORE = "camera_old_panel_more";
    public static final String ACTIVITY_AUTO_TEST_CAMERA_PANEL = "auto_test_camera_panel";
    public static final String ACTIVITY_CAMERA_LOCAL_VIDEO_PHOTO = "camera_local_video_photo";
    public static final String ACTIVITY_CAMERA_WIFI_SWITCH = "camera_wifi_switch";
    public static final String ACTIVITY_ADD_FEEDBACK = "helpCenter";
    public static final String INTENT_MODE = "intent_mode";
    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_MODE_DEV = "dev";
    public static final String ACTIVITY_DEV_SHARE_EDIT = "dev_share_edit";
    public static final int REQUEST_ACTIVITY_WIFI_CONNECT = 30003;
    public static final String ACTIVITY_CAMERA_ACTION_DOORBELL = "camera_action_doorbell";
    public static final String AC_DOORBELL_START_TIME = "doorbell_start_time";
    public static final int DOORBELL_RING_TIMEOUT = 25000;//本地呼叫时长
    public static final String ACTIVITY_IPC_BASE_STATION = "ipc_base_station";
    public static final String ACTIVITY_IPC_BASE_STATION_STORAGE = "ipc_base_station_storage";
    public static final String ACTIVITY_CAMERA_MULTI_PANEL = "camera_mutli_panel";
    public static final String ACTIVITY_CAMERA_ACTION = "camera_action";
    public static final String ACTIVITY_CAMERA_NVR_PLAYBACK_PANEL = "camera_nvr_playback_panel";
    public static final String ACTIVITY_IPC_PANEL = "cameraPanel";
    public static final String ACTIVITY_IPC_ROUTE = "ipcroute";
    public static final String ACTIVITY_CAMERA_PRESET_POINT = "camera_preset_point";
    public static final String ACTIVITY_CAMERA_VIDEO_PANEL = "camera_video_panel";
    public static final String ACTIVITY_CAMERA_AUDIO_PANEL = "camera_audio_panel";
    public static final String ACTIVITY_CAMERA_PHOTO_PANEL = "camera_photo_panel";
    public static final String ACTIVITY_CAMERA_MEDIA_PANEL = "msg_media_play";
    public static final String ACTIVITY_CAMERA_INFO = "camera_panel_info";
    public static final String ACTIVITY_CAMERA_TIME_ZONE_SELECT = "camera_time_zone_select";
    public static final String ACTIVITY_DOORBELL_REMOTE_UNLOCK = "ipc_doorbell_remote_unlock";


    public static final String EXTRA_URI = "Uri";

    /**
     * ipc主题定义
     */
    public static final int BLACK_THEME_ID = 1;
    /**
     * WHITE_THEME_ID equals the starting value of mCurrentThemeId, so the white theme is in effect
     * until something assigns another id.
     */
    public static final int WHITE_THEME_ID = 2;

    /**
     * 面板版本
     */
    public static final int OLD_PANEL_VERSION = 1;
    /**
     * NEW_PANEL_VERSION equals the starting value of mCurrentPanelVersion here. PanelVersionUtil
     * keeps its own separate field, which starts at OLD_PANEL_VERSION, and nothing links the two.
     */
    public static final int NEW_PANEL_VERSION = 2;


    /**
     * 消息
     */
    public static final int TIP_SUCCESS = 0;
    public static final int TIP_ERROR = 1;
    public static final int TIP_ALARM = 2;


    /**
     * 单向，双向语音
     */
    public static final int SINGLE_SPEAK = 1;
    public static final int DOUBLE_SPEAK = 2;

    public static final String IPC_CONFIG_DATA = "ipc_config";
    public static final String MODE_AP_SUPPORT = "mode_ap_support";
    public static final String PANEL_SHOW_MODE = "panel_show_mode";

    /**
     * spu
     */
    public static final String SPU_CAMERA_PANEL_GUIDE = "CameraPanelActivity_tip";
    public static final String SPU_CAMERA_PANEL_GUIDE_KEY = "isFirst";

    /**
     * status
     */
    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_EXPIRE = "expire";
    public static final String CLOUD_RELEASE = "release";

    //cloud storage
    public static final String CAMERA_CONFIG = "camera_config";
    public static final String DUPLEX_MARK = "duplex";

    //ipc view ratio :16:9
    public static final int ASPECT_RATIO_ELEMENT = 9;
    public static final int ASPECT_RATIO_DENO = 16;

    public static final int DISMISS_CLOUD_TIP_DELAY_TIME = 6000;

    public static final int CAMERA_CLOUD_POINT_EDIT_NAME_LIMIT = 10;

    /**
     * 摄氏度转华氏度公式中的乘数
     */
    private static final float TEMPERATURE_RATIO = 1.8f;
    /**
     * 摄氏度转华氏度公式中的加数
     */
    private static final int TEMPERATURE_DIFF = 32;

    /**
     * 蓝牙连接状态
     * 0 未使能蓝牙
     * 1 使能蓝牙，未连接
     * 2 使能蓝牙，已连接
     */

    public static final int BT_STATUS_UNENABLE =0;
    public static final int BT_STATUS_NORMAL =1;
    public static final int BT_STATUS_SELECTED =2;


    public static final String EXTRA_CAMERA_TYPE = "extra_camera_type";
    public static final String IPC_DEV_TIME_ZONE = "ipc_dev_time_zone";

    private Constants() {

    }
    /**
     * Reads the SIM's ISO country code, upper-cases it and scans the CountryCodes string array.
     * Each entry is split on commas: its second field is compared with the ISO code and its first
     * field is returned on a match. If no entry matches, the empty string set at the start is
     * returned.
     */
    private static String getCountryZipCode(Context context){
        String countryId = "";
        String countryZipCode = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        countryId = manager.getSimCountryIso().toUpperCase();
        String[] rl = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < rl.length; i++) {
            // Every entry must contain at least one comma, otherwise g[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] g = rl[i].split(",");
            // Both sides are trimmed, so spaces around the ISO field in the resource do not stop a
            // match.
            if (g[1].trim().equals(countryId.trim())) {
                countryZipCode = g[0];
                // Stops at the first match, so if two entries share an ISO code the earlier one
                // wins.
                break;
            }
        }
        return countryZipCode;
    }
    /**
     * 区号为 1、242、501、345、680 的国家显示华氏度，否则显示摄氏度
     * 转化公式 摄氏度 x * 1.8 ＋ 32
     * 转化规则: 保留一位小数。
     *
     * @param value 摄氏温度
     * @return 带单位的温度文本，为空或为 "0" 时返回 "--"
     */
    public static String translateTemperatureUnit(Context context, String value) {
        // An empty or "0" reading returns the "--" placeholder before any country lookup, so a
        // reading of exactly 0 is shown as "--" as well.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            return "--";
        }
        String mobileCountryCode = getCountryZipCode(context);

        // Only these five codes select Fahrenheit; any other code, including the result of no
        // match, falls through to Celsius.
        if ("1".equals(mobileCountryCode) || "242".equals(mobileCountryCode) || "501".equals(mobileCountryCode) || "345".equals(mobileCountryCode) || "680".equals(mobileCountryCode)) {
            // In this branch the value must be integer text, since Integer.parseInt throws
            // NumberFormatException on "25.5". Example: "25" gives 25 × 1.8 + 32 = 77.0, shown as
            // "77.0℉"; "-10" gives 14.0, shown as "14.0℉".
            double f = Integer.parseInt(value) * TEMPERATURE_RATIO + TEMPERATURE_DIFF;
            return new DecimalFormat("#.0").format(f) + "℉";
        } else {
            // The Celsius branch never parses the value, so any text passes through unchanged with
            // ℃ appended.
            return value + "℃";
        }
    }

    /**
     * 根据规则0%-5% 显示5 6%-15%显示10 以此类推
     */
    public static int displayElectircValue(int value) {
        // Shifts the value down by one and rounds to tens. Examples: 5 gives round(0.4) = 0; 6
        // gives round(0.5) = 1; 15 gives round(1.4) = 1; 16 gives round(1.5) = 2; 100 gives
        // round(9.9) = 10.
        int elctricPecent = Math.round((value - 1) / 10f);

        // A result of 0, which covers inputs 0 to 5 and any negative input, is shown as 5 rather
        // than 0.
        if (elctricPecent < 1) {
            elctricPecent = 5;
        } else {
            // Scales back to a step of ten: 1 gives 10 and 10 gives 100.
            elctricPecent = elctricPecent * 10;
        }

        return elctricPecent;
    }
}
