// Accessors of layout config_item_device_config_help that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_item_device_config_help.view

import com.tuya.smart.deviceconfig.R

val android.view.View.ivIcon get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.ivIcon)
val android.view.View.tvName get() = findViewById<android.widget.TextView>(R.id.tvName)
