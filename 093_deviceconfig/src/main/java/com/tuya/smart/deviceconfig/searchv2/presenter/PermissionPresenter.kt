/*
 * Tracks whether location, Wi-Fi and Bluetooth are ready for device search and keeps the view's
 * toggle buttons and search button in step with them. On construction it registers a receiver for
 * connectivity, Bluetooth-state and location-provider changes. It then reports whether a password
 * is saved for the current Wi-Fi network, and shows search straight away if every required service
 * is already on. Each broadcast, location grant and return from an activity with a handled request
 * code recomputes all three states. onDestroy must be called to unregister the receiver that init
 * registered.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager

import com.tuya.smart.deviceconfig.base.extension.hasPermission
import com.tuya.smart.deviceconfig.base.extension.isGpsOpen
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.utils.BluetoothUtils
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.syteno.stencil.utils.PreferencesGlobalUtil

class PermissionPresenter(mContext: Context, mView: Contract.View, mHost: Contract.HostPresenter) : Contract.SubPresenter(mContext, mView, mHost), Contract.PermissionPresenter {

    /**
     * This is assigned before init runs, because Kotlin runs property initializers and init blocks
     * in declaration order, and registerBroadcastReceiver depends on it.
     */
    private val mReceiver = MyReceiver()

    init {
        registerBroadcastReceiver()
        checkWifiConfig()
        checkPermission()
    }

    override fun requestLocationPermission() {
        // GPS being off takes precedence: the dialog is shown and no permission is requested. If
        // GPS is on and the permission is already held, nothing happens.
        if (!mContext.isGpsOpen()) {
            mView.showOpenLocationInfoDialog()
        } else
            if (!PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, mContext)) {
                // This request code is matched in onRequestPermissionsResult.
                mView.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 4113)
            }
    }

    override fun requestBluetoothPermission() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // The result comes back through onActivityResult under this code, whatever the user chose.
        mContext.startActivityForResultWithAnim(enableBtIntent, 4097)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                   permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // An empty result array is ignored. On a grant, requestLocationPermission re-checks
            // GPS before the buttons are refreshed.
            4113 -> if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission()
                    resetSmartButtonsAndSearchButton()
                } else {
                    mView.showReopenLocationInfoDialog()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Both codes refresh the buttons regardless of resultCode; this class only starts 4097
            // itself.
            4097 -> resetSmartButtonsAndSearchButton()
            4098 -> resetSmartButtonsAndSearchButton()
        }
    }

    override fun isLocationAvailable(): Boolean {
        return mContext.isGpsOpen() && mContext.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun isWifiConnected(): Boolean {
        return NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)
    }

    override fun isBluetoothAvailable(): Boolean {
        return BluetoothUtils.isBluetoothEnabled()
    }

    override fun onDestroy() {
        unRegisterBroadcastReceiver()
    }

    override fun resetSmartButtonsAndSearchButton() {
        val isLocationAvailable = isLocationAvailable()
        val isWifiConnected = isWifiConnected()
        val isBluetoothAvailable = isBluetoothAvailable()
        mView.openOrCloseLocationSmartButton(isLocationAvailable)
        mView.openOrCloseWifiSmartButton(isWifiConnected)
        mView.openOrCloseBluetoothSmartButton(isBluetoothAvailable)
        // The search button follows location alone; Wi-Fi and Bluetooth only drive their own
        // toggles.
        mView.enableOrDisableSearchButton(isLocationAvailable)
    }

    private fun checkPermission() {
        // Bluetooth is required only when ConfigConstant reports support; otherwise location and
        // Wi-Fi are enough. If any required service is off, this shows nothing.
        if (ConfigConstant.isSupportBluetooth()) {
            if (isLocationAvailable() && isWifiConnected() && isBluetoothAvailable()) {
                mView.showSearch()
            }
        } else {
            if (isLocationAvailable() && isWifiConnected()) {
                mView.showSearch()
            }
        }
    }

    private fun checkWifiConfig() {
        val ssid = Wifi.getCurrentSsid()
        // The password is read under "TY_WIFI_PASSWD" plus the SSID, so an SSID of Home reads
        // TY_WIFI_PASSWDHome. The view gets true only when a non-empty password is stored; an
        // empty SSID or a missing password gives false.
        if (ssid != "") {
            val pass = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + ssid) ?: ""
            if (pass.isNotEmpty()) {
                mView.updateWifiConfig(true)
            } else {
                mView.updateWifiConfig(false)
            }
        } else {
            mView.updateWifiConfig(false)
        }
    }

    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        mContext.registerReceiver(mReceiver, filter)
    }

    private fun unRegisterBroadcastReceiver() {
        mContext.unregisterReceiver(mReceiver)
    }

    inner class MyReceiver: BroadcastReceiver() {
        /**
         * Any of the three filtered actions triggers a full refresh; the intent's contents are not
         * inspected.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            resetSmartButtonsAndSearchButton()
        }
    }
}
