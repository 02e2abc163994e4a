/*
 * Shared string keys for extras and stored preferences, plus two integer type codes; the private
 * constructor stops the class from being instantiated.
 */
package com.tuya.smart.login_country.global;

/**
 * @Description: Constants.class
 */
public final class Constants {

    public final static String KEY_IS_PERSONAL_SWITCH = "isPersonalSwitch";
    public static final String KEY_COUNTRY_CODE = "countryCode";

    public static final String SP_COMMON_CONFIG_PRIVACY = "common_config_privacy";
    public static final String SP_COMMON_CONFIG_FAQ = "common_config_faq";
    public static final String FLAG_URL = "flag_url";

    /**
     * The values 1 and 2 are distinct, so the two types never compare equal.
     */
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_SERVICE = 2;

    public static final String KEY_SELECT_SERVER = "select_region_code";
    private Constants() {
    }
}
