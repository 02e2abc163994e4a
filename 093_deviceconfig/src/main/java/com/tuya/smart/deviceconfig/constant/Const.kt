/*
 * Shared constants for the device configuration screens: an array of four Wi-Fi signal icons, plus
 * string keys and values for configuration mode, Wi-Fi band, result state, hotspot and BLE scan
 * details. Each one is a compile-time constant except the icon array, which is built when the
 * file's class is loaded.
 */
package com.tuya.smart.deviceconfig.constant

import com.tuya.smart.deviceconfig.R

/**
 * Indexed 0 to 3 in the order freq1 to freq4; any index outside that range throws
 * ArrayIndexOutOfBoundsException.
 */
val RSSI_IMAGE = arrayOf(
    R.drawable.config_wifi_wifi_freq1,
    R.drawable.config_wifi_wifi_freq2,
    R.drawable.config_wifi_wifi_freq3,
    R.drawable.config_wifi_wifi_freq4
)

const val EMPTY_STRING: String = ""
const val AP = "ap"
const val EZ = "ez"
const val WIFI_TYPE = "wifi_type"
const val WIFI_24G = "2.4G"
const val WIFI_245G = "2.4G/5G"
const val WIFI_5G = "5G"
const val WIFI_UNKNOW = "unknown"
const val WIFI_SSID = "wifi_ssid"
const val WIFI_CHOOSE_TYPE = "wifi_choose_type"
const val SYSTEM = "system"
const val APP = "app"

const val CONFIG_RESULT = "config_result"
const val CONFIG_SUCCESS = "success"
const val CONFIG_FAILURE = "failure"
const val CONFIG_CANCEL = "cancel"

const val CLICK_SCANNED_HOTSPOT_SSID = "click_scanned_hotspot_ssid"
const val HOTSPOT_SSID = "hotspot_ssid"
const val HOTSPOT_IS_SUITABLE = "hotspot_is_suitable"
const val IS_HOTPOT_CONNECT_SUCCESS = "is_hotpot_connect_success"

const val IS_SUCCESS = "is_success"

const val HAS_SCANNED_BLE_WIFI = "has_scanned_ble_wifi"
const val SCANNED_BLE_WIFI_SOURCE = "scanned_ble_wifi_source"
const val SOURCE_DEV_LIST = "devList"
const val SOURCE_SEARCH_LIST = "searchList"
const val RESET_LINK_MODE = "resetLinkMode"

const val HAS_CLICK_FULL_VIDEO = "has_click_full_video"
