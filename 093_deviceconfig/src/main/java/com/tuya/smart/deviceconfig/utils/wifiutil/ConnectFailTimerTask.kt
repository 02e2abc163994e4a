/*
 * Runnable posted after the connect timeout; when it runs, it asks Wifi to check the connection
 * and report a failure.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

internal object ConnectFailTimerTask : Runnable {
    override fun run() {
        Wifi.dispatchWifiConnectFail()
    }
}
