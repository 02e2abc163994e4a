/*
 * Holds the string identifiers for camera setting entries. Names ending in SectionHeaderCfgItem
 * mark section headers, and each header is followed by the item identifiers of its section. A
 * private constructor keeps the class from being instantiated, so it serves only as a set of
 * shared constants.
 */
package com.tuya.smart.ipc.panelmore.utils;

public final class DynamicSettingConstant {
    public final static String ICON = "cameraSetting_iconInfoItem";
    public final static String INFO = "cameraSetting_infoItem";
    public final static String AUTO = "cameraSetting_autoItem";
    public final static String NETWORK = "cameraSetting_networkItem";
    public final static String THIRD_PARTY = "cameraSetting_thirdPartyItem";
    public final static String PRIVATE_MODE = "cameraSetting_privateModeCfgItem";
    /**
     * Basic section header; the constants up to ADVANCE_HEADER belong to this section.
     */
    public final static String BASIC_HEADER = "cameraSetting_basicSectionHeaderCfgItem";
    public final static String BASIC_FUNC = "cameraSetting_basicFuncCfgItem";
    public final static String NIGHT_VISION = "cameraSetting_nightvisionCfgItem";
    public final static String NIGHT = "cameraSetting_irNightCfgItem";
    public final static String DISPLAY_SETTING = "cameraSetting_displaySettingCfgItem";
    public final static String SOUND = "cameraSetting_soundCfgItem";
    public final static String WORK_MODE = "cameraSetting_workModeCfgItem";
    /**
     * Advanced section header; the item constants through ON_VIF belong to this section.
     */
    public final static String ADVANCE_HEADER = "cameraSetting_advanceSectionHeaderCfgItem";
    public final static String DETECT = "cameraSetting_detectCfgItem";
    public final static String PIR_FUNC = "cameraSetting_pirFuncCfgItem";
    public final static String POWER = "cameraSetting_powerCfgItem";
    public final static String BELL = "cameraSetting_bellCfgItem";
    public final static String SIREN = "cameraSetting_sirenSettingCfgItem";
    public final static String VIDEO_LAYOUT = "cameraSetting_videoLayoutCfgItem";
    public final static String PRESENT = "cameraSetting_presentPointCfgItem";
    public final static String ON_VIF = "cameraSetting_onvifCfgItem";
    /**
     * From here on, each section header is followed by a single item constant, up to OTHER_HEADER.
     */
    public final static String GATEWAY_HEADER = "cameraSetting_gatewaySectionHeaderCfgItem";
    public final static String GATEWAY = "cameraSetting_gatewayCfgItem";
    public final static String STORAGE_HEADER = "cameraSetting_storageSectionHeaderCfgItem";
    public final static String STORAGE = "cameraSetting_storageCfgItem";
    public final static String FACE_HEADER = "cameraSetting_faceSectionHeaderCfgItem";
    public final static String FACE = "cameraSetting_faceCfgItem";
    public final static String VALUE_ADD_HEADER = "cameraSetting_valueAddedSectionHeaderCfgItem";
    public final static String VALUE_ADD = "cameraSetting_valueAddedCfgItem";
    public final static String OFFLINE_HEADER = "cameraSetting_offlineSectionHeaderCfgItem";
    public final static String OFFLINE = "cameraSetting_offlineCfgItem";
    /**
     * Other section header; the feedback, share, add-to-home, FIRWARE, restart and remove items
     * follow it.
     */
    public final static String OTHER_HEADER = "cameraSetting_otherSectionHeaderCfgItem";
    public final static String FEEDBACK = "cameraSetting_feedbackCfgItem";
    public final static String SHARE = "cameraSetting_shareDeviceCfgItem";
    public final static String ADD_TO_HOME = "cameraSetting_addToHomeCfgItem";
    public final static String FIRWARE = "cameraSetting_firmwareCfgItem";
    public final static String RESTART = "cameraSetting_restartCfgItem";
    /**
     * From this constant on, values start with an uppercase CameraSetting_ prefix. String equality
     * is case-sensitive, so these values never match the lowercase cameraSetting_ form used above.
     */
    public final static String REMOVE = "CameraSetting_removeCfgItem";
    public final static String LIGHT = "CameraSetting_indicatorLightItem";
    public final static String FROM = "CameraSetting_besharedItem";
    public final static String SOUND_DETECTED = "CameraSetting_soundDetectedItem";
    public final static String AP_MODE = "CameraSetting_apModeItem";
    public final static String UNLOCK = "CameraSetting_unlockItem";

    /**
     * The private constructor means no instance is ever created, and the constants are reached
     * only through the class.
     */
    private DynamicSettingConstant() {
    }
}
