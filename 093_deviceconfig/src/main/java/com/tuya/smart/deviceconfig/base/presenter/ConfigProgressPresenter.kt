/*
 * Runs one device activation session for the progress screen and turns its callbacks into view
 * updates. startConfig copies the credentials and mode into a TyDeviceActiveBuilder, whose
 * listener feeds the find, bind and active callbacks into step updates that each reach the view
 * once. It then starts a new active manager and a one-second countdown on mExecutor. Errors go
 * through dispatchConfigFailure, which picks a failure view or page by the mode saved in
 * mConfigMode; the EZ, AP and BLE_WIFI handlers also call finishActivity on the context. The
 * countdown ends when its ticks run out, when activation reaches step three, or in onDestroy,
 * which also stops the activation through stopConfig.
 */
package com.tuya.smart.deviceconfig.base.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.ConfigProgressContract
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.deviceconfig.base.extension.finishActivity
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.searchv2.util.runOnUiThread
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.utils.PreferencesGlobalUtil

import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Each instance owns its executor and progress flags, and the executor cannot take new tasks once
 * shut down, so one presenter serves one countdown.
 */
class ConfigProgressPresenter(val mContext: Context, val mView: ConfigProgressContract.View) : BasePresenter(), ConfigProgressContract.Presenter {


    companion object {

        /**
         * Passed to the builder as its timeout, and also the countdown's starting value, which
         * startProgressMonitor spends at one tick per second.
         */
        const val TIMEOUT = 120L

        /**
         * Code groups for the AP and BLE_WIFI failure handlers. A code here opens the generic
         * page, routerFailSet opens the no-router page and passwordErrorFailSet sends the user
         * back to pick a network. The handlers test the sets in that order.
         */
        val otherFailSet: HashSet<Int> = hashSetOf(
                BleWifiOrAPErrorCode.FORM_ERROR.errorCode,
                BleWifiOrAPErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode,
                BleWifiOrAPErrorCode.CONNOT_NOT_CONNECT_CLOUDY.errorCode,
                BleWifiOrAPErrorCode.DHCP_DISPATCH_FAIL.errorCode)

        val routerFailSet: HashSet<Int> = hashSetOf(BleWifiOrAPErrorCode.NOT_FOUND_ROUTER.errorCode)


        val passwordErrorFailSet: HashSet<Int> = hashSetOf(BleWifiOrAPErrorCode.WIFI_PASSWORD_ERROR.errorCode)

    }

    /**
     * Single thread that only runs the countdown. It is shut down on step three, at countdown end
     * and in onDestroy; repeated shutdown calls do nothing more, but scheduling after shutdown is
     * rejected.
     */
    internal val mExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    /**
     * Saved by startConfig and read later by onDeviceInitSuccess and dispatchConfigFailure; stays
     * EZ if startConfig never ran.
     */
    private var mConfigMode: ConfigModeEnum = ConfigModeEnum.EZ

    /**
     * Each of these three flags lets its step update reach the view once, even if the SDK repeats
     * a callback.
     */
    private var mHasFindDevice: Boolean = false

    private var mHasRegisterDevice: Boolean = false

    private var mHasInitDevice: Boolean = false

    /**
     * Set by the EZ, AP and BLE_WIFI failure handlers so that only the first failure opens a page.
     */
    private var mHasFailDevice: Boolean = false

    private var mIsDestroy: Boolean = false

    /**
     * Makes stopConfig call stopActive at most once.
     */
    private var hasStop = false

    private var mITyActiveManager: ITyActiveManager? = null

    override fun startConfig(ssid: String?, pass: String?, token: String?,
                             uuid: String?, gwId: String?, meshInfo: String?,
                             gwInfo: HgwBean?, mode: ConfigModeEnum) {
        // Stored before the manager starts, because the listener callbacks below read it.
        mConfigMode = mode
        val builder = TyDeviceActiveBuilder()
                .setContext(mContext)
                .setSsid(ssid)
                .setPassword(pass)
                .setToken(token)
                .setUuid(uuid)
                .setGwId(gwId)
                .setHgwBean(gwInfo)
                .setHomeId(ConfigConstant.getHomeId())
                .setTimeOut(TIMEOUT)
                .setListener(object : ITyDeviceActiveListener {

                    override fun onFind(devId: String) {
                        onDeviceFindSuccess()
                    }

                    override fun onBind(devId: String) {
                        onRegisterSuccess()
                    }

                    override fun onActiveSuccess(deviceBean: DeviceBean) {
                        // The bean goes to BindDeviceManager before the view moves to step three.
                        BindDeviceManager.getInstance().configDevSuccess(deviceBean)
                        onDeviceInitSuccess()
                    }

                    override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                        onConfigFailure(errorBean.getErrCode())
                    }

                    override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                        // A limited activation is reported to BindDeviceManager and then advances
                        // the view to step three like a success, which also stops the countdown.
                        BindDeviceManager.getInstance().configDevFailure(limitBean)
                        onDeviceInitSuccess()
                    }
                })

        // Only EZ, AP, QC, QRCODE, ZIGSUB, SUB433 and WN are mapped; any other mode, BLE_WIFI, BLE
        // and MESH_GW included, throws here, before a manager or countdown exists.
        when (mode) {
            ConfigModeEnum.EZ -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.EZ)
            }

            ConfigModeEnum.AP -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.AP)
            }

            ConfigModeEnum.QC -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.QC)
            }

            ConfigModeEnum.QRCODE -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.QR)
            }

            ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.SUB)
            }
            ConfigModeEnum.WN -> {
                builder.setActiveModel(TyDeviceActiveModeEnum.WN)
            }
            else -> {
                throw IllegalArgumentException("wrong config mode")
            }
        }

        // A new manager is made on each call and replaces the reference that stopConfig uses.
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()

        mITyActiveManager?.startActive(builder)

        startProgressMonitor()
    }

    override fun stopConfig() {
        // If startConfig never ran, the manager is null and nothing is stopped, yet hasStop still
        // becomes true.
        if (!hasStop) {
            mITyActiveManager?.stopActive()
            hasStop = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        mIsDestroy = true

        // The countdown is shut down first; then the activation is stopped through the once-only
        // stopConfig.
        mExecutor.shutdown()

        stopConfig()
    }

    private fun onDeviceFindSuccess() {
        L.d("suda", "onDeviceFindSuccess")
        if (!mHasFindDevice) {
            mHasFindDevice = true
            mView.updateToStepOne()
        }
    }

    private fun onRegisterSuccess() {
        L.d("suda", "onRegisterSuccess")
        if (!mHasRegisterDevice) {
            mHasRegisterDevice = true
            mView.updateToStepTwo()
        }
    }

    private fun onDeviceInitSuccess() {
        // First call: step three, and for AP, EZ, QC, BLE_WIFI and MESH_GW the current password is
        // saved under a key built from the prefix and the current SSID. Later calls only send a
        // success-update event.
        if (!mHasInitDevice) {
            mHasInitDevice = true
            mView.updateToStepThree()
            if(mConfigMode == ConfigModeEnum.AP || mConfigMode == ConfigModeEnum.EZ || mConfigMode == ConfigModeEnum.QC || mConfigMode == ConfigModeEnum.BLE_WIFI || mConfigMode == ConfigModeEnum.MESH_GW) {
                PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
            }
        } else {
            TuyaConfigEventSender.sendDevConfigSuccessUpdate()
        }

        // Runs on every call, so the countdown stops once step three is reached.
        mExecutor.shutdown()
    }

    private fun onConfigFailure(errorCode: String?) {
        dispatchConfigFailure(errorCode)
    }

    private fun startProgressMonitor() {
        // time changes only inside the posted block, so only on the UI thread. The test uses the
        // old value: the first tick sees 120 and shows 119, the tick that sees 1 shows 0, and the
        // next tick sees 0 and shuts the executor down, so the view gets 119 down to 0.
        var time = TIMEOUT
        val start = Runnable {

            runOnUiThread {

                if (time-- <= 0) {
                    mExecutor.shutdown()
                } else {
                    mView.updateProgress(time)
                }
            }
        }

        // No initial delay and a one-second period; after shutdown the periodic task is not run
        // again.
        mExecutor.scheduleAtFixedRate(start, 0, 1000, TimeUnit.MILLISECONDS)
    }

    private fun dispatchConfigFailure(errorCode: String?) {
        // Branches by the mode saved in startConfig; any mode not listed throws.
        when (mConfigMode) {
            ConfigModeEnum.EZ -> handEZConfigFailure()

            ConfigModeEnum.AP -> handAPConfigFailure(errorCode)

            ConfigModeEnum.QC -> handQCConfigFailure()

            ConfigModeEnum.BLE_WIFI -> handBleWifiConfigFailure(errorCode)

            ConfigModeEnum.BLE -> handSingleBleConfigFailure()

            ConfigModeEnum.QRCODE -> handQRCodeConfigFailure()

            ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> handSubDevConfigFailure(errorCode)

            ConfigModeEnum.WN -> handWNDevConfigFailure()

            ConfigModeEnum.MESH_GW -> handMeshGwConfigFailure()

            else -> {
                throw IllegalArgumentException("wrong config mode")
            }
        }
    }

    private fun handMeshGwConfigFailure() {
        mView.showMeshGwConfigFailureView()
    }

    private fun handQCConfigFailure() {
        mView.showQCConfigFailureView()
    }

    private fun handQRCodeConfigFailure() {
        mView.showQRCodeConfigFailureView()
    }

    private fun handSingleBleConfigFailure() {
        mView.showSingleBleConfigFailureView()
    }

    private fun handSubDevConfigFailure(errorCode: String?) {
        // A non-empty errorCode must be digits, since Integer.parseInt throws otherwise. Only the
        // over-limit code shows its own text; any other code, or a missing one, shows the general
        // tip.
        if (errorCode != null && errorCode.isNotEmpty()) {
            val code: Int = Integer.parseInt(errorCode)
            when (code) {
                BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode -> {
                    // 超过数量提示
                    mView.showFailureTip(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
                }
                else -> {
                    mView.showGeneralFailureTip()
                }
            }
        } else {
            mView.showGeneralFailureTip()
        }

    }

    private fun handWNDevConfigFailure(){
        mView.showGeneralFailureTip()
    }

    private fun handEZConfigFailure() {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            // With no level-three bean, the failure page opens with empty help links.
            val bean = ConfigConstant.getLevelThirdBean()
            val typeBean = bean
            // The stored count grows by one for each presenter's first EZ failure.
            val ezConfigFailureCount: Int = PreferencesGlobalUtil.getInt("EZ_CONFIG_FAILURE_KEY") + 1
            PreferencesGlobalUtil.set("EZ_CONFIG_FAILURE_KEY", ezConfigFailureCount)
            mView.jumpToEZFailurePage(if (typeBean?.display != null) typeBean.display.apHelpUrl else "",
                    if (typeBean?.display != null) typeBean.display.ezHelpUrl else "")

        }
        // Runs on every call, repeated failures included, after the page jump on the first.
        finishActivity(mContext)
    }

    private fun handAPConfigFailure(errorCode: String?) {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            // The exact string "1006" is checked before any parsing and opens the AP failure page
            // with the help links, or empty strings when no level-three bean or display exists.
            if (errorCode != null && "1006" == errorCode) {
                val bean = ConfigConstant.getLevelThirdBean()
                val typeBean = bean
                mView.jumpToAPFailurePage(if (typeBean?.display != null) typeBean.display.apHelpUrl else "",
                        if (typeBean?.display != null) typeBean.display.ezHelpUrl else "")
            } else if (errorCode != null && "" != errorCode) {
                val code = Integer.parseInt(errorCode)
                // The bound is the count of enum constants, not any error code value: a code of 0
                // or below, or one above that count, skips the set lookups and goes to the generic
                // page with whatever parseErrorCode finds.
                if (1 > code || BleWifiOrAPErrorCode.values().size < code) {
                    mView.jumpToBleWifiOtherPage(parseErrorCode(code))
                } else {
                    // An in-range code found in none of the three sets opens the generic page. The
                    // activity is still finished below.
                    if (otherFailSet.contains(code)) {
                        mView.jumpToBleWifiOtherPage(parseErrorCode(code))
                    } else if (routerFailSet.contains(code)) {
                        mView.jumpToBleWifiNoRouterPage(parseErrorCode(code))
                    } else if (passwordErrorFailSet.contains(code)) {
                        // With the scan-pop flag set, all config pages are asked to close and
                        // ConfigAllDMSActivity starts; otherwise the network choice screen
                        // restarts in PASSWORD_ERROR mode.
                        if (ConfigConstant.isIsFrombleWifiScanPop()) {
                            TuyaConfigEventSender.sentCloseAllPageEvent("close_all")
                            val context : Context = mContext
                            // On Android, starting an activity from a context that is not an
                            // Activity needs FLAG_ACTIVITY_NEW_TASK, hence the two branches.
                            if(mContext is Activity) {
                                context.startActivity(Intent(context, ConfigAllDMSActivity::class.java))
                            }   else {
                                val intent = Intent(context, ConfigAllDMSActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            }
                        } else {
                            WorkWifiChooseActivity.actionRestart(mContext, WorkWifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR)
                        }
                    } else {
                        mView.jumpToBleWifiOtherPage(parseErrorCode(code))
                    }
                }

            } else {
                // A null or empty code is shown as a timeout.
                mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
            }
        }

        finishActivity(mContext)
    }


    /**
     * Like the AP handler, any code outside the three sets still goes to the generic page. A
     * null or empty code is treated as a timeout.
     */
    private fun handBleWifiConfigFailure(errorCode: String?) {
        if (!mHasFailDevice) {
            mHasFailDevice = true
            if (errorCode != null && "" != errorCode) {
                // Unlike the AP handler, there is no "1006" case and no range check; the parsed
                // code goes straight to the set lookups, and a non-numeric string makes parseInt
                // throw.
                val code = Integer.parseInt(errorCode)
                if (otherFailSet.contains(code)) {
                    mView.jumpToBleWifiOtherPage(parseErrorCode(code))
                } else if (routerFailSet.contains(code)) {
                    mView.jumpToBleWifiNoRouterPage(parseErrorCode(code))
                } else if (passwordErrorFailSet.contains(code)) {

                    if (ConfigConstant.isIsFrombleWifiScanPop()) {
                        TuyaConfigEventSender.sentCloseAllPageEvent("close_all")
                        val context : Context = mContext
                        if(mContext is Activity) {
                            context.startActivity(Intent(context, ConfigAllDMSActivity::class.java))
                        }   else {
                            val intent = Intent(context, ConfigAllDMSActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    } else {
                        WorkWifiChooseActivity.actionRestart(mContext, WorkWifiChooseActivity.RestartWifiChooseType.PASSWORD_ERROR)
                    }
                } else {
                    mView.jumpToBleWifiOtherPage(parseErrorCode(code))
                }

            } else {
                mView.jumpToBleWifiOtherPage(BleWifiOrAPErrorCode.TIMEOUT)
            }
        }

        finishActivity(mContext)
    }

    private fun parseErrorCode(code: Int): BleWifiOrAPErrorCode {
        // Linear scan over the enum. The first constant whose errorCode equals code wins, and any
        // code that no constant carries becomes OTHER.
        for (errorCode in BleWifiOrAPErrorCode.values()) {
            if (errorCode.errorCode == code) {
                return errorCode
            }
        }
        return BleWifiOrAPErrorCode.OTHER
    }
}
