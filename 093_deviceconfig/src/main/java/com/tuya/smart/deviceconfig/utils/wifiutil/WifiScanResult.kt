/*
 * Gathers Wi-Fi scan data for one SSID into a single entry. Repeated setFrequency calls can only
 * switch band flags on, and setLevel keeps the strongest level seen, so several readings merge
 * into one result. Band and security queries are computed from those flags and the capabilities
 * string. Because it is a data class, equality and hashing use only ssid and capabilities, not the
 * band or level state.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

import android.net.wifi.WifiManager

import com.tuya.smart.deviceconfig.base.extension.is24GHz
import com.tuya.smart.deviceconfig.base.extension.is5GHz

import kotlin.math.max

data class WifiScanResult(val ssid: String, val capabilities: String) {

    /**
     * These flags only change from false to true and are never reset. Seeing both a 2.4 GHz and a
     * 5 GHz frequency makes the entry dual-band.
     */
    private var has24G: Boolean = false
    private var has5G: Boolean = false

    /**
     * Starts at the smallest Int, so the first setLevel always replaces it. If setLevel is never
     * called, getRssiLevel computes from this value and returns the lowest bucket, 0.
     */
    private var maxLevel = Int.MIN_VALUE

    fun is24G(): Boolean {
        return has24G && !has5G
    }

    fun is5G(): Boolean {
        return !has24G && has5G
    }

    fun is245G(): Boolean {
        return has24G && has5G
    }

    /**
     * Returns an empty string when setFrequency never set either flag.
     */
    fun getFrequency(): String {
        return when {
            is245G() -> {
                "2.4G/5G"
            }
            is24G() -> {
                "2.4G"
            }
            is5G() -> {
                "5G"
            }
            else -> {
                ""
            }
        }
    }

    fun isOpenWifi(): Boolean {
        return getEncrypt() == WifiEncryptType.OPEN
    }

    /**
     * Checks run in order, WEP then PSK then EAP, and the first substring found wins. For example,
     * "[WPA2-PSK-CCMP][ESS]" gives PSK. A string containing both PSK and EAP also reports PSK, and
     * a string with none of the three is OPEN.
     */
    fun getEncrypt(): WifiEncryptType {
        return when {
            capabilities.contains(WEP) -> WifiEncryptType.WEP
            capabilities.contains(PSK) -> WifiEncryptType.PSK
            capabilities.contains(EAP) -> WifiEncryptType.EAP
            else -> WifiEncryptType.OPEN
        }
    }

    fun setLevel(level: Int) {
        maxLevel = max(maxLevel, level)
    }

    /**
     * With LEVEL_NUM 4 the result falls in 0..3. WifiSort buckets entries on exactly these four
     * values.
     */
    fun getRssiLevel(): Int {
        return WifiManager.calculateSignalLevel(maxLevel, LEVEL_NUM)
    }

    /**
     * A frequency that neither extension recognises leaves both flags unchanged.
     */
    fun setFrequency(freq: Int) {
        if (freq.is24GHz()) {
            has24G = true
        }
        if (freq.is5GHz()) {
            has5G = true
        }
    }

    companion object {
        // 信号强度分为几格.
        const val LEVEL_NUM = 4

        const val WEP = "WEP"
        const val PSK = "PSK"
        const val EAP = "EAP"
    }
}
