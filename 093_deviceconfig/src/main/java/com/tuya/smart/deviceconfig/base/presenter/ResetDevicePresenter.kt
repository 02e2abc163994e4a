/*
 * Picks the next screen after the reset-device step, based on the chosen config mode and whether
 * Wi-Fi details are already stored. When only EZ/AP is supported or a Wi-Fi retry is under way, it
 * fetches a config token with the stored SSID and password behind a full-page loader. It then
 * opens the EZ or AP page, or the Bluetooth scan route for EZ on Bluetooth Wi-Fi devices.
 * Otherwise it routes by mode without credentials. Every jump finishes the current activity, and
 * unmatched modes return silently.
 */
package com.tuya.smart.deviceconfig.base.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.TyBlueScanManager
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.ResetDeviceContract
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.base.model.CommonModel
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.tmobile.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.deviceconfig.wired.activity.ScanGatewayActivity
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil

import java.io.Serializable

class ResetDevicePresenter(val ctx: Context, val view: ResetDeviceContract.View) : BasePresenter(),
    ResetDeviceContract.Presenter {

    private var mCurrentConfigModeEnum: ConfigModeEnum? = null
    private val mModel: CommonModel = CommonModel(ctx)

    @SuppressLint("JavaChineseString")
    override fun onNextClick(mode: Int, isBleWifi: Boolean) {
        // An unknown type returns before the assignment, so the field keeps its previous mode and
        // nothing happens.
        mCurrentConfigModeEnum = ConfigModeEnum.getFromType(mode) ?: return
        if (ConfigConstant.isJustSupportEzOrApMode() || ConfigConstant.isIsWifiRetry()) {
            val ssid = ConfigConstant.getCurrentSsid()
            val pwd = ConfigConstant.getCurrentPass()
            // An empty stored SSID ends here with no loader, toast or navigation.
            if (ssid.isNotEmpty()) {
                // The loader is hidden in both the success and the error callbacks.
                ProgressUtils.showLoadingViewFullPage(ctx)
                mModel.getDevConfigToken({ token: String ->
                    ProgressUtils.hideLoadingViewFullPage()
                    // This reads the field when the callback runs, so a later onNextClick with
                    // another mode changes which page opens.
                    mCurrentConfigModeEnum?.let {
                        if (isBleWifi) {
                            //专用蓝牙进入的
                            if (it == ConfigModeEnum.EZ) {
                                //EZ模式直接进入蓝牙配网页
                                startBleWifiAction(ssid, pwd, token, false)
                                // This branch finishes the activity itself, because
                                // startBleWifiAction does not.
                                ctx.finishActivity()
                            } else {
                                //配网方式为AP或者兼容配网
                                jumpToConfigPageWithSsid(ssid, pwd, token, it)
                            }
                        } else {
                            //常规设备配网
                            jumpToConfigPageWithSsid(ssid, pwd, token, it)
                        }
                    }
                }) { error: String? ->
                    ProgressUtils.hideLoadingViewFullPage()
                    ToastUtil.showToast(ctx, error)
                }
            }
        } else {
            mCurrentConfigModeEnum?.let {
                jumpToConfigPageWithoutSsid(it)
            }
        }
    }

    /**
     * Only EZ and AP open a page here. Any other mode returns without finishing the activity.
     */
    private fun jumpToConfigPageWithSsid(ssid: String, pwd: String, token: String, mode: ConfigModeEnum) {
        when (mode) {
            ConfigModeEnum.EZ -> {
                // ctx must be an Activity here, or the cast throws ClassCastException.
                DeviceConfigAndResultActivity.actionStart(ctx as Activity, ssid, pwd, token, configMode = mode)
            }
            ConfigModeEnum.AP -> {
                // The hotspot page takes the token before ssid and pwd, unlike the EZ call above.
                WifiHotspotTipActivity.actionStart(ctx as Activity, token, ssid, pwd)
            }
            else -> return
        }
        ctx.finishActivity()
    }

    /**
     * 不需要传递ssid和pwd
     */
    private fun jumpToConfigPageWithoutSsid(mode: ConfigModeEnum) {
        // Wi-Fi modes go on to choose a network first, sub-device modes go to the config page with
        // the stored gateway id, GPRS goes to the mobile scan page, and WN goes to the gateway
        // scan.
        when (mode) {
            ConfigModeEnum.AP,
            ConfigModeEnum.EZ,
            ConfigModeEnum.QC -> {
                WorkWifiChooseActivity.actionStart(ctx, configMode = mode)
            }

            ConfigModeEnum.ZIGSUB,
            ConfigModeEnum.SUB433 -> {
                DeviceConfigAndResultActivity.actionStart(ctx as Activity, gwId = ConfigConstant.getCurrentGwId(), configMode = mode)
            }

            ConfigModeEnum.GPRS -> {
                DeviceMobileScanConfigActivity.actionStart(ctx as Activity, ConfigModeEnum.GPRS.type)
            }

            ConfigModeEnum.BT -> {
                // Empty strings leave ssid, password and token out of the bundle, and true skips
                // attaching scanned devices.
                startBleWifiAction("", "", "", true)
            }

            ConfigModeEnum.WN -> {
                ScanGatewayActivity.actionStart(ctx as Activity)
            }
            else -> return
        }
        ctx.finishActivity()
    }

    /**
     * Builds the bundle for the "blueScan" route. Each credential is added only when non-empty,
     * and linkmode comes from the current mode field. Previously scanned devices are attached only
     * for non-original Bluetooth entry when the list is non-empty.
     */
    private fun startBleWifiAction(ssid: String, pwd: String, token: String, isOriginalBlue: Boolean) {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(ssid)) {
            bundle.putString("ssid", ssid)
        }
        if (!TextUtils.isEmpty(pwd)) {
            bundle.putString("password", pwd)
        }
        if (!TextUtils.isEmpty(token)) {
            bundle.putString("token", token)
        }
        mCurrentConfigModeEnum?.let {
            bundle.putInt("linkmode", it.type)
        }
        if (!isOriginalBlue) {
            val scanList = TyBlueScanManager.getInstance().scanList
            if (!scanList.isEmpty()) {
                // This fetches the scan list again and casts it to Serializable to fit in the
                // bundle.
                bundle.putSerializable("flagDeviceList", TyBlueScanManager.getInstance().scanList as Serializable)
            }
        }
        val urlBuilder = UrlRouter.makeBuilder(ctx, "blueScan", bundle)
        UrlRouter.execute(urlBuilder)
    }
}
