package com.tuya.smart.deviceconfig.utils.wifiutil

/**
 * A Wi-Fi network's security, read from its scan capabilities.
 */
enum class WifiEncryptType {
    OPEN, WEP, PSK, EAP
}
