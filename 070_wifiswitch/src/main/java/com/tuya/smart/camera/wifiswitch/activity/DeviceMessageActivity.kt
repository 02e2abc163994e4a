/*
 * Shows the camera's current network signal strength and SSID, and lets the user open the Wi-Fi
 * switching screen from here. onCreate shows a loading state and asks DeviceMessagePresenter for
 * values. The presenter then calls back through IDeviceMessageView: updateText fills in the
 * fields, while timeOut or showErrorDialog offers a way back. When a child screen returns result
 * code 100, a success dialog is shown and the values are fetched again. The haveFinishLoading flag
 * tracks whether that fetch has already arrived.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tuya.smart.camera.wifiswitch.R
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager
import com.tuya.smart.camera.wifiswitch.presenter.DeviceMessagePresenter
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView
import com.tuya.smart.camera.wifiswitch.widget.SuccessDialog
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.utils.ActivityUtils
import kotlinx.android.synthetic.main.ipc_camera_activity_device_message.*

class DeviceMessageActivity : BaseWifiActivity(), IDeviceMessageView {

    companion object {
        /**
         * Compared against WifiValueBean.network in updateText; only NETWORK_WIRED is tested, so
         * any other value is handled as Wi-Fi.
         */
        const val NETWORK_WIFI = 0

        const val NETWORK_WIRED = 1
    }

    override fun getPageName() = "DeviceMessageActivity"

    // Created lazily on its first use, the getWifiValue call in onCreate, with this activity
    // acting as both the context and the view callback.
    private val mPresenter: DeviceMessagePresenter by lazy { DeviceMessagePresenter(this, mDevId, this) }

    // Set true when updateText delivers values and reset when a child screen returns; the success
    // dialog's dismiss listener reads it to decide whether the loading indicator is still needed.
    private var haveFinishLoading = false

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.resId, null)
        title = getString(R.string.ipc_settings_device_wf_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ipc_camera_activity_device_message)
        initToolbar()
        // Stays visible until updateText or showErrorDialog hides it.
        showLoading()
        mPresenter.getWifiValue()
    }

    // Hides loading before the dialog appears. Only the confirm button ("back") leaves the screen;
    // the cancel label is empty and cancelling just closes the dialog.
    override fun showErrorDialog() {
        hideLoading()
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                "",
                getString(R.string.ipc_settings_switch_offline_error),
                getString(R.string.action_back),
                "",
                true,
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(confirm: Any?): Boolean {
                        return true
                    }

                    override fun onConfirm(confirm: Any?): Boolean {
                        ActivityUtils.back(this@DeviceMessageActivity)
                        return true
                    }
                })
    }


    // A presenter timeout reuses the same offline error dialog.
    override fun timeOut() {
        showErrorDialog()
    }

    override fun updateText(bean: WifiValueBean) {
        haveFinishLoading = true
        // The signal is shown as a percentage, e.g. 65 becomes "65%".
        tv_strength.text = "${bean.signal}%"
        tv_strength.setTextColor(resources.getColor(R.color.textColor))
        tv_current.text = bean.ssid
        tv_current.setTextColor(resources.getColor(R.color.textColor))
        hideLoading()
        // Wired devices cannot switch networks, so the row is hidden. Otherwise, tapping it opens
        // WifiSwitchActivity with request code 0, passing the device id, the current SSID and the
        // signal.
        if (bean.network != NETWORK_WIRED) {
            rl_switch.setOnClickListener {
                ActivityUtils.startActivityForResult(this@DeviceMessageActivity,
                        Intent(this@DeviceMessageActivity, WifiSwitchActivity::class.java)
                                .putExtra("extra_camera_uuid", mDevId)
                                .putExtra("name", bean.ssid)
                                .putExtra("signal", bean.signal),
                        0, 0, false)
            }
        } else {
            rl_switch.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's timer and MQTT receiving when the screen is torn down.
        mPresenter.clearTimer()
        WiFiSwitchManager.unReceiverMqtt()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reset for every result, so only an updateText arriving after this point counts as fresh
        // data.
        haveFinishLoading = false
        // 100 is the code WifiLinkingActivity.linkSuccess sets. If the refreshed values arrive
        // before the dialog is dismissed, no loading is shown; otherwise loading reappears on
        // dismiss until updateText hides it.
        if (resultCode == 100) {
            SuccessDialog(this, R.style.face_detect_dialog, object : SuccessDialog.OnDismissListener {
                override fun onDismiss() {
                    if (!haveFinishLoading) {
                        showLoading()
                    }
                }
            }).show()
            mPresenter.getWifiValue()
        }
    }
}
