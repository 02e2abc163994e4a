/*
 * Declares the view and presenter sides of configuration progress. The presenter starts
 * configuration for a ConfigModeEnum mode and can stop it. The view shows progress, three step
 * stages, mode-specific failure views, and jumps to failure pages that carry help URLs, tips or a
 * BleWifiOrAPErrorCode.
 */
package com.tuya.smart.deviceconfig.base.contract

import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum

class ConfigProgressContract {
    interface View {
        fun startConfig()
        fun stopConfig()
        fun updateProgress(progress: Long)
        fun updateToStepOne()
        fun updateToStepTwo()
        fun updateToStepThree()
        fun showGeneralFailureTip()
        fun showFailureTip(deviceTypeConfig: String)
        fun showQRCodeConfigFailureView()
        fun showQCConfigFailureView()
        fun showSingleBleConfigFailureView()
        fun showMeshGwConfigFailureView()
        fun jumpToEZFailurePage(helpUrl: String?, tips: String?)
        fun jumpToAPFailurePage(helpUrl: String?, btnContent: String?)
        fun jumpToBleWifiNoRouterPage(errorCode: BleWifiOrAPErrorCode)
        fun jumpToBleWifiOtherPage(errorCode: BleWifiOrAPErrorCode)
    }

    interface Presenter {
        /**
         * Every parameter except mode has a default, so callers can name only the arguments they
         * supply. Overriding implementations inherit these defaults and may not redeclare them.
         */
        fun startConfig(
            ssid: String? = "",
            pass: String? = "",
            token: String? = "",
            uuid: String? = "",
            gwId: String? = "",
            meshInfo: String? = "",
            gwInfo: HgwBean? = null,
            mode: ConfigModeEnum
        )

        fun stopConfig()
    }
}
