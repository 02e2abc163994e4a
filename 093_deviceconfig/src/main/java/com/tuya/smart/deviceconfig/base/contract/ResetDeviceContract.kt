/*
 * The view declares nothing; the presenter handles a next click with an Int mode and an isBleWifi
 * flag.
 */
package com.tuya.smart.deviceconfig.base.contract

class ResetDeviceContract {
    interface View
    interface Presenter {
        fun onNextClick(mode: Int, isBleWifi: Boolean)
    }
}
