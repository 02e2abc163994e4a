/*
 * Shows the camera's current Wi-Fi network and lists other networks it can switch to, for the
 * device mDevId. onCreate draws the current network from the "signal" and "name" intent extras and
 * asks the presenter for the list. The presenter answers through updateList, which drops the
 * current network and installs a fresh adapter. Tapping a row or the footer opens
 * ConnectNetworkActivity for a result. onActivityResult then either closes this screen with the
 * success code or reloads the list, and each load is bracketed by showLoading and the hideLoading
 * at the end of updateList.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.camera.wifiswitch.R
import com.tuya.smart.camera.wifiswitch.adapter.WifiListAdapter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.presenter.WifiSwitchPresenter
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiSwitchView
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon
import com.syteno.stencil.utils.ActivityUtils

/**
 *
 * @description  wifi切换
 * <p>
 */
class WifiSwitchActivity : BaseWifiActivity(), IWifiSwitchView {


    /**
     * Created on first access, the getWifiList call in onCreate, so mDevId is read at that moment.
     */
    private val mPresenter by lazy {
        WifiSwitchPresenter(this, this, mDevId)
    }

    /**
     * A toolbar text view reused as the refresh button; it is looked up lazily because it only
     * exists after setContentView.
     */
    private val flush by lazy {
        findViewById<TextView>(R.id.tv_right_color)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf))
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.resId, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_wifi_switch)
        initToolbar()
        initView()
        mPresenter.getWifiList()
        showLoading()
    }

    private fun initView() {
        val signal = intent.getIntExtra("signal", 0)
        // Signal levels other than 1, 2 or 3 leave the layout's default icon.
        when (WifiSwitchUtils.getSignalLevel(signal)) {
            1 -> findViewById<ImageView>(R.id.iv_signal)
                .setImageResource(R.drawable.camera_wifi_signal_1)
            2 -> findViewById<ImageView>(R.id.iv_signal)
                .setImageResource(R.drawable.camera_wifi_signal_2)
            3 -> findViewById<ImageView>(R.id.iv_signal)
                .setImageResource(R.drawable.camera_wifi_signal_3)
        }
        val view = findViewById<TextView>(R.id.tv_wifi_name)
        view.text = intent.getStringExtra("name")

        flush.visibility = View.VISIBLE
        flush.text = getString(R.string.toolbar_menu_refresh)
        flush.setTextColor(resources.getColor(R.color.textColor))
        // Refresh shows the spinner and reloads, and the result arrives again through updateList.
        flush.setOnClickListener {
            showLoading()
            mPresenter.getWifiList()
        }
    }

    /**
     * 更新列表
     */
    override fun updateList(list: MutableList<WifiValueBean>) {
        val manager = LinearLayoutManager(this)
        val size = list.size
        // Removes the first entry whose ssid matches the current network so it is not offered as a
        // target. The break is required, because after removeAt the indices shift and size is
        // stale, so the loop could run past the end. For example, [A, B, C] with name B removes
        // index 1, leaving [A, C].
        for (i in 0 until size) {
            if (list[i].ssid == intent.getStringExtra("name")) {
                list.removeAt(i)
                break
            }
        }
        // A new adapter is set on each update, so the list shows only the latest result.
        val adapter = WifiListAdapter(this, list, object : WifiListAdapter.OnClickListener {
            override fun onItemClick(bean: WifiValueBean) {
                // Code 102 plus the chosen ssid; request code 0 is used for both paths.
                ActivityUtils.startActivityForResult(
                    this@WifiSwitchActivity, Intent(
                        this@WifiSwitchActivity,
                        ConnectNetworkActivity::class.java
                    )
                        .putExtra("from", 102).putExtra("name", bean.ssid)
                        .putExtra("extra_camera_uuid", mDevId), 0, 0, false
                )
            }

            // The footer sends 101 and no name.
            override fun onFooterClick() {
                ActivityUtils.startActivityForResult(
                    this@WifiSwitchActivity, Intent(
                        this@WifiSwitchActivity,
                        ConnectNetworkActivity::class.java
                    ).putExtra("from", 101)
                        .putExtra("extra_camera_uuid", mDevId), 0, 0, false
                )
            }
        })
        findViewById<RecyclerView>(R.id.rv_wifi_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_wifi_list).adapter = adapter
        hideLoading()
    }

    override fun getPageName(): String {
        return "WifiSwitchActivity"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, and other codes are ignored.
        when (resultCode) {
            BACK_CODE_LINK_SUCCESS -> {
                // 切换成功，结束配网页
                setResult(BACK_CODE_LINK_SUCCESS)
                ActivityUtils.back(this)
            }
            BACK_CODE_LINK_FAIL -> {
                showLoading()
                // 切换失败，刷新
                mPresenter.getWifiList()
            }
        }
    }

    companion object {
        const val BACK_CODE_LINK_SUCCESS = 100
        const val BACK_CODE_LINK_FAIL = 101
    }
}
