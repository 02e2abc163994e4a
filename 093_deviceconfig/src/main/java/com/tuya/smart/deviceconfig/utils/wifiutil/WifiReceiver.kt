/*
 * Turns Wi-Fi system broadcasts into calls on one registered listener. onReceive switches on the
 * intent action and maps each of four cases to a listener method: radio enable/disable
 * transitions, connected or disconnected network state, supplicant state changes, and finished
 * scans. The listener is held in a single field. Each event is dropped until a listener is set,
 * and a later set replaces the earlier one. DefaultOnReceiveBroadcastListener supplies empty
 * bodies, so callers can override only the events they care about.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build

import com.tuya.smart.android.common.utils.L

class WifiReceiver : BroadcastReceiver() {

    /**
     * Null until setOnReceiveBroadcastListener is called. The safe-call on every dispatch means
     * events arriving before then are only logged, or silently lost in the scan case.
     */
    private var mListener: OnReceiveBroadcastListener? = null

    fun setOnReceiveBroadcastListener(listener: OnReceiveBroadcastListener) {
        mListener = listener
    }

    /**
     * Only the four actions below are handled. Any other action that reaches the receiver falls
     * through the when and does nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                // Only the four listed states are forwarded. WIFI_STATE_UNKNOWN or any other value
                // matches no branch and is ignored.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    WifiManager.WIFI_STATE_DISABLING -> {
                        L.d(TAG, "wifi disabling")
                        mListener?.onWifiDisabling()
                    }
                    WifiManager.WIFI_STATE_DISABLED -> {
                        L.d(TAG, "wifi disabled")
                        mListener?.onWifiDisabled()
                    }
                    WifiManager.WIFI_STATE_ENABLING -> {
                        L.d(TAG, "wifi enabling")
                        mListener?.onWifiEnabling()
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                        L.d(TAG, "wifi enabled")
                        mListener?.onWifiEnabled()
                    }
                }
            }
            WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                // Only DISCONNECTED and CONNECTED reach the listener. Intermediate states such as
                // CONNECTING or DISCONNECTING fall through both checks and are ignored.
                var info: NetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                if (NetworkInfo.State.DISCONNECTED == info.state) {
                    L.d(TAG, "wifi disconnected")
                    mListener?.onWifiDisConnected()
                } else if (NetworkInfo.State.CONNECTED == info.state) {
                    L.d(TAG, "wifi connected")
                    mListener?.onWifiConnected()
                }
            }
            WifiManager.SUPPLICANT_STATE_CHANGED_ACTION -> {
                // The new supplicant state is logged and then handed to the listener without any
                // filtering, so every transition is forwarded.
                val netNewState = intent.getParcelableExtra<SupplicantState>(WifiManager.EXTRA_NEW_STATE)
                L.d(TAG, "netNewState: $netNewState")
                mListener?.onWifiEnterNewState(netNewState)
            }
            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {   
                // Scan completion is reported only on API levels above M, that is 24 and later,
                // and only when EXTRA_RESULTS_UPDATED is true. On older levels, or when a scan
                // produced no fresh results, onWifiScanResult is never called from here.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    val isSuccess: Boolean = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                    if (isSuccess) {
                        mListener?.onWifiScanResult()
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "WifiReceiver"
    }

    /**
     * Each method matches one forwarded event. Implementers must provide all eight unless they
     * extend the default class below.
     */
    interface OnReceiveBroadcastListener {
        fun onWifiDisabled()
        fun onWifiDisabling()
        fun onWifiEnabling()
        fun onWifiEnabled()
        fun onWifiDisConnected()
        fun onWifiConnected()
        fun onWifiScanResult()
        fun onWifiEnterNewState(newState: SupplicantState)
    }

    /**
     * Open, with no-op bodies, so a subclass can override just the callbacks it needs and ignore
     * the rest.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiDisabled() {
        }

        override fun onWifiDisabling() {
        }

        override fun onWifiEnabling() {
        }

        override fun onWifiEnabled() {
        }

        override fun onWifiDisConnected() {
        }

        override fun onWifiConnected() {
        }

        override fun onWifiScanResult() {
        }

        override fun onWifiEnterNewState(newState: SupplicantState) {
        }
    }

}
