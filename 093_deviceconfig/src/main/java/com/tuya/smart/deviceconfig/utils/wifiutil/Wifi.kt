/*
 * Wraps the system WifiManager in a singleton that connects to networks, reports the current SSID
 * and band, and keeps a per-SSID view of the latest scan. init must run first: it stores the
 * application and manager and builds the first scan view. Adding the first callback registers a
 * broadcast receiver. Its Wi-Fi events come back through the listener overrides, which rebuild the
 * scan maps and notify every callback. connectWifi enables a saved or newly added configuration
 * and starts a 5 s timer. A matching connected event reports success and cancels the timer;
 * otherwise the timer task reports failure and removes any configuration connectWifi added.
 */
package com.tuya.smart.deviceconfig.utils.wifiutil

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.sdk.TuyaSdk
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 *  WIFI 管理类
 *
 */
object Wifi: WifiReceiver.DefaultOnReceiveBroadcastListener() {

    private const val TAG = "WIFI MANAGER"
    /**
     * Wraps a value in double quotes, the form WifiConfiguration expects for SSID and
     * preSharedKey, so Home becomes "Home".
     */
    private const val FORMAT = "\"%s\""
    /**
     * 每 5s 扫描一次
     */
    private const val SCAN_INTERVAL = 5000L

    /**
     * Time connectWifi allows before ConnectFailTimerTask checks whether the requested network was
     * reached.
     */
    private const val CONNECT_TIMEOUT = 5000L
    const val EMPTY_SSID = ""
    /**
     * Placeholder the platform can report instead of a name; the SSID readers map it to
     * EMPTY_SSID.
     */
    private const val UNKNOWN_SSID = "<unknown ssid>"

    private lateinit var mApplication: Application
    private lateinit var mWifiManager: WifiManager
    private val mReceiver = WifiReceiver()
    private var mReceiverRegistered = false
    /**
     * Id of the configuration connectWifi added, or -1 when it reused a saved one, so the failure
     * path never removes a network it did not add.
     */
    private var mAddedNetworkId = -1
    /**
     * Both handlers use the no-argument constructor, so they post to the looper of the thread that
     * first initializes this object.
     */
    private val mScanHandler = Handler()
    private val mConnectHandler = Handler()
    /**
     * SSID of the pending connect; it is set to EMPTY_SSID once success is reported, so later
     * connect events do not report it again.
     */
    private var mLastConnectWifi: String? = null
    private var mSortType = WifiSortType.NONE
    private var mFilter: ((WifiScanResult) -> Boolean)? = null

    /**
     * Every SSID from the latest scan, unfiltered; the band and open-network queries read this
     * map.
     */
    private val mLastScanResult = HashMap<String, WifiScanResult>()
    /**
     * Copy of mLastScanResult after filtering and sorting, kept in insertion order; scanResult and
     * the scan callbacks hand out its live values view.
     */
    private val mLastSortFilterResult = LinkedHashMap<String, WifiScanResult>()
    /**
     * Copy-on-write, so a callback can add or remove callbacks while a dispatch loop iterates.
     */
    private val mWifiCallbacks = CopyOnWriteArrayList<WifiCallback>()

    /**
     * 必须先初始化
     * @param application Application
     */
    fun init(application: Application){
        // Repeat calls are ignored; before the first call, members that read mApplication or
        // mWifiManager throw UninitializedPropertyAccessException.
        if (!::mApplication.isInitialized) {
            mApplication = application
            mWifiManager = mApplication.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Receiver events come back through the overrides onWifiConnected, onWifiDisConnected
            // and onWifiScanResult.
            mReceiver.setOnReceiveBroadcastListener(this)
            combineScanResult()
        }
    }

    fun connectWifi(ssid: String, password: String? = "", type: WifiEncryptType = WifiEncryptType.OPEN) {
        mLastConnectWifi = ssid

        if (!mWifiManager.isWifiEnabled) {
            mWifiManager.isWifiEnabled = true
        }

        // A saved configuration with this SSID is preferred, and mAddedNetworkId is cleared so a
        // later timeout leaves the saved network in place.
        mWifiManager.configuredNetworks?.forEach {
            if (isWifiAvailable(it, ssid)) {
                mAddedNetworkId = -1
                mWifiManager.enableNetwork(it.networkId, true)
                startConnectFailTimer()
                return@connectWifi
            }
        }

        val newWifiConfiguration = WifiConfiguration().apply {
            SSID = String.format(FORMAT, ssid)
            // Open networks get KeyMgmt.NONE; any other type is set up with a quoted pre-shared
            // key.
            if (type == WifiEncryptType.OPEN) {
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            } else {
                preSharedKey = String.format(FORMAT, password)
            }
        }
        // The id from addNetwork is kept so dispatchWifiConnectFail can remove this configuration
        // if the connect times out.
        mAddedNetworkId = mWifiManager.addNetwork(newWifiConfiguration)
        mWifiManager.enableNetwork(mAddedNetworkId, true)
        startConnectFailTimer()
    }

    fun addWifiCallback(wifiCallback: WifiCallback) {
        // The receiver is registered when a callback is added and it is not registered yet.
        if (!mReceiverRegistered) {
            registerReceiver()
        }
        mWifiCallbacks.add(wifiCallback)
    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        mWifiCallbacks.remove(wifiCallback)
        // Removing the last callback unregisters the receiver, so no events arrive until
        // addWifiCallback is called again.
        if (mWifiCallbacks.isEmpty()) {
            unRegisterReceiver()
        }
    }

    /**
     * Reads WifiManager from the SDK application instead of mWifiManager, so it works before init;
     * a null service lookup throws NullPointerException.
     */
    fun isEnabled(): Boolean {
        return ((TuyaSdk.getApplication()
                .applicationContext.getSystemService(
                    Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled) ?: throw NullPointerException()
    }

    fun enableWifi()  {
        mWifiManager.isWifiEnabled = true
    }

    fun currentSSID(): String {
        val info = mWifiManager.connectionInfo
        // Only a completed supplicant association counts; while associating or disconnected, the
        // result is EMPTY_SSID.
        if (info != null
            && !TextUtils.isEmpty(info.ssid)
            && info.supplicantState == SupplicantState.COMPLETED) {
            var ssid = info.ssid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The regex strips only the leading and trailing quote, so "Home" becomes Home
                // while quotes inside the name stay.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replace("^\"|\"$".toRegex(), "")
                }
            }
            if (UNKNOWN_SSID.equals(ssid, ignoreCase = true)) {
                return EMPTY_SSID
            } else {
                return ssid
            }
        } else {
            return EMPTY_SSID
        }
    }

    /**
     * Same steps as currentSSID, but the manager comes from the SDK application, so init is not
     * needed.
     */
    fun getCurrentSsid(): String {
        val wifiManager = TuyaSdk.getApplication().applicationContext
            .getSystemService(
                    Context.WIFI_SERVICE
            ) as WifiManager?

        val info = wifiManager?.connectionInfo
        if (info != null
            && !TextUtils.isEmpty(info.ssid)
            && info.supplicantState == SupplicantState.COMPLETED) {
            var ssid = info.ssid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.replace("^\"|\"$".toRegex(), "")
                }
            }
            if (UNKNOWN_SSID.equals(ssid, ignoreCase = true)) {
                return EMPTY_SSID
            } else {
                return ssid
            }
        } else {
            return EMPTY_SSID
        }
    }

    fun isWifi5G(): Boolean {
        val wifiManager = TuyaSdk.getApplication().applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager?

        val info = wifiManager?.connectionInfo ?: return false

        var freq = 0
        // Above LOLLIPOP the connection reports its frequency directly; older versions look up the
        // connected SSID in the scan results.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            freq = info.frequency
        } else {
            val ssid = info.ssid
            if (ssid.length > 2) {
                // Drops the first and last character, the surrounding quotes, before comparing
                // with scan SSIDs; an SSID of two characters or fewer leaves freq at 0.
                val ssidTemp = ssid.substring(1, ssid.length - 1)

                val wifiList = wifiManager.scanResults
                for (scanResult in wifiList) {
                    if (scanResult.SSID == ssidTemp) {
                        freq = scanResult.frequency
                        break
                    }
                }
            }
        }

        // Frequency is in MHz: 5180 falls in 4901..5899 and returns true, 2437 returns false, and
        // an unmatched SSID leaves 0 and returns false.
        return if (4901 <= freq && 5899 >= freq) {
            true
        } else {
            false
        }
    }

    fun currentSSIDIsConnected(): Boolean {
        val info = mWifiManager.connectionInfo
        return info.supplicantState == SupplicantState.COMPLETED
    }

    /**
     * Rebuilds both maps from the platform's cached scan results first; the returned collection is
     * a live view that the next rebuild clears and refills.
     */
    fun scanResult(): MutableCollection<WifiScanResult> {
        combineScanResult()

        return mLastSortFilterResult.values
    }

    fun refreshWifi() {
        mWifiManager.startScan()
    }

    /**
     * Looks the SSID up in the unfiltered map, so the filter has no effect, and an SSID absent
     * from the last scan yields false. A null argument falls back to the current SSID.
     */
    @JvmOverloads
    fun is5G(ssid: String? = currentSSID()): Boolean {
        val key = ssid ?: currentSSID()
        return mLastScanResult[key]?.is5G() ?: false
    }

    fun is24G(ssid: String? = currentSSID()): Boolean {
        val key = ssid ?: currentSSID()
        return mLastScanResult[key]?.is24G() ?: false
    }

    fun is245G(ssid: String? = currentSSID()): Boolean {
        val key = ssid ?: currentSSID()
        return mLastScanResult[key]?.is245G() ?: false
    }

    fun isOpenWifi(ssid: String = currentSSID()): Boolean {
        return mLastScanResult[ssid]?.isOpenWifi() ?: false
    }

    fun openWifiSetting() {
        Intent(Settings.ACTION_WIFI_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK is required to start an activity from the Application context, and the
            // resolve check skips the start when no settings activity exists.
            if (resolveActivity(mApplication.packageManager) != null) {
                mApplication.startActivity(this)
            }
        }
    }

    /**
     * True when any SSID from the last scan passes BindDeviceUtils.isSuitableAP and has a signal
     * level of 2 or more.
     */
    fun hasSuitableWifi(): Boolean {
        mLastScanResult.values.forEach {
            if (BindDeviceUtils.isSuitableAP(mApplication, it.ssid)
                    && it.getRssiLevel() >= 2) {
                return true
            }
        }
        return false
    }

    fun setSortType(sortType: WifiSortType) {
        mSortType = sortType
    }

    fun setFilter(filter: (WifiScanResult) -> Boolean) {
        mFilter = filter
    }

    fun stopScanWifi() {
        // The receiver is unregistered only when it is registered; adding a callback registers
        // it again.
        mScanHandler.removeCallbacks(mScanRunnable)
        unRegisterReceiver()
    }

    /**
     * The changed notification goes out first; success is reported only if the current SSID equals
     * the pending request.
     */
    override fun onWifiConnected() {
        dispatchWifiChanged()
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() = dispatchWifiChanged()

    override fun onWifiScanResult() {
        combineScanResult()
        dispatchUpdateScanResult()
    }

    private fun resetSortAndFilter() {
        mSortType = WifiSortType.NONE
        mFilter = WifiFilter.noneFilter
    }

    private fun startConnectFailTimer() {
        // Clearing first means a repeated connectWifi restarts the 5 s window instead of leaving
        // an earlier timer pending.
        mConnectHandler.removeCallbacksAndMessages(null)
        mConnectHandler.postDelayed(ConnectFailTimerTask, CONNECT_TIMEOUT)
    }

    /**
     * Wi-Fi 是否可用
     * @param config WifiConfiguration WifiConfiguration
     * @param connectSSID 要连接的 Wi-Fi SSID
     * @return Boolean true Wi-Fi 可用，否则为 false
     */
    private fun isWifiAvailable(config: WifiConfiguration?, connectSSID: String): Boolean {
        if (TextUtils.isEmpty((config?.SSID))) return false
        // Saved SSIDs carry quotes, so every quote is removed before comparing; a configuration
        // with DISABLED status never matches.
        return connectSSID == config?.SSID?.replace("\"", "")
            && config?.status != WifiConfiguration.Status.DISABLED
    }

    private fun dispatchWifiConnectSuccess() {
        // With no pending request, mLastConnectWifi is EMPTY_SSID or null, so connected events
        // outside a connect call report nothing.
        if (currentSSID() == mLastConnectWifi &&
            mLastConnectWifi != EMPTY_SSID) {
            mWifiCallbacks.forEach { it.onWifiConnectSuccess(mLastConnectWifi ?: throw NullPointerException()) }
            mConnectHandler.removeCallbacksAndMessages(null)
            mLastConnectWifi = EMPTY_SSID
        }
    }

    internal fun dispatchWifiConnectFail() {
        // Runs when the timeout expires and the current SSID differs from the requested one, or
        // the link is not yet COMPLETED. It then drops the configuration that connectWifi added,
        // so the next connectWifi adds a fresh one.
        if (currentSSID() != mLastConnectWifi || !currentSSIDIsConnected()) {
            mWifiCallbacks.forEach { it.onWifiConnectFail(mLastConnectWifi ?: throw NullPointerException()) }
            val wifiConfigurationList = mWifiManager.configuredNetworks
            // only the first matching configuration is removed
            wifiConfigurationList?.firstOrNull { it.networkId == mAddedNetworkId && mLastConnectWifi == it.SSID.replace("\"", "") }
                ?.let { mWifiManager.removeNetwork(it.networkId) }
            mConnectHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun dispatchUpdateScanResult() {
        mWifiCallbacks.forEach { it.onUpdateScanResult(mLastSortFilterResult.values) }
    }

    private fun dispatchWifiChanged() {
        mWifiCallbacks.forEach { it.onWifiChanged(currentSSID()) }
    }

    private fun getConfiguration(): WifiConfiguration? {
        val currentSsid = currentSSID()
        val networks = mWifiManager.configuredNetworks
        if(currentSsid.isNotEmpty()){
            networks?.forEach {
                if (currentSsid == it.SSID.replace("\"", "")) {
                    return@getConfiguration it
                }
            }
        }
        return null
    }

    /**
     * 开始扫描Wi-Fi
     *
     */
    private fun startScanWifi() {
        combineScanResult()
        mScanHandler.postDelayed(mScanRunnable, 0L)
    }

    private fun combineScanResult() {
        // Both maps are cleared first, so without location permission the scan view is empty
        // rather than stale.
        mLastScanResult.clear()
        mLastSortFilterResult.clear()

        // 没有获取定位权限，不能获取 WIFI 列表
        if (PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, mApplication).not()
            && PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION, mApplication).not()
        ) {
            return
        }

        val results = mWifiManager.scanResults
        for (result in results) {
            // Entries with an empty SSID are skipped.
            if (TextUtils.isEmpty(result.SSID)) continue

            // Several access points may share an SSID; they collapse into one entry that receives
            // each one's frequency and level in scan order.
            if(mLastScanResult[result.SSID] == null) {
                mLastScanResult[result.SSID] = WifiScanResult(result.SSID, result.capabilities)
            }
            mLastScanResult[result.SSID]?.setFrequency(result.frequency)
            mLastScanResult[result.SSID]?.setLevel(result.level)
        }

        // Filtering and sorting work on the copy, so mLastScanResult keeps every SSID.
        mLastSortFilterResult.putAll(mLastScanResult)
        filterScanResultIfNeed()
        sortScanResultIfNeed()
    }

    private fun sortScanResultIfNeed() = WifiSort.sort(mSortType, mLastSortFilterResult)

    /**
     * The filter is an exclusion test: entries for which it returns true are removed through the
     * iterator, which avoids ConcurrentModificationException. A null filter keeps everything.
     */
    private fun filterScanResultIfNeed() =
        mFilter?.let { filter ->
            val each = mLastSortFilterResult.iterator()
            while (each.hasNext()) {
                if(filter(each.next().value)) {
                    each.remove()
                }
            }
        }

    private fun registerReceiver() {
        // The flag keeps registration and unregistration paired, since unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        if (mReceiverRegistered) return
        mReceiverRegistered = true
        val intentFilter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        }
        mApplication.registerReceiver(mReceiver, intentFilter)
    }

    private fun unRegisterReceiver() {
        if (!mReceiverRegistered) return
        mReceiverRegistered = false
        mApplication.unregisterReceiver(mReceiver)
    }

    /**
     * Starts a scan and rebuilds the maps when the start succeeds, then reschedules itself every 5
     * s; without CHANGE_WIFI_STATE it stops rescheduling.
     */
    private val mScanRunnable = object : Runnable {
        override fun run() {
            if (PermissionUtil.hasPermission(Manifest.permission.CHANGE_WIFI_STATE, mApplication)){
                if (mWifiManager.startScan()) {
                    combineScanResult()
                }
                mScanHandler.postDelayed(this, SCAN_INTERVAL)
            }
        }
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface WifiCallback {
        fun onWifiConnectSuccess(ssid: String) {}
        fun onWifiConnectFail(ssid: String) {}
        fun onWifiChanged(ssid: String) {}
        fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {}
    }
}
