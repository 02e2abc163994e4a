/*
 * Splits the gateway sub-device search screen into two roles. The presenter starts and stops a
 * scan for one gateway id, and the view receives each found device, a failure message or a general
 * error.
 */
package com.tuya.smart.deviceconfig.sub.search

import android.graphics.Rect
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean

interface Contract {

    interface View {
        fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int)

        fun showScanFailureMsg(errMsg: String)

        fun showScanError()
    }

    interface Presenter {
        fun startScanGWSubDevice(gatewayId: String)
        fun stopScanGWSubDevice()
    }
}
