/*
 * Shows a dialog with a success animation and a caption, then hides it after a delay.
 */
package com.tuya.smart.deviceconfig.viewutil

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.uispecs.component.loading.CustomStatusView

class SuccessDialog(context: Context, val desc: String) : Dialog(context, R.style.loadingDialog_Loading_NoDimAmount) {

    /**
     * time is in milliseconds. Each call inflates fresh content, and hide() keeps the dialog
     * instance so it can be shown again.
     */
    fun showDialog(time: Long) {
        View.inflate(context, R.layout.config_success_dialog, null).apply {
            findViewById<CustomStatusView>(R.id.customView).loadSuccess()
            findViewById<TextView>(R.id.tv).text = desc

            setContentView(this)

            show()

            // The isShowing check skips hide() when the dialog was already closed before the delay
            // ran out.
            postDelayed({
                if (isShowing) {
                    hide()
                }
            }, time)
        }

    }
}
