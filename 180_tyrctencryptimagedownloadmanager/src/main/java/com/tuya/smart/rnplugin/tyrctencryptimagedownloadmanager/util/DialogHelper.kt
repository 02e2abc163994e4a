/*
 * Shows a storage-permission prompt over the current React activity and, when the user picks the
 * button reported as which == 1, opens this app's system settings page. The dialog's click
 * listener passes the button index to openAppSetting, and both steps do nothing when no activity
 * is attached.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.api.MicroContext
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.R
import com.tuya.smart.utils.CommonUtil
import com.tuya.smart.utils.DialogUtil

class DialogHelper(private val reactContext: ReactApplicationContext) {
    fun showPermissionDialog() {
        val tip = CommonUtil.formatString(
            MicroContext.getApplication().resources.getString(R.string.pps_open_storage),
            MicroContext.getLauncherApplicationAgent().appName
        )
        reactContext.currentActivity?.let {
            DialogUtil.simpleSmartDialog(
                it,
                tip,
                DialogInterface.OnClickListener { _, which -> openAppSetting(which) })
        }
    }

    private fun openAppSetting(which: Int) {
        // Only index 1 acts; any other button index does nothing here.
        if (which == 1) {
            reactContext.currentActivity?.let {
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                // The package-scheme URI built from the activity's own package name points the
                // settings screen at this app.
                val uri = Uri.fromParts("package", it.packageName, null)
                intent.data = uri
                it.startActivity(intent)
            }
        }
    }
}
