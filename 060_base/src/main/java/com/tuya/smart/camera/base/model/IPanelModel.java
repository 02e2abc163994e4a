/*
 * Contract for a camera panel model, for the business logic behind a camera panel: it reports
 * device and session state (online, shared, connected, camera initialized), gives the device's
 * name, product id, device id and UUID, and takes pause, resume and destroy calls. Most of the
 * interface is shared constants: MSG_ codes, ARG1 result values, SD card and playback status
 * values, and string keys for extras. Implementers and the code that handles their messages must
 * use these same constants so the numbers and strings match on both sides.
 */
package com.tuya.smart.camera.base.model;

/**
 * mode interface, receive UI action information, deal the business logic.
 */
public interface IPanelModel {
    int getSdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isConnect();

    boolean isInitCamera();

    String getDeviceName();

    String getProductId();

    String getDevId();
    /**
     * get uuid
     */
    String getUUID();

    /**
     * BaseCameraPresenter forwards its own onPause and onResume to these hooks; its onDestroy does
     * not call the model's onDestroy.
     */
    void onPause();

    void onResume();

    void onDestroy();

    /**
     * Keys for extra data; sender and receiver must both use these constants, because any
     * difference in the string means the value is not found.
     */
    String EXTRA_MULTI_SET = "multi_set";

    String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    String EXTRA_ITEM_POSITION = "extra_position";

    String EXTRA_CAMERA_DAY = "extra_camera_daytime";

    String EXTRA_HOME_ID = "homeId";

    String EXTRA_SUB_DEVICE_IDS = "subDeviceIds";


    /***
     *
     * arg1 operate handle succ
     */
    int ARG1_OPERATE_SUCCESS = 0;

    /***
     *
     * arg1 operate handle fail
     */
    int ARG1_OPERATE_FAIL = 1;

    /***
     *
     * arg1 operate handle error
     */
    int ARG1_OPERATE_ERROR = -1;

    /**
     * Message codes start here. Every code from 1999 upward in this interface has its own value,
     * but they are not listed in numeric order: 2030 sits between 2025 and 2026, and 2105 sits
     * among the 2040s. Check the whole list before taking a new number.
     */
    int MSG_UPDATE_WIFI_SIGNAL_ERROR = 1999;

    int MSG_UPDATE_WIFI_SIGNAL = 2000;
    int MSG_TEMPERATURE_SIGNAL = 2001;
    int MSG_HUMIDITY_SIGNAL = 2002;
    int MSG_TEMEPERATURE_ERROR = 2003;
    int MSG_HUMIDITY_ERROR = 2004;
    int MSG_ALERT_SIREN = 2005;

    int MSG_VIDEO_QUALITY_UPDATE = 2014;

    int MSG_TALK_BACK_VOLUME = 2015;

    int MSG_VIDEO_QUALITY_SHIFT = 2016;

    int MSG_SCREENSHOT = 2017;

    int MSG_VIDEO_RECORD_FAIL = 2018;
    int MSG_VIDEO_RECORD_BEGIN = 2019;
    int MSG_VIDEO_RECORD_OVER = 2020;

    int MSG_TALK_BACK_FAIL = 2021;

    int MSG_TALK_BACK_BEGIN = 2022;
    int MSG_TALK_BACK_OVER = 2023;

    int MSG_MUTE = 2024;
    int MSG_VIDEO_PLAY = 2025;
    int MSG_VIDEO_RESUME = 2030;
    int MSG_VIDEO_PAUSE = 2026;
    int MSG_VIDEO_SEEK = 2027;
    int MSG_CONNECT = 2033;

    int MSG_DATA_DATE = 2035;

    int MSG_TIME_COUNT = 2036;

    int MSG_REQUEST_PLAY = 2038;

    int MSG_VIDEO_PLAY_FAIL = 2039;

    int MSG_VIDEO_PLAY_OVER = 2040;

    int MSG_VIDEO_FRAGMENT_PLAY_OVER = 2044;


    int MSG_PLAY_MONITOR = 2041;

    int MSG_CAMERA_MOVE = 2042;

    int MSG_GET_CURRENT_BACK_DATA_PLAY_TIME = 2043;

    int MSG_DATA_DATE_BY_DAY_SUCC = 2045;
    int MSG_DATA_DATE_BY_DAY_FAIL = 2046;
    int MSG_DATA_DATE_BY_DAY_EMPTY = 2105;


    int MSG_BULB_OPERATE_SUCC = 2047;
    int MSG_BULB_OPERATE_FAIL = 2048;

    int MSG_UPDATE_ELECTRIC = 2049;

    int MSG_WIRELESS_AWAKE_OPERATE_SUCC = 2050;
    int MSG_WIRELESS_AWAKE_OPERATE_FAIL = 2051;

    int MSG_FRAME_DATA = 2052;

    int MSG_GET_CAMERAINFO = 2053;

    int MSG_GET_CLARITY = 2054;

    int MSG_CONTROLBORAD_START_PLAY = 2055;

    int MSG_CONTROLBORAD_STOP_PLAY = 2056;
    int MSG_CONTROLBORAD_REQUEST_DAY = 2057;

    int MSG_REQUEST_WIFI_SIGNAL = 2058;

    int MSG_FORMAT_SDCARD_SUCC = 2059;

    int MSG_SD_STATUS = 2060;

    int MSG_SDCARD_STATUS = 2061;

    int MSG_SD_FROMAT_PERCENT_UPDATE = 2062;
    int MSG_SD_FORMAT = 2063;
    int MSG_CONFIRM_FORMAT = 2064;
    int MSG_REQUEST_TEMPERATURE = 2065;
    int MSG_REQUEST_HUMIDITY = 2066;

    /**
     * Uses 2067, inside the range of the MSG_ codes, so it must stay distinct from them even
     * though its name has no MSG_ prefix.
     */
    int REQUEST_CAMERA_SETTING = 2067;


    int MSG_WAITING_WAKE_UP = 2068;

    int MSG_DEVICE_UPDATE = 2070;

    /**
     * Deprecated, but its value still belongs to it; reusing 2071 would let old and new meanings
     * collide in one handler.
     */
    @Deprecated
    int MSG_CLOUD_STORAGE_SERVICED = 2071;

    int MSG_CLOUD_DAY_LIST = 2072;
    int MSG_CLOUD_TIME_RANG_LIST = 2073;

    int MSG_CLOUD_TIME_LINE_LIST = 2074;

    int MSG_CLOUD_CONFIG_DATA = 2075;

    int MSG_CLOUD_PLAY = 2076;
    int MSG_CLOUD_PAUSE = 2077;

    int MSG_CLOUD_RESUME = 2078;

    int MSG_CLOUD_PLAY_STOP = 2079;

    int MSG_CLOUD_VIDEO_INFO = 2080;

    /**
     * Cloud video download codes use the 2200 block and delete uses 2210, apart from the 2070s
     * cloud playback codes.
     */
    int MSG_CLOUD_VIDEO_DOWNLOAD = 2200;
    int MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS = 2201;
    int MSG_CLOUD_VIDEO_DOWNLOAD_FINISH = 2202;
    int MSG_CLOUD_VIDEO_DOWNLOAD_STOP = 2203;

    int MSG_CLOUD_VIDEO_DELETE = 2210;


    int MSG_GET_MOTION = 2081;
    int MSG_SLEEP = 2082;
    int MSG_WAITING_DELETE = 2083;
    int MSG_MOTION_NONE = 2084;
    int MSG_DELETE_MOTION = 2085;

    @Deprecated
    int MSG_QUERY_CLOUD_DAY_SUCCESS = 2086;
    int MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS = 2087;
    int MSG_CAMERA_CLOUD_INIT = 2088;
    int MSG_CAMERA_CLOUD_INIT_FAILURE = 2089;
    int MSG_GET_MUTE = 2090;
    int MSG_HIDE_SCREEN_OPERATE = 2091;
    int MSG_GOTO_HYBRID = 2092;
    int MSG_BASIC_CALIBRATE = 2093;
    int MSG_CALL_MODE = 2094;
    int MSG_NETWORK_STATUS = 2095;
    int MSG_DISMISS_PHOTO = 2096;
    int MSG_DEVICE_STATUS = 2097;
    int MSG_ELECTRIC_CHANGED = 2098;
    int MSG_CREATE_DEVICE = 2099;
    int MSG_QUERY_CLOUD_STATE = 2100;
    int MSG_FETCH_DATA = 2101;

    int MSG_MULTI_ERROR_PREVIEW = 2102;
    int MSG_MULTI_ERROR_CONNECT = 2103;
    int MSG_CLOUD_AUDIO_INFO = 2104;

    int MSG_PLAY_SPEED = 2106;

    //sd card status
    int EXIST_SDCARD = 1;
    /**
     * With EXIST_SDCARD above, the SD card states run from 1 to 5. These small numbers overlap the
     * playback states and the ARG1 results, so a value has meaning only where an SD card status is
     * expected.
     */
    int ERROR_SDCARD = 2;
    int SDCARD_NO_SPACE = 3;
    int FORMARTING_SDCARD = 4;
    int NO_SDCARD = 5;


    //play back status
    int NONE = 0;
    /**
     * With NONE above, the playback states run from 0 to 4 and share numbers with the SD card
     * states.
     */
    int PLAY = 1;
    int PAUSE = 2;
    int OVER = 3;
    int PREPLAY = 4;

    int MESSAGE_DELAY_LONG = 6000;


    /**
     * Cloud platform codes use the 7000 block: the 7000s for points and tracking, the 7100s for
     * cruise settings and tips, and the 7200s for PTZ and presets.
     */
    int CLOUD_PLATFORM_POINT_LIST = 7001;

    int CLOUD_PLATFORM_POINT_MODIFY = 7002;

    int CLOUD_PLATFORM_POINT_OPERATE = 7003;

    int CLOUD_PLATFORM_POINT_CRUISE_STATUE = 7004;


    int CLOUD_PLATFORM_POINT_DELETE = 7006;

    int CLOUD_PLATFORM_HUMAN_FILTER = 7010;
    int CLOUD_PLATFORM_MOVING_TRACK = 7011;


    int CLOUD_PLATFORM_POINT_CRUISE_SETTING = 7101;

    int CLOUD_PLATFORM_POINT_CRUISE_MODE = 7102;

    int CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE = 7103;

    int CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING = 7104;

    int CLOUD_PLATFORM_TIP_DISMISS = 7105;

    int MSG_PTZ = 7200;
    int MSG_PRESET_SET = 7201;




    /**
     * Motion results use 8000 and 8100, each as a success and failure pair.
     */
    int MOTION_DATE_MONTH_SUCCESS = 8000;
    int MOTION_DATE_MONTH_FAILED = 8001;

    int MOTION_CLASSIFY_SUCCESS = 8100;
    int MOTION_CLASSIFY_FAILED = 8101;



    /**
     * start station
     */
    int STATION_SUB_DEVICE_LIST = 9000;
    /**
     * Station codes use the 9000 block, after STATION_SUB_DEVICE_LIST at 9000.
     */
    int MSG_STATION_STORAGE_STATUS = 9010;
    int MSG_STATION_STORAGE_FORMAT = 9011;
    int MSG_STATION_STORAGE_FORMAT_STATE = 9012;
    int MSG_STATION_STORAGE = 9013;
    int MSG_STATION_STORAGE_SELECT = 9014;
    int MSG_STATION_LIST_FINISH = 9020;
    int MSG_STATION_STORAGE_UNINSTALL = 9021;
    int MSG_STATION_SUB_DEVICE_COVER = 9030;
    /**
     * end station
     */



    /**
     * doorbell part start msg define
     */
    int MSG_DOORBELL_PLAY_MONITOR = 3001;
    /**
     * doorbell part end msg define
     */


    int MSG_AI_VALUE_ADDED_SERVICE_STATE = 3101;

    /**
     * The 3100s hold AI service, NVR preview and multi-camera codes, apart from the 3001 doorbell
     * code.
     */
    int MSG_AI_SERVICE_BUY_HYBRID = 3102;

    int MSG_NVR_START_PREVIEW = 3103;

    /***
     * data initialize success
     */
    int MSG_MUTLI_CAMERA_DATA_INIT_SUCCESS = 3104;

    /***
     * receive frame
     */
    int MSG_RECEVICE_FRAME = 3105;



}
