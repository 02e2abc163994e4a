/*
 * Shows a failure page for a Bluetooth pairing attempt that ended without finding the router. It
 * offers three actions: close, router help and retry. The companion factory puts a
 * BleWifiOrAPErrorCode into the arguments. Router help fetches the common services config from the
 * user SDK and then opens its network_failure URL in a help web page. Retry sends the user back
 * into the pairing flow and then closes the current activity.
 */
package com.tuya.smart.deviceconfig.bluetooth.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.tuya.smart.android.user.api.ICommonConfigCallback
import com.tuya.smart.android.user.bean.CommonConfigBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.deviceconfig.base.fragment.ConfigBaseFragment
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.utils.UrlUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

/**
 * 蓝牙配网失败统一页面
 */
class ConfigFailureWithNotFoundRouterFragment : ConfigBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.config_fragment_bluetooth_failure_with_not_found_router
    }

    /**
     * Runs after the view exists, because requireView throws if it does not.
     */
    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tvRouterSetting).setOnClickListener {
            gotoRouterHelp()
        }
        requireView().findViewById<TextView>(R.id.tvRetry).setOnClickListener {
            // If the flow was entered from the BLE Wi-Fi scan pop-up, a close-all event closes the
            // open pages and the device-type list opens fresh. Otherwise WorkWifiChooseActivity
            // restarts with no restart type.
            if (ConfigConstant.isIsFrombleWifiScanPop()) {
                activity?.let {
                    TuyaConfigEventSender.sentCloseAllPageEvent(
                        "close_all"
                    )
                    // The else path adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an
                    // activity is started from a context that is not an Activity.
                    if (it is Activity) {
                        it.startActivity(Intent(it, ConfigAllDMSActivity::class.java))
                    } else {
                        val intent = Intent(it, ConfigAllDMSActivity::class.java);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        it.startActivity(intent)
                    }
                }
            } else {
                WorkWifiChooseActivity.actionRestart(
                    context
                )
            }

            // Runs on both retry paths, after the next screen has been started, so this page does
            // not stay behind it.
            activity?.finish()
        }
    }

    /**
     * The full-page loader is hidden in both callbacks, so it does not stay on screen after the
     * request ends either way. On error, the SDK's error message is shown as a toast on the
     * activity.
     */
    private fun gotoRouterHelp() {

        ProgressUtils.showLoadingViewFullPage(activity)
        TuyaHomeSdk.getUserInstance().getCommonServices(object : ICommonConfigCallback {
            override fun onSuccess(configBean: CommonConfigBean) {
                ProgressUtils.hideLoadingViewFullPage()
                gotoWebView(configBean.network_failure)
            }

            override fun onError(code: String, error: String) {
                ProgressUtils.hideLoadingViewFullPage()
                ToastUtil.showToast(activity, error)
            }

        })
    }

    /**
     * If the fragment has already been detached when the callback arrives, activity is null and
     * nothing opens.
     */
    private fun gotoWebView(url: String) {
        activity?.let {
            UrlUtil.gotoHelpUrl(it, url, getString(R.string.ty_ez_help))
        }

    }

    companion object {

        /**
         * Stores the error code as a Serializable under ROUTER_HELP, then returns the fragment
         * with that bundle set as its arguments.
         */
        fun getFragment(errorCode: BleWifiOrAPErrorCode): ConfigBaseFragment {
            val fragment = ConfigFailureWithNotFoundRouterFragment()
            val bundle = Bundle()

            bundle.putSerializable(
                ROUTER_HELP,
                errorCode
            )
            fragment.arguments = bundle
            return fragment
        }

        const val ROUTER_HELP = "Router_help"
    }

}
