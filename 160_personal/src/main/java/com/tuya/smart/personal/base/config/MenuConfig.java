/*
 * Collects the string constants that the personal center uses to name menu tags, item types, icon
 * names, camera setting icons and about-menu items. Two getters read agreement addresses from
 * preferences and return "" instead of null when a value is missing.
 */
package com.tuya.smart.personal.base.config;

import android.text.TextUtils;

import com.syteno.stencil.utils.PreferencesUtil;

public final class MenuConfig {

    public static final String TAG = "MenuUtils";
    public static final int SCAN_SUPPORT_INDEX = 2;

    private MenuConfig() {
        //no instance
    }

    //icon
    public static final String MENU_ICON_KEY_BIND_PHONE = "personal_me_verify";
    // tag
    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    /**
     * Tag values use lowercase words joined by underscores and name single menu actions.
     */
    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";
    public static final String MENU_TAG_NICK_NAME = "nick_name";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";
    public static final String MENU_TASTE = "taste";
    public static final String MENU_TAG_SCAN = "scan";
    public static final String MENU_TAG_MESSAGE_CENTER = "message_center";
    public static final String MENU_TAG_MYSCENE = "myscene";
    public static final String MENU_TAG_OPNE = "open";
    public static final String MENU_TAG_LOG = "upload_log";
    public static final String MENU_TAG_HELP_CENTER = "help_center";
    public static final String MENU_TSG_MORE_SERVICE = "more_service";

    /**
     * Type values name the kind of a menu row and can differ in form from the tag for the same
     * feature, for example "more_service" against "moreService", so the two groups must not be
     * mixed in comparisons.
     */
    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_AVATAR = "avatar";
    public static final String MENU_TAG_TYPE_FAMILY = "family";
    public static final String MENU_TAG_TYPE_WATCH = "watch";
    public static final String MENU_TAG_TYPE_MESSAGE = "message";
    public static final String MENU_TAG_TYPE_HELP = "help";
    public static final String MENU_TAG_TYPE_MALL = "mall";
    public static final String MENU_TAG_TYPE_MORE_SERVICE = "moreService";
    public static final String MENU_TAG_TYPE_EXIT = "exit";
    /**
     * Has the same value "scan" as MENU_TAG_SCAN, so a comparison by value alone cannot tell the
     * type from the tag.
     */
    public static final String MENU_TAG_TYPE_SCAN = "scan";
    public static final String MENU_TAG_TYPE_SETTING = "setting";

    public static final String MENU_TAG_ADD_TASK = "add_task";

    //icon
    public static final String ICON_MY_SCENE = "ty_myscene_icon";
    /**
     * Icons are plain strings, so the compiler does not catch a misspelled name.
     */
    public static final String ICON_ADD_SHARE = "personal_icon_big_family";
    public static final String ICON_MESSAGE = "personal_icon_big_message";
    public static final String ICON_FEEDBACK = "ty_feedback_icon";
    public static final String ICON_HELP_CENTER = "personal_icon_big_help_center";
    public static final String ICON_ABOUT = "ty_about_icon";
    public static final String ICON_HELP = "ty_about_help";
    /**
     * Same value as MENU_ICON_KEY_BIND_PHONE, so both constants resolve to the same icon.
     */
    public static final String ICON_VERIFY = "personal_me_verify";
    public static final String ICON_TASTE = "personal_me_heart";
    public static final String ICON_SCAN = "personal_icon_big_scan";
    public static final String ICON_ADD_TASK = "personal_task_add";
    public static final String ICON_ECHO = "ty_me_ico";

    //camera更多设置项icon
    public static final String ICON_CAMERA_DEV_NICK = "ty_camera_dev_nick";
    public static final String ICON_CAMERA_USERNAME = "ty_camera_username";
    public static final String ICON_CAMERA_SERIAL = "ty_camera_serial";
    public static final String ICON_CAMERA_INVERT = "ty_camera_invert";
    public static final String ICON_CAMERA_MONITOR_QUALITY = "ty_camera_monitor_quality";
    public static final String ICON_CAMERA_VERSION = "ty_camera_version";
    public static final String ICON_CAMERA_FORMART_SD = "ty_camera_formart";

    /**
     * Keys for entries in the about menu, separate from the personal-center tags above.
     */
    public static final String ABOUT_MENU_ITEM_CHECK_VERSION = "checkVersion";
    public static final String ABOUT_MENU_ITEM_RATE = "rate";
    public static final String ABOUT_MENU_ITEM_VERSION = "version";
    public static final String ABOUT_MENU_ITEM_TARGET_WEBSITE = "https://www.vendor.example";
    public static final String SERVICE_AGREEMENT = "service_agreement";
    /**
     * Reads the preference key "common_config_privacy".
     */
    public static String getPrivateHtml() {
        String url = PreferencesUtil.getString("common_config_privacy");
        // The ternary maps null and "" to "", so an unset preference looks the same to callers as
        // an empty one, and they never receive null.
        return !TextUtils.isEmpty(url) ? url : "";
    }

    /**
     * Same pattern as getPrivateHtml, using key "common_config_serviceagreement".
     */
    public static String getServiceAgreement() {
        String url = PreferencesUtil.getString("common_config_serviceagreement");
        return !TextUtils.isEmpty(url) ? url : "";
    }
}
