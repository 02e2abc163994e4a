/*
 * Declares the callbacks the BLE-Wi-Fi config presenter drives on its host: replacing the shown
 * fragment, and delivering the final outcome with device identity or limit details.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import androidx.fragment.app.Fragment
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean

interface Contract {

    interface View {

        fun replaceFragment(fragment: Fragment, enter: Int = 0, exit: Int = 0, popEnter: Int = 0, popExit: Int = 0)

        fun onConfigResult(isSuccess: Boolean, devId: String = "", devName: String = "", uuid: String = "", errorBean: TyDeviceActiveLimitBean? = null)

    }
}
