/*
 * Event payload telling a configuration screen which page or step to switch to. It holds an
 * integer status code chosen from the constants below and an optional Bundle of extras.
 * TuyaConfigEventSender builds these and DevConfigChangeFragmentEvent listeners receive them.
 */
package com.tuya.smart.deviceconfig.base.eventbus.model;

import android.os.Bundle;

public class DevConfigSwitchFragmentEventModel {
    /**
     * Bundle keys under which senders put SSID, password, token and UUID extras.
     */
    public static final String EXTRA_KEY_SSID = "extra_key_ssid";
    public static final String EXTRA_KEY_PWD = "extra_key_pwd";
    public static final String EXTRA_KEY_TOKEN = "extra_key_token";
    public static final String EXTRA_KEY_UUID = "extra_key_uuid";

    /**
     * Status codes are grouped by thousands per flow: 1xxx EZ, 2xxx AP, 3xxx QC, 4xxx QR code,
     * 5001 GPRS, 6001 NB_IOT.
     */
    public static final int SWITCH_TO_EZ_DEV_ADD_SUCCESS = 1001;
    public static final int SWITCH_TO_EZ_DEV_FAILURE = 1002;
    public static final int SWITCH_TO_EZ_CONFIG_PAGE = 1003;
    public static final int EZ_WIFI_INFO_NEXT = 1004;

    public static final int SWITCH_TO_AP_DEV_ADD_SUCCESS = 2001;
    public static final int SWITCH_TO_AP_DEV_FAILURE = 2002;
    public static final int SWITCH_TO_AP_CONFIG_PAGE = 2003;
    public static final int AP_WIFI_INFO_NEXT = 2004;
    public static final int AP_DEVICE_WIFI_CONNECT_NEXT = 2005;

    public static final int QC_INFO_START = 3001;
    public static final int QC_INFO_NEXT = 3002;
    public static final int SWITCH_TO_QC_DEV_ADD_SUCCESS = 3003;
    public static final int SWITCH_TO_QC_DEV_ADD_FAILURE = 3004;
    public static final int SWITCH_TO_QC_CONFIG_PAGE = 3005;
    public static final int QC_CODE_CAMERA_IG_PAGE = 3006;

    public static final int SWITCH_TO_QRCODE_DEV_ADD_SUCCESS = 4001;
    public static final int SWITCH_TO_QRCODE_DEV_BIND = 4002;

    public static final int SWITCH_TO_GPRS_DEV_BIND = 5001;

    public static final int SWITCH_TO_NB_IOT_DEV_BIND = 6001;
    private int switchStatus;
    /**
     * Stays null when the single-argument constructor is used, so readers of getBundle must handle
     * null.
     */
    private Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this(switchStatus);
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
