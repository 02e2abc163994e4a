/*
 * Routes a module navigation request to the multi-camera page: only the "camera_mutli_panel"
 * target launches CameraMultiPageActivity with the caller's bundle and request code, and any other
 * target does nothing.
 */
package com.tuya.smart.ipc.camera.multipanel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.api.module.ModuleApp
import com.tuya.smart.camera.utils.IntentUtils
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity

class MultiPanelApp: ModuleApp(){
    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        if (TextUtils.equals(target, "camera_mutli_panel")) {
            IntentUtils.startActivity(
                context,
                bundle,
                requestCode,
                CameraMultiPageActivity::class.java
            )
        }
    }
}
