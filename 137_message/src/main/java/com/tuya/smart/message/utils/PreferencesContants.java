/*
 * String key constants, grouped as common config entries, new-item markers for each tab and
 * category, an account tag, and keys for no-disturb switches and the device list.
 */
package com.tuya.smart.message.utils;

public final class PreferencesContants {

    public static final String COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String COMMON_CONFIG_FAQ = "common_config_faq";
    public static final String COMMON_CONFIG_SERVICEAGREEMENT = "common_config_serviceagreement";
    public static final String COMMON_PERSONAL_MORESERVICE_IS_VISIABLE = "common_personal_more_service_is_visiable";

    /**
     * tab 上是否有红点显示
     */
    public static final String PERSONAL_TAB_HAS_NEW = "personal_tab_has_new";
    /**
     * One new-item key for each message category: alarm, family, notification and feedback.
     */
    public static final String MESSAGE_ALARM_HAS_NEW = "message_alarm_has_new";
    public static final String MESSAGE_FAMILY_HAS_NEW = "message_family_has_new";
    public static final String MESSAGE_NOTIFICATION_HAS_NEW = "message_notification_has_new";
    public static final String MESSAGE_FEEDBACK_NEW = "message_feedback_new";

    public static final String TAG_ACCOUNT_LOCAL = "tag_account_local";

    /**
     * One no-disturb switch key for each of five categories: alarm, family, notify, noraml and
     * other.
     */
    public static final String NODISTURB_SWITCH_ALARM="nodisturb_switch_alarm";
    public static final String NODISTURB_SWITCH_FAMILY="nodisturb_switch_family";
    public static final String NODISTURB_SWITCH_NOTIFY="nodisturb_switch_notify";
    public static final String NODISTURB_SWITCH_NORAML="nodisturb_switch_noraml";
    public static final String NODISTURB_SWITCH_OTHER="nodisturb_switch_other";


    /**
     * Keys for the select-all state and the expanded-section state of the no-disturb device list.
     */
    public static final String NODISTURB_DEVICE_SELECT_ALL="nodisturb_select_all";
    public static final String NODISTURB_DEVICE_SECTION_EXPAND="nodisturb_select_section_expand";
}
