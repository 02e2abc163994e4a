/*
 * Screen that shows device pairing progress and then its result in a vertical pager. Callers start
 * it through actionStart, which packs the Wi-Fi credentials, token, config mode and gateway data
 * into extras for the pager adapter. switchToResult moves to page 1. Closing from page 1 sends a
 * close-all event. Closing from the progress page asks for confirmation, stops pairing in the
 * progress fragment and sends a close-others event before finishing.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.adapter.ProgressAndResultAdapter
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.base.fragment.ConfigProgressFragment
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.base.presenter.ConfigProgressPresenter
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.viewutil.VerticalViewPager
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.syteno.stencil.utils.BaseActivityUtils
import kotlinx.android.synthetic.main.config_activity_progress_and_result.*
import kotlin.jvm.JvmOverloads

/**
 * 配网过程结果页面
 */
class DeviceConfigAndResultActivity : DefaultBaseActivityImplWithPresenter<ConfigProgressPresenter>() {

    companion object : ActivityFactory() {
        override fun getIntent(context: Context): Intent {
            return Intent(context, DeviceConfigAndResultActivity::class.java)
        }

        /**
         * JvmOverloads generates Java overloads that omit defaulted parameters, while configMode
         * has no default and is required in every overload.
         */
        @JvmOverloads
        fun actionStart(
            activity: Activity?,
            ssid: String = "",
            pass: String = "",
            token: String = "",
            uuid: String? = "",
            gwId: String? = "",
            meshInfo: String? = "",
            gwInfo: HgwBean? = null,
            requestCode: Int = -1,
            direction: Int = 0,
            configMode: ConfigModeEnum
        ) {
            // A null activity makes the whole call a no-op.
            if (null != activity) {
                val intent = getIntent(activity)
                intent.putExtra("wifi_ssid", ssid)
                intent.putExtra("wifi_pass", pass)
                intent.putExtra("config_token", token)
                intent.putExtra("config_mode", configMode)
                intent.putExtra("config_uuid", uuid)
                intent.putExtra("config_gwid", gwId)
                intent.putExtra("config_mesh_info", meshInfo)
                intent.putExtra("config_gwinfo", gwInfo)
                BaseActivityUtils.startActivityForResult(activity, intent, requestCode, direction, false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_activity_progress_and_result
    }

    override fun initView() {
        BindDeviceManager.getInstance().onDestroy()
        Wifi.init(TuyaSdk.getApplication())
        // All extras from the starting intent, including those set by actionStart, are handed to
        // the adapter unchanged.
        viewPager.adapter = ProgressAndResultAdapter(supportFragmentManager, intent.extras)
        // Swiping is disabled, so only switchToResult changes the page.
        viewPager.setPagingEnabled(false)
    }

    override fun initEvent() {
        tvCancel.setOnClickListener {
            closePage()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = R.color.config_F0F0F0.res2Color(this)
        }
    }

    /**
     * Back uses the same confirm-or-close logic as the cancel button.
     */
    override fun onBackPressed() {
        closePage()
    }

    /**
     * The empty override ignores every requested orientation change.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
    }

    fun switchToResult() {
        // closePage treats index 1 as the result page, and the true argument animates the switch.
        viewPager.setCurrentItem(1, true)
    }

    @SuppressLint("JavaChineseString")
    private fun closePage() {
        // On the result page no confirmation is asked; the close-all event is sent before this
        // activity finishes.
        if (viewPager != null && viewPager.currentItem == 1) {
            TuyaConfigEventSender.sentCloseAllPageEvent("close_all")
            activityFinish()
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(this
                , this.getString(R.string.ty_simple_confirm_title)
                , this.getString(R.string.ty_add_stop)
                , this.getString(R.string.ty_confirm)
                , this.getString(R.string.cancel)
                , object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        // instantiateItem returns the fragment for the current page, and
                        // stopConfig is called only when that fragment is a
                        // ConfigProgressFragment.
                        val fragment = viewPager.adapter?.instantiateItem(viewPager, viewPager.currentItem)
                        fragment?.let {
                            if (it is ConfigProgressFragment) {
                                it.stopConfig()
                            }
                        }
                        // The close-others event carries a single page name, activity_wifi_choose.
                        val pageArray = ArrayList<String>()
                        pageArray.add("activity_wifi_choose")
                        TuyaConfigEventSender.sentCloseOtherPageEvent(pageArray)
                        activityFinish()
                    }

                    // Cancel does nothing here, so pairing keeps running.
                    override fun onCancelClick() {

                    }
                })
        }
    }

    private fun activityFinish() {
        BaseActivityUtils.back(this)
    }
}
