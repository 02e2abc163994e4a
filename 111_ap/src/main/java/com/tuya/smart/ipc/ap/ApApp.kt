/*
 * Routes the target "camera_ap_panel" to CameraAPActivity, passing the caller's context, bundle
 * and request code through IntentUtils; any other target, including null, falls through and
 * nothing happens.
 */
package com.tuya.smart.ipc.ap

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.ipc.ap.activity.CameraAPActivity

class ApApp : ModuleApp() {

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        if (TextUtils.equals(target, "camera_ap_panel")) {

            IntentUtils.startActivity(
                context,
                bundle,
                requestCode,
                CameraAPActivity::class.java
            )
        }
    }
}
