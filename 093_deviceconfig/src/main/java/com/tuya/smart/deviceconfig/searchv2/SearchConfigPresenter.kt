/*
 * Coordinates a device search-and-pairing screen: it holds the shared search state and hands the
 * work to five sub-presenters for permissions, routing, scanning, pairing and device operations.
 * Each sub-presenter gets this object as its host, so all of them share the same found-device map
 * and the success and error lists. Handler messages go to four of the sub-presenters in a fixed
 * order. Search start and the on-screen placement of found devices run one at a time on a
 * single-thread executor. startSearch arms a Wi-Fi tip timer and a scan timeout, and finishSearch
 * picks the next page from the number of devices found and, when there is one, its type.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Message
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.getScreenWidth
import com.tuya.smart.deviceconfig.searchv2.presenter.ConfigPresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.DeviceOperatePresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.PermissionPresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.RoutePresenter
import com.tuya.smart.deviceconfig.searchv2.presenter.ScanPresenter
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.utils.PreferencesGlobalUtil
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SearchConfigPresenter(val mContext: Context, val mView: Contract.View) : BasePresenter(), Contract.HostPresenter {

    override val mModel = SearchConfigModel(mContext, mHandler)

    //本次搜索发现的设备
    override val mDevMap = HashMap<String, DeviceScanConfigBean>()

    //入网成功的设备
    override val mConfigSuccessDevices = ArrayList<DeviceBean>()

    //入网失败的设备
    override val mConfigErrorDevices = ArrayList<TyDeviceActiveLimitBean>()

    override val mBindSubDevices = ArrayList<String>()

    private val mPermissionPresenter: PermissionPresenter
    private val mRouterPresenter: RoutePresenter
    private val mScanPresenter: ScanPresenter
    private val mConfigPresenter: ConfigPresenter
    private val mDeviceOperatePresenter: DeviceOperatePresenter

    //展示设备的坐标
    internal val mDevRectangles = ArrayList<Rect?>()
    /**
     * Has one worker thread, so search starts and rectangle placements run one at a time in the
     * order they were submitted.
     */
    private val mSingleExecutor: ExecutorService

    /**
     * Every sub-presenter receives this object as its host, which is how they reach the shared
     * device map and result lists.
     */
    init {
        mPermissionPresenter = PermissionPresenter(mContext, mView, this)
        mRouterPresenter = RoutePresenter(mContext, mView, this)
        mScanPresenter = ScanPresenter(mContext, mView, this)
        mConfigPresenter = ConfigPresenter(mContext, mView, this)
        mDeviceOperatePresenter = DeviceOperatePresenter(mContext, mView, this)
        mSingleExecutor = Executors.newSingleThreadExecutor()
    }


    /**
     * Every message goes to the scan, route, config and device-operate presenters in that order,
     * and true is always returned. The permission presenter never sees these messages.
     */
    override fun handleMessage(msg: Message): Boolean {
        mScanPresenter.handleMessage(msg);
        mRouterPresenter.handleMessage(msg);
        mConfigPresenter.handleMessage(msg);
        mDeviceOperatePresenter.handleMessage(msg)
        return true
    }

    // 请求地理位置权限
    override fun requestLocationPermission() {
        mPermissionPresenter.requestLocationPermission()
    }

    // 请求蓝牙开关权限
    override fun requestBluetoothPermission() {
        mPermissionPresenter.requestBluetoothPermission()
    }


    override fun openLocationSettingPage() {
        mRouterPresenter.openLocationSettingPage()
    }

    override fun openWifiSettingPage() {
        mRouterPresenter.openWifiSettingPage()
    }

    override fun openAppSettingPage() {
        mRouterPresenter.openAppSettingPage()
    }

    override fun openWifiChoosePage() {
        mRouterPresenter.openWifiChoosePage()
    }

    override fun openWebPage(type: Int) {
        mRouterPresenter.openWebPage(type)
    }


    override fun openFindDevicePage() {
        mRouterPresenter.openFindDevicePage()
    }

    override fun openSubMeshResultPage(configBean: DeviceScanConfigBean, meshType: String) {
        mRouterPresenter.openSubMeshResultPage(configBean, meshType)
    }


    override fun openHelpWebPage(key: String) {
        mRouterPresenter.openHelpWebPage(key)
    }

    override fun openCompletePage(type: Int) {
        mRouterPresenter.openCompletePage(type)
    }

    override fun openGatewayChoosePage(id: String) {
        mRouterPresenter.openGatewayChoosePage(id)
    }

    override fun chooseGateway() {
        mConfigPresenter.chooseGateway()
    }


    override fun resetSmartButtonsAndSearchButton() {
        mPermissionPresenter.resetSmartButtonsAndSearchButton()
    }


    /**
     * The worker first stops any running search, then resets the Wi-Fi token and starts the scans
     * and the pairing modes, so a repeated call restarts cleanly. The handler work after it runs
     * on the calling thread and may happen before the worker task does.
     */
    override fun startSearch() {
        mSingleExecutor.execute(Runnable {
            // Looper.prepare throws if the thread already has a Looper. The single worker thread
            // persists across calls, so the check keeps later calls from failing.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            stopSearch()
            l("startSeatch")
            mModel.resetWifiToken()
            startScanBlueTooth()
            startScanGWDevice()
            startScanLightningDevice()
            startWifiConfig()
            startGatewaySubDeviceConfig()
        })
        // Clears every pending callback, including timers from an earlier search. Each call
        // therefore restarts both timers: the Wi-Fi tip at 10 s and the timeout window at 90 s.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed({ this.onShowWifiConfigTip() }, WIFI_TIME_OUT)
        mHandler.postDelayed({ this.onShowTimeoutWindow() }, SCAN_TIME_OUT)
    }

    override fun stopSearch() {
        l("stopSearch")
        stopAllScan()
        stopAllConfig()
    }

    /**
     * Runs on the executor, so two new devices can never be placed against an outdated list of
     * rectangles.
     */
    override fun buildAndShowRect(configBean: DeviceScanConfigBean) {
        mSingleExecutor.execute(Runnable {
            // 随机生成一个不与已展示设备重叠的位置
            var rec: Rect? = buildRect()
            var attempts = 1
            // The loop ends once buildRect returns null, which happens when the list holds
            // MAX_DEVICE (11) entries, or with null after MAX_RECT_ATTEMPTS tries.
            while (rec != null && intersect(rec)) {
                rec = if (attempts++ < MAX_RECT_ATTEMPTS) buildRect() else null
            }
            if (rec != null) {
                val finalRect = rec
                runOnUiThread { mView.notifyFindNewDevice(finalRect, configBean) }
            }
            // The rectangle is added even when it is null, so a device that found no spot still
            // uses up one of the MAX_DEVICE slots.
            mDevRectangles.add(rec)
        })
    }

    /**
     * If the map has two or more devices, the device list page opens. If it has exactly one, that
     * device's deviceType picks the pairing path. If it is empty, no page opens. In every case
     * scanning and pairing then stop and the device toggle is reset. For example, one entry with
     * deviceType 6 starts Wi-Fi setup over Bluetooth.
     */
    override fun finishSearch() {
        if (mDevMap.size > 1) {
            openFindDevicePage()
        } else {
            mDevMap.values.firstOrNull()?.let {
                when (it.deviceType) {
                    1 -> {
                        //直连设备
                        bindNewDevice(it)
                    }
                    2 -> {
                        //BLE设备
                        startBleConfig(it)
                    }
                    3 -> {
                        //Zigbee 星形 star
                        startGatewayConfig(it)
                    }
                    4 -> {
                        //Zigbee 网型 mesh
                        startMeshGatewayConfig(it)
                    }
                    5 -> {
                        //蓝牙Mesh子设备
                        if (it.configStatus == 4097) {
                            startSubMeshConfig(it, BLUE_MESH)
                        } else {
                            openSubMeshResultPage(it, BLUE_MESH)
                        }
                    }
                    6 -> {
                        //通用蓝牙Wi-Fi设备
                        startBleWifiConfig(it)
                    }
                    7 -> {
                        //泰凌微Mesh子设备
                        if (it.configStatus == 4097) {
                            startSubMeshConfig(it, SINGLE_MESH)
                        } else {
                            openSubMeshResultPage(it, SINGLE_MESH)
                        }
                    }
                    8 -> {
                        //WIFI设备
                        addAndOpenCompletePage(it)
                    }
                    9 -> {
                        //闪电
                        startLightningConfig(it)
                    }
                    else -> {
                    }
                }
            }
        }
        stopAllScan();
        stopAllConfig();
        mDeviceOperatePresenter.resetDeviceToggle()
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mPermissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The config presenter handles each result before the route presenter does.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mConfigPresenter.onActivityResult(requestCode, resultCode, data)
        mRouterPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        mPermissionPresenter.onDestroy()
        mScanPresenter.onDestroy()
        mRouterPresenter.onDestroy()
        mModel.onDestroy()
        mDeviceOperatePresenter.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        // shutdown lets tasks already queued finish but refuses new ones. After this, a call to
        // startSearch or buildAndShowRect would throw RejectedExecutionException from execute.
        mSingleExecutor.shutdown()
    }


    override fun startEZConfig() {
        mConfigPresenter.startEZConfig();
    }

    override fun startFreePwdConfig() {
        mConfigPresenter.startFreePwdConfig();
    }

    override fun startGatewaySubDeviceConfig() {
        mConfigPresenter.startGatewaySubDeviceConfig();
    }

    override fun startGatewayRouterConfig() {
        mConfigPresenter.startGatewayRouterConfig();
    }

    override fun startGatewayConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startGatewayConfig(bean);
    }

    override fun startBleConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startBleConfig(bean);
    }

    override fun startBleWifiConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startBleWifiConfig(bean);
    }

    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startMeshGatewayConfig(bean);
    }

    override fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String) {
        mConfigPresenter.startSubMeshConfig(bean, type);
    }

    override fun startLightningConfig(bean: DeviceScanConfigBean) {
        mConfigPresenter.startLightningConfig(bean);
    }

    override fun startScanGWDevice() {
        mScanPresenter.startScanGWDevice()
    }

    override fun startScanLightningDevice() {
        mScanPresenter.startScanLightningDevice()
    }

    override fun startScanBlueTooth() {
        mScanPresenter.startScanBlueTooth()
    }

    override fun stopScanBlueTooth() {
        mScanPresenter.stopScanBlueTooth()
    }

    override fun stopAllScan() {
        mScanPresenter.stopAllScan()
    }

    override fun startWifiConfig() {
        mConfigPresenter.startWifiConfig()
    }

    override fun stopAllConfig() {
        mConfigPresenter.stopAllConfig()
    }

    override fun isLocationAvailable(): Boolean {
       return mPermissionPresenter.isLocationAvailable()
    }

    override fun isWifiConnected(): Boolean {
        return mPermissionPresenter.isWifiConnected()
    }

    override fun isBluetoothAvailable(): Boolean {
        return mPermissionPresenter.isBluetoothAvailable()
    }

    override fun bindNewDevice(configBean: DeviceScanConfigBean?) {
        mDeviceOperatePresenter.bindNewDevice(configBean);
    }


    override fun resetDeviceToggle() {
        mDeviceOperatePresenter.resetDeviceToggle()
    }

    override fun resetDevice() {
        mDeviceOperatePresenter.resetDevice();
    }

    override fun removeSubDevices() {
        mDeviceOperatePresenter.removeSubDevices();
    }

    /**
     * Returns at the first stored rectangle that overlaps rec. Null entries are skipped, so a
     * device with no position blocks nothing.
     */
    internal fun intersect(rec: Rect): Boolean {
        for (rect in mDevRectangles) {
            if (rect != null) {
                if (rec.intersect(rect)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * left is drawn from [0, screenWidth minus the display width in px) and top from [0, (280 −
     * 86) dp in px). For example, if dp2px(60) is 180 and dp2px(194) is 582 on a 1080 px screen,
     * left falls in 0..899 and top in 0..581. Random.nextInt throws if its bound is not positive,
     * as it would on a screen narrower than the display width.
     */
    internal fun buildRect(): Rect? {
        if (mDevRectangles.size >= MAX_DEVICE) {
            return null
        }
        val screenWidth: Int = mContext.getScreenWidth()
        val left = Random().nextInt(screenWidth - dp2px(DEVICE_DISPLAY_WIDTH.toFloat(), mContext))
        val top = Random().nextInt(dp2px((DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT).toFloat(), mContext))
        return Rect(left, top, left + dp2px(DEVICE_DISPLAY_WIDTH.toFloat(), mContext), top + dp2px(DEVICE_DISPLAY_HEIGHT.toFloat(), mContext))
    }

    /**
     * A device bean takes precedence over an error bean. The matching list is cleared first, so
     * the complete page sees only this one device, and the page is opened even when both beans are
     * null.
     */
    private fun addAndOpenCompletePage(configBean: DeviceScanConfigBean) {
        if (configBean.getDeviceBean() != null) {
            mConfigSuccessDevices.clear()
            mConfigSuccessDevices.add(configBean.getDeviceBean())
        } else if (configBean.getErrorRespBean() != null) {
            mConfigErrorDevices.clear()
            mConfigErrorDevices.add(configBean.getErrorRespBean())
        }
        mRouterPresenter.openCompletePage(8)
    }


    /**
     * The tip shows only if nothing has been found yet and either there is no current SSID or no
     * password is saved under the key for that SSID.
     */
    private fun onShowWifiConfigTip() {
        val ssid = Wifi.getCurrentSsid()
        val pwd = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + ssid) ?: ""
        if (mDevMap.isEmpty() && (ssid == "" || pwd.length == 0)) {
            mView.showConfigWifiTip()
        }
    }

    /**
     * Runs only if no device was found and the host is ConfigAllDMSActivity. The dialog needs the
     * search fragment to be in front, but scanning and pairing stop regardless of which fragment
     * is showing.
     */
    private fun onShowTimeoutWindow() {
        if (mDevMap.isEmpty() && mContext is ConfigAllDMSActivity) {
            if (mContext.getCurrentFragment() is SearchConfigFragment) {
                mView.showScanTimeoutDialog()
            }
            mScanPresenter.stopAllScan();
            mConfigPresenter.stopAllConfig();
        }
    }


    companion object {
        /**
         * These are request codes for the activity and permission results that go to the
         * sub-presenters; 4097 to 4106 run in sequence, and location permission uses 4113.
         */
        const val REQUEST_OPEN_BLUETOOTH = 4097
        const val REQUEST_OPEN_GPS = 4098
        const val REQUEST_OPEN_APP_DETAIL = 4099
        const val REQUEST_OPEN_WIFI_CHOOSE = 4100
        const val REQUEST_OPEN_CONFIG_BLE = 4101
        const val REQUEST_OPEN_CONFIG_GATEWAY = 4102
        const val REQUEST_OPEN_CONFIG_MESH_GATEWAY = 4103
        const val REQUEST_OPEN_CONFIG_SUB_MESH = 4104
        const val REQUEST_OPEN_COMPLETE_PAGE = 4105
        const val REQUEST_OPEN_GATEWAY_CHOOSE = 4106
        const val REQUEST_PERMISSION_LOCATION = 4113
        /**
         * These are sizes in dp used by buildRect. Positions stay inside a band 280 dp tall, and
         * each rectangle is 60 dp wide and 86 dp tall.
         */
        const val DEVICE_DISPLAY_RANGE = 280
        const val DEVICE_DISPLAY_WIDTH = 60
        const val DEVICE_DISPLAY_HEIGHT = 86
        const val MESH_CONFIG_ID = "config_id"
        const val MESH_DATA = "data"
        const val MESH_OPERATE_TYPE = "type"
        const val MESH_OPERATE_TYPE_CONFIG = 0
        const val MESH_OPERATE_TYPE_SEE_RESULT = 1
        const val MESH_DEVICE_TYPE = "mesh_type"
        const val SINGLE_MESH = "sigmesh"
        const val BLUE_MESH = "bluemesh"
        const val ROUTER_MESH_GATEWAY = "meshGwDialogConfig"
        const val ROUTER_SUB_MESH = "meshDialogConfig"
        const val CONFIG_TYPE = "config_type"
        const val UUID = "key_uuid"
        const val WEB_PAGE = "tuyaweb"
        const val URI = "Uri"
        const val FAQ = "faq"
        const val NULL = "NULL"
        const val MESH_FOUR = "mesh4"
        const val NETWORK = "network"
        const val CONFIG_ID = "config_id"
        const val CONFIG_DATA = "config_data"
        const val DEVICE_ID = "devId"
        const val KEY_UUID = "key_uuid"
        const val KEY_MSG = "key_msg"
        const val KEY_DEVICE_NAME = "key_deviceName"
        const val KEY_DEVICE_ID = "key_deviceId"
        const val KEY_ERROR_CODE = "key_error_code"
        const val KEY_ERROR_MSG = "key_error_msg"
        const val KEY_ERROR_DEVID = "key_error_devId"
        const val KEY_ERROR_ICONURL = "key_error_iconUrl"
        const val KEY_ERROR_NAME = "key_error_name"
        const val DEVICE_ALREADY_BIND = "DEVICE_ALREADY_BIND"
        const val GUEST_NOT_SUPPORT_STRONG_BIND = "GUEST_NOT_SUPPORT_STRONG_BIND"
        /**
         * These are delays in milliseconds, armed by startSearch: 10 s for the Wi-Fi tip and 90 s
         * for the timeout window.
         */
        const val WIFI_TIME_OUT: Long = 10000
        const val SCAN_TIME_OUT: Long = 90000
        const val SUCCESS_DATA = "success_data"
        /**
         * buildRect returns null once mDevRectangles holds this many entries, null entries
         * included.
         */
        const val MAX_DEVICE = 11
        /**
         * Random positions tried for one device before it is shown without a position.
         */
        const val MAX_RECT_ATTEMPTS = 100

        /**
         * Writes a debug log line under a fixed tag for this class.
         */
        fun l(msg: String) {
            L.d("SearchConfigPresenterHFW", msg)
        }
    }
}
