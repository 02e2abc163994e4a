/*
 * Callbacks for a granted permission, a missing-permission tip with a Wi-Fi flag, and a Wi-Fi
 * connection.
 */
package com.tuya.smart.deviceconfig.base.contract

interface PermissionGrantListener {
    fun onPermissionGrant()
    fun onNoPermissionTip(isWifi: Boolean)
    fun onWifiConnect()
}
