/*
 * Routes module navigation requests: when the target string equals "camera_wifi_switch" it starts
 * DeviceMessageActivity with the caller's bundle and request code, and it ignores every other
 * target.
 */
package com.tuya.smart.camera.wifiswitch

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.camera.wifiswitch.activity.DeviceMessageActivity

class WifiSwitchApp: ModuleApp() {
    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        when {
            TextUtils.equals(target, "camera_wifi_switch") -> {
                IntentUtils.startActivity(context, bundle, requestCode, DeviceMessageActivity::class.java)
            }
        }
    }
}
