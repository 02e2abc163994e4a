/*
 * Guides the user onto a device's own Wi-Fi hotspot for AP-mode setup, then passes the router
 * token, SSID and password on to the configuration result screen. actionStart stores those three
 * values as intent extras, and initData reads them back, using an empty string for any that are
 * missing. The next button opens the system Wi-Fi settings. When the activity restarts afterwards,
 * checkSSID either moves on or offers a reconnect and a manual confirm. A Wifi callback registered
 * in initEvent can also move on; openNextPage unregisters it and finishes, and onDestroy
 * unregisters it too.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.extension.getSuitableAPList
import com.tuya.smart.deviceconfig.base.extension.startActivityWithAnim
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.base.view.WifiHotspotChooseView
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.utils.BindDeviceUtils
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiFilter
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiSortType
import com.tuya.smart.deviceconfig.viewutil.ActionSheet
import com.tuya.smart.deviceconfig.viewutil.GlobalProgress
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.adapter.RecycleViewDivider
import com.syteno.stencil.adapter.TextAdapter
import kotlinx.android.synthetic.main.config_wifi_activity_wifi_hotspot_tip.*

@SuppressLint("DefaultLocale")
class WifiHotspotTipActivity : DefaultBaseActivityImplWithPresenter<BasePresenter>() {

    companion object {

        /**
         * A null activity makes this a no-op. The extra keys must match the ones initData reads.
         */
        fun actionStart(activity: Activity?, token: String, ssid: String, password: String) {
            if (activity != null) {
                val intent = Intent(activity, WifiHotspotTipActivity::class.java)
                intent.putExtra("token", token)
                intent.putExtra("ssid", ssid)
                intent.putExtra("password", password)
                activity.startActivityWithAnim(intent)
            }
        }
    }

    // Filled from the "token" extra in initData; it stays empty if the extra is absent.
    private var mToken = ""

    private var mSSID = ""

    private var mPassword = ""
    // Set to true once the user has been sent to the system Wi-Fi settings by the next button.
    private var mChangeWifi = false
    private var mSelectedSSID: String? = null
    // On success it hides the full-page loading overlay and moves on. On failure it shows a toast,
    // hides the overlay and keeps the user on this screen.
    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onWifiConnectSuccess(ssid: String) {
            GlobalProgress.hideLoadingViewFullPage()
            openNextPage()
        }

        override fun onWifiConnectFail(ssid: String) {
            ToastUtil.showToast(this@WifiHotspotTipActivity, R.string.config_wifi_connect_failed)
            GlobalProgress.hideLoadingViewFullPage()
        }
    }

    override  fun getLayoutId(): Int {
        return R.layout.config_wifi_activity_wifi_hotspot_tip
    }

    override fun initData() {
        // The safe call plus elvis turns a missing intent or extra into an empty string, so these
        // fields are never null.
        mToken = intent?.getStringExtra("token") ?: ""
        mSSID = intent?.getStringExtra("ssid") ?: ""
        mPassword = intent?.getStringExtra("password") ?: ""
    }


    override fun initToolbar() {
        super.initToolbar()
        setDisplayLeftFirstIcon { finish() }
        hideTitleBarLine()
    }


    override fun initView() {
        rvSSID.layoutManager = LinearLayoutManager(this)
        val adapter = TextAdapter(this)
        adapter.setLayoutResId(R.layout.config_item_wifi_list_layout2)
        // The rows come from getSuitableAPList and are drawn with the second Wi-Fi list item
        // layout.
        adapter.setData(getSuitableAPList())
        rvSSID.adapter = adapter
        rvSSID.addItemDecoration(
            RecycleViewDivider(
                this,
                LinearLayoutManager.VERTICAL,
                R.drawable.config_item_recycle_line
            )
        )
        // Opening the settings stops this activity. Coming back triggers onRestart, which runs
        // checkSSID.
        mBtNext.setOnClickListener {
            Wifi.openWifiSetting()
            mChangeWifi = true
        }

        // Lets the user continue by hand, skipping the SSID check.
        tvConfirm.setOnClickListener {
            openNextPage()
        }
    }

    // Runs whenever the stopped activity comes back to the front, for example when returning from
    // the Wi-Fi settings.
    override fun onRestart() {
        super.onRestart()
        checkSSID()
    }

    override fun initEvent() {
        // Wifi is initialised before the callback is added, so connection events can reach this
        // screen.
        Wifi.init(application)
        Wifi.addWifiCallback(mWifiCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener keeps Wifi from holding or calling back into a destroyed activity.
        Wifi.removeWifiCallback(mWifiCallback)
    }

    // On return from the system Wi-Fi settings: continue if already on the device hotspot,
    // otherwise offer to reconnect or confirm manually.
    private fun checkSSID() {
        val wifiSSID = Wifi.getCurrentSsid()
        // An empty SSID, meaning no connection or one that could not be read, goes to the
        // reconnect branch.
        if (!TextUtils.isEmpty(wifiSSID)) {
            // Whether the phone is on the device hotspot is decided by BindDeviceUtils, not by
            // comparing SSIDs.
            if (BindDeviceUtils.isAPMode(this)) {
                openNextPage()
            } else {
                // Shows the confirm option and relabels the button so the user can try the
                // settings again or continue manually.
                tvConfirm.visibility = View.VISIBLE
                mBtNext.setText(getString(R.string.config_reconnect))
            }
        } else {
            tvConfirm.visibility = View.VISIBLE
            mBtNext.setText(getString(R.string.config_reconnect))
        }
    }

    private fun showHotspot() {
        val content = android.view.View.inflate(this, R.layout.config_wifi_hotspot_item, null)
        val actionSheet = ActionSheet(this)
        actionSheet.setContentView(content)
        actionSheet.show()

        val chooseView = content.findViewById<WifiHotspotChooseView>(R.id.mChooseView)
        chooseView.setSortType(WifiSortType.RSSI)
        chooseView.setFilter(WifiFilter.combineFilter(
            WifiFilter.notSuitableSSIDFilter,
            WifiFilter.rssiLevelLowFilter
        ))
        chooseView.populate()
        chooseView.setOnItemClickListener {
            actionSheet.dismiss()
            it?.let {
                if (Wifi.currentSSID() != it.ssid) {
                    GlobalProgress.showLoadingViewFullPage(this)
                    Wifi.connectWifi(it.ssid)
                } else {
                    openNextPage()
                }
                mSelectedSSID = it.ssid
            }
        }
    }

    private fun openNextPage() {
        // The arguments go in the order SSID, password, token, not the token-first order of this
        // activity's actionStart. The other arguments are null or 0, and the mode is AP.
        DeviceConfigAndResultActivity.actionStart(
            this,
            mSSID,
            mPassword,
            mToken,
            null,
            null,
            null,
            null,
            0,
            0,
            ConfigModeEnum.AP
        )
        // The listener is removed before finishing, so a late connect event cannot open the next
        // page a second time.
        Wifi.removeWifiCallback(mWifiCallback)
        finish()
    }
}
