package com.tuya.smart.camera.wifiswitch.activity

import android.os.Bundle

import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchActivityUtils

/**
 * @Description Activities inheriting from this one are registered with
 * WifiSwitchActivityUtils to facilitate the management of the overall process,
 * such as opening and closing
 */
abstract class BaseWifiActivity : BaseCameraActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate so every subclass instance is tracked by
        // WifiSwitchActivityUtils for the whole flow.
        WifiSwitchActivityUtils.attachActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with attachActivity in onCreate; every attached instance is detached here.
        WifiSwitchActivityUtils.detachActivity(this)
    }

    /**
     * Delegates closing to WifiSwitchActivityUtils instead of calling finish() on this page.
     */
    fun finishWifiActivity() {
        WifiSwitchActivityUtils.finishActivity()
    }
}
