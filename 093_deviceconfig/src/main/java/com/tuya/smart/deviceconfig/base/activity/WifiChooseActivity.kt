/*
 * Lets the user pick a Wi-Fi network from filtered, sorted scan results and returns its SSID to
 * the caller. initView sets up the Wifi helper and a non-scrolling list. initEvent sets the filter
 * and sort order, shows the current results and registers mWifiCallback, so later scans refresh
 * the same mScanResults list that the adapter reads. Tapping a row finishes with RESULT_OK and the
 * SSID under RESULT_WIFI_CHOOSE, while the other-Wi-Fi link opens system settings and closes this
 * page; onDestroy unregisters the callback.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.adapter.WifiChooseAdapter
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiFilter
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiScanResult
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiSortType
import com.syteno.stencil.utils.ActivityUtils

class WifiChooseActivity : DefaultBaseActivityImplWithPresenter<BasePresenter>() {
    private val mScanResults = arrayListOf<WifiScanResult>()
    /**
     * The adapter keeps this exact list, so updates must change it in place rather than replace
     * it.
     */
    private val mAdapter = WifiChooseAdapter(mScanResults)

    override fun getLayoutId() = R.layout.config_wifi_activity_wifi_choose

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.config_wifi_switch_wifi_title)
        setDisplayLeftFirstIcon { finish() }
    }

    override fun initView() {
        super.initView()
        Wifi.init(application)

        // The RecyclerView itself never scrolls vertically with this layout manager.
        findViewById<RecyclerView>(R.id.rvWifi).layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rvWifi).adapter = mAdapter
    }

    override fun initEvent() {
        super.initEvent()
        // Three filters are combined, and the last one is inverted through reverseFilter.
        Wifi.setFilter(
            WifiFilter.combineFilter(
                WifiFilter.fiveGAndEapFilter,
                WifiFilter.passwordNotRightFilter,
                WifiFilter.reverseFilter(WifiFilter.notSuitableSSIDFilter)
            )
        )
        Wifi.setSortType(WifiSortType.FREQUENCY_RSSI)
        // Showing the already available results before registering the callback fills the list at
        // once instead of waiting for the next scan.
        onScanResultChange(Wifi.scanResult())
        Wifi.addWifiCallback(mWifiCallback)
        findViewById<TextView>(R.id.tvOtherWifi).setOnClickListener {
            Wifi.openWifiSetting()
            finish()
        }
        // Attached whether or not results exist yet, so networks that a later scan lists can be
        // picked too.
        mAdapter.setOnClickListener { position ->
            val intent = Intent()
            // An out-of-range position still returns RESULT_OK but with no SSID extra, so callers
            // must handle a missing value.
            if (mScanResults.size > position)
                intent.putExtra("Result_Wifi_Choose", mScanResults[position].ssid)
            setResult(Activity.RESULT_OK, intent)
            ActivityUtils.back(this)
        }
    }

    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            onScanResultChange(scanResults)
        }
    }

    /**
     * clear followed by addAll keeps the list reference the adapter holds, and
     * notifyDataSetChanged redraws every row.
     */
    private fun onScanResultChange(scanResults: Collection<WifiScanResult>) {
        mScanResults.clear()
        mScanResults.addAll(scanResults)
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops later scan updates from reaching this destroyed activity's
        // list and adapter.
        Wifi.removeWifiCallback(mWifiCallback)
    }


    companion object {
        /**
         * This is the same string as the literal key used when the result intent is built.
         */
        const val RESULT_WIFI_CHOOSE = "Result_Wifi_Choose"

        fun actionStart(context: Context?) {
            context ?: return
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // Either branch uses startActivity, not startActivityForResult, so the launching
            // context receives no result from this path.
            if (context is Activity) {
                context.startActivity(Intent(context, WifiChooseActivity::class.java))
            } else context.startActivity(Intent(
                context,
                WifiChooseActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
