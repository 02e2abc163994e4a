package com.tuya.smart.deviceconfig.searchv2

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Contract for device search and config. One host presenter holds the shared state, and sub
 * presenters reach it through mHost.
 */
interface Contract {
    /**
     * Sub presenters read and change these collections through mHost, so every change is seen by
     * all of them.
     */
    interface HostPresenter : Presenter {
        val mModel: SearchConfigModel
        val mDevMap: MutableMap<String, DeviceScanConfigBean>
        val mConfigSuccessDevices: MutableList<DeviceBean>
        val mConfigErrorDevices: MutableList<TyDeviceActiveLimitBean>
        /**
         * Cloud Sub Device ID List
         */
        val mBindSubDevices: MutableList<String>
    }

    /**
     * Base for helpers that share the host's model and collections instead of keeping their own
     * copies.
     */
    open class SubPresenter constructor(
        val mContext: Context,
        val mView: View,
        val mHost: HostPresenter
    ) {
        /**
         * Returns true for every message by default. Subclasses override this to handle the
         * messages they own.
         */
        open fun handleMessage(msg: Message): Boolean = true
        /**
         * Does nothing by default. Override only when there is something to release.
         */
        open fun onDestroy() {}
    }

    interface View {
        /**
         * open / close location smart button
         *
         * @param isOpen
         */
        fun openOrCloseLocationSmartButton(isOpen: Boolean = true)

        /**
         * open / close wifi smart button
         *
         * @param isOpen
         */
        fun openOrCloseWifiSmartButton(isOpen: Boolean = true)

        /**
         * open / close bluetooth smart button
         *
         * @param isOpen
         */
        fun openOrCloseBluetoothSmartButton(isOpen: Boolean = true)

        /**
         * enable or disable the button of searching devices
         *
         * @param enable
         */
        fun enableOrDisableSearchButton(enable: Boolean)

        /**
         * show pop dialog window for configuration failure
         *
         * @param type config type
         */
        fun showConfigFailDialog(type: Int)

        fun showSelectedGateway(name: String)

        fun showOpenLocationInfoDialog()

        fun showReopenLocationInfoDialog()

        /**
         * show pop dialog window for scan time out window
         */
        fun showScanTimeoutDialog()

        fun showConfigWifiTip()

        fun showLoading()

        fun showSearch()

        fun stopSearch()

        fun hideLoading()

        fun hideChooseGateway()

        fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean)

        fun hideBluetoothSmartButton()

        fun updateWifiConfig(isConfiged: Boolean)

        fun updateDeviceName(deviceConfigId: String, newName: String)

        /**
         * The presenter asks for permissions through the view. The result comes back to
         * onRequestPermissionsResult with the same requestCode.
         */
        fun requestPermissions(permissions: Array<String>, requestCode: Int)

        /**
         * The result comes back to onActivityResult with the same requestCode.
         */
        fun startActivityForResult(intent: Intent, requestCode: Int)

        fun showGwSubOverLimit(errorMsg: String)
    }

    interface ScanPresenter {
        fun startScanBlueTooth()

        fun stopScanBlueTooth()

        fun startScanGWDevice()

        fun startScanLightningDevice()

        fun stopAllScan()
    }

    /**
     * PermissionPresenter, ConfigPresenter and RoutePresenter all declare onActivityResult with
     * the same signature. So a Presenter implements it once, and that one override must handle
     * request codes from all three.
     */
    interface Presenter : ScanPresenter, ConfigPresenter, RoutePresenter, PermissionPresenter,
        DeviceOperatePresenter {
        fun startSearch()

        fun stopSearch()

        fun finishSearch()

        fun buildAndShowRect(configBean: DeviceScanConfigBean)

        fun onDestroy()
    }

    interface DeviceOperatePresenter {
        /**
         * bind sub-device which is searched before
         *
         * @param configBean DeviceScanConfigBean
         */
        fun bindNewDevice(configBean: DeviceScanConfigBean?)

        /**
         * reset device without warning information
         *
         */
        fun resetDevice()

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun resetDeviceToggle() {}

        /**
         * remove device after configuring
         *
         */
        fun removeSubDevices()
    }

    interface PermissionPresenter {
        /**
         * judge whether the location is available
         *
         * @return true if available, false otherwise
         */
        fun isLocationAvailable(): Boolean

        /**
         * judge whether the wifi is connected
         *
         * @return true if connected, false otherwise
         */
        fun isWifiConnected(): Boolean

        /**
         * judge whether the bluetooth is available
         *
         * @return true if available, false otherwise
         */
        fun isBluetoothAvailable(): Boolean

        /**
         * request permission of the location
         */
        fun requestLocationPermission()

        /**
         * request permission of the bluetooth
         */
        fun requestBluetoothPermission()

        /**
         * handle events after requesting permission of the location or bluetooth
         *
         * @param requestCode
         * @param permissions
         * @param grantResults
         */
        fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray
        )

        /**
         * reset the smart buttons and the search button
         */
        fun resetSmartButtonsAndSearchButton()

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    interface ConfigPresenter {
        fun startWifiConfig()
        fun startEZConfig()
        fun startFreePwdConfig()
        fun startGatewaySubDeviceConfig()
        fun startGatewayRouterConfig()
        fun startGatewayConfig(bean: DeviceScanConfigBean)
        fun startBleConfig(bean: DeviceScanConfigBean)
        fun startBleWifiConfig(bean: DeviceScanConfigBean)
        fun startMeshGatewayConfig(bean: DeviceScanConfigBean)
        fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String)
        fun startLightningConfig(bean: DeviceScanConfigBean)
        fun stopAllConfig()
        fun chooseGateway()
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }

    interface RoutePresenter {
        /**
         * open location settings page
         */
        fun openLocationSettingPage()

        /**
         * open wifi settings page
         */
        fun openWifiSettingPage()

        /**
         * open app settings page
         */
        fun openAppSettingPage()

        /**
         * open wifi choose page
         */
        fun openWifiChoosePage()

        /**
         * open add device page
         */
        fun openFindDevicePage()

        /**
         * open web page
         * @param type
         */
        fun openWebPage(type: Int)

        /**
         * open result page
         * @param type
         */
        fun openCompletePage(type: Int)

        /**
         * open help web page
         *
         * @param key
         */
        fun openHelpWebPage(key: String)

        fun openGatewayChoosePage(id: String)

        fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String)

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
