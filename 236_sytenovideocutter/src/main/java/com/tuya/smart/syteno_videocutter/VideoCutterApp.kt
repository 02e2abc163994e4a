/*
 * Routes module requests to VideoCutterActivity, copying any bundle into the intent extras. A
 * positive requestCode with an Activity context starts it for a result so the trimmed-video JSON
 * returns; otherwise it starts plainly. A null context does nothing.
 */
package com.tuya.smart.syteno_videocutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.tuya.smart.api.module.ModuleApp

class VideoCutterApp : ModuleApp() {
    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        context ?: return
        val intent = Intent(context, VideoCutterActivity::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        if (requestCode > 0 && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }

    }
}
