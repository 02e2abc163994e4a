/*
 * Drives the screen shown while the camera joins a new Wi-Fi network, using the name and password
 * passed in the intent. onCreate shows the progress indicator and starts WifiLinkingPresenter. The
 * presenter then reports back through IWifiLinkingView: linkSuccess returns result 100, linkFail
 * returns 101 once the user confirms, and overTime offers either to leave or to open the
 * config_device route. Cancelling from the toolbar needs a confirmation first.
 */
package com.tuya.smart.camera.wifiswitch.activity

import android.os.Bundle
import android.view.View
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.camera.wifiswitch.R
import com.tuya.smart.camera.wifiswitch.presenter.WifiLinkingPresenter
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.utils.ActivityUtils
import kotlinx.android.synthetic.main.camera_activity_linking_network.*

class WifiLinkingActivity : BaseWifiActivity(), IWifiLinkingView {
    companion object {
        const val TAG = "WifiLinkingActivity"
    }

    override fun getPageName() = "WifiLinkingActivity"

    // Lazily built with this activity as both the context and the view callback, plus the device
    // id.
    private val mPresenter: WifiLinkingPresenter by lazy { WifiLinkingPresenter(this, this, mDevId) }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_settings_switch_wf_connecting_titile))
        // Exiting mid-connection needs confirmation. Confirm calls finishWifiActivity and then
        // goes back; cancel only closes the dialog.
        setDisplayHomeAsCancel(View.OnClickListener { view ->
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    getString(R.string.ty_simple_confirm_title),
                    getString(R.string.ipc_settings_switch_wf_connecting_exit),
                    getString(R.string.ty_confirm),
                    getString(R.string.ty_cancel),
                    true,
                    object : BooleanConfirmAndCancelListener {
                        override fun onCancel(confirm: Any?): Boolean {
                            return true
                        }

                        override fun onConfirm(confirm: Any?): Boolean {
                            finishWifiActivity()
                            ActivityUtils.back(this@WifiLinkingActivity)
                            return true
                        }
                    })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_linking_network)
        initToolbar()
        // The progress indicator stays visible during linking; only overTime hides it.
        showProgress()
        // Both extras are passed exactly as read, including null when an extra is missing.
        mPresenter.startLinking(intent.getStringExtra("name"), intent.getStringExtra("password"))
    }

    // 100 is the success code that DeviceMessageActivity.onActivityResult checks before showing
    // its success dialog and re-fetching values.
    override fun linkSuccess() {
        setResult(100)
        ActivityUtils.back(this)
        L.d(TAG, "Wi-Fi already connected")
    }

    // Only logs; the progress indicator is already showing.
    override fun startLink() {
        L.d(TAG, "The device receives the message and starts to connect")
    }

    // The progress indicator is left visible. The dialog offers a single confirm action, which
    // sets result 101 and goes back.
    override fun linkFail() {
        L.d(TAG, "The device fails to connect, and it actively reports the return message after connecting to the original wifi")
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_settings_switch_wf_connecting_error_title),
                getString(R.string.ipc_settings_switch_wf_connecting_error_content),
                object : FamilyDialogUtils.ConfirmListener {
                    override fun onConfirmClick() {
                        setResult(101)
                        ActivityUtils.back(this@WifiLinkingActivity)
                    }
                })

    }

    // Progress is hidden first. Cancel calls finishWifiActivity. Confirm calls finishCamera and
    // then opens the config_device route.
    override fun overTime() {
        hideProgress()
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_settings_switch_wf_connecting_timeout_title),
                getString(R.string.ipc_settings_switch_wf_connecting_timeout_content),
                getString(R.string.ipc_settings_switch_wf_connecting_timeout_config),
                getString(R.string.ty_cancel),
                true,
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(confirm: Any?): Boolean {
                        finishWifiActivity()
                        return true
                    }

                    override fun onConfirm(confirm: Any?): Boolean {
                        com.tuya.smart.camera.utils.ActivityUtils.finishCamera()
                        val builder = UrlBuilder(this@WifiLinkingActivity, "config_device")
                        UrlRouter.execute(builder)
                        return true
                    }
                })
    }

    // Clears the presenter's timer when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.clearTimer()
    }


    // The indicator and textView2 are always shown and hidden together by these two helpers.
    private fun showProgress() {
        pb_linking.visibility = View.VISIBLE
        textView2.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        pb_linking.visibility = View.GONE
        textView2.visibility = View.GONE

    }


}
