/*
 * Holds shared constants: string keys for values passed between screens, integer request and
 * result codes, and a pair of message codes for success and failure.
 */
package com.tuya.smart.scene.condition.constant;

public class Constants {
    public static final int PERMISSION_LOCATION = 1;

    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String ADDRESS = "address";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";

    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public static final String EXTRA_SCENE_ID = "extra_scene_id";
    public static final String EXTRA_TASK_DATA = "extra_task_data";
    /**
     * Unlike the other extra keys, this one has no "extra_" prefix.
     */
    public static final String EXTRA_DEV_ID = "devId";

    /**
     * These result codes (10001 to 10003) lie outside CHOOSE_DAY_OK's value of 1001, so they never
     * equal it.
     */
    public static final int MAP_RESULT_OK = 10001;
    public static final int MAP_RESULT_OK_SET_FAMILY = 10002;
    public static final int CITY_RESULT = 10003;
    public static final int CHOOSE_DAY_OK = 1001;

    /**
     * The key string differs from EXTRA_CHOOSE_DAY's, so the two extras do not overwrite each
     * other in one bundle.
     */
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";

    /**
     * Success and failure use consecutive codes, 40001 and 40002.
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 40001;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 40002;


    public static final int MANUAL_TAG = 12348;
    public static final int SUNSET_RISE_TAG = 100;

}
