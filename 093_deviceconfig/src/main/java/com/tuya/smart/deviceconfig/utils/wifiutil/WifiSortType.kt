package com.tuya.smart.deviceconfig.utils.wifiutil

/**
 * How the scanned Wi-Fi list is ordered: not at all, by band, by signal, by band then signal, by signal then name.
 */
enum class WifiSortType {
    NONE, FREQUENCY, RSSI, FREQUENCY_RSSI, RSSI_SSID
}
