/*
 * Pairs each Bluetooth Wi-Fi or AP pairing failure with a numeric code, a title and a subtitle.
 * The failure fragments show these texts. Each text is read with getString once, when the enum
 * class first loads, and is then fixed.
 */
package com.tuya.smart.deviceconfig.bluetooth.enum_

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.utils.getString

enum class BleWifiOrAPErrorCode(
    val errorCode: Int,
    val desc: String,
    val subDesc: String
) {
    /**
     * Entries with "" as subDesc show an empty subtitle. Several entries share
     * config_ble_wifi_other_sub_title as their subtitle.
     */
    FORM_ERROR(1, getString(R.string.config_ble_wifi_form_error),""),
    NOT_FOUND_ROUTER(2, getString(R.string.config_ble_wifi_not_found_router),getString(R.string.config_ble_wifi_not_found_router_sub_title)),
    WIFI_PASSWORD_ERROR(3,getString(R.string.config_ble_wifi_wifi_password_error),""),
    CANNOT_NOT_CONNECT_ROUTER(4, getString(R.string.config_ble_wifi_connot_connect_router), getString(R.string.config_ble_wifi_other_sub_title)),
    DHCP_DISPATCH_FAIL(5, getString(R.string.config_ble_wifi_dhcp_dispatch_fail),getString(R.string.config_ble_wifi_other_sub_title)),
    CONNOT_NOT_CONNECT_CLOUDY(6, getString(R.string.config_ble_wifi_connot_connect_cloudy), getString(R.string.config_ble_wifi_other_sub_title)),
    SUB_DEV_OVER_LIMIT(7, getString(R.string.current_sub_devices_over_the_limit),""),
    /**
     * TIMEOUT and OTHER use Int.MAX_VALUE and Int.MAX_VALUE-1. This keeps their codes well apart
     * from the 1–7 range and from each other.
     */
    TIMEOUT(Int.MAX_VALUE, getString(R.string.config_connect_fail_title), getString(R.string.config_ble_wifi_other_sub_title)),
    OTHER(Int.MAX_VALUE-1,getString(R.string.config_connect_fail_title), getString(R.string.config_ble_wifi_other_sub_title));
}
