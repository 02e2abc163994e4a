// Accessors of layout config_item_search_config that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_item_search_config.view

import com.tuya.smart.deviceconfig.R

val android.view.View.swIcon get() = findViewById<com.facebook.drawee.view.SimpleDraweeView>(R.id.swIcon)
val android.view.View.tvName get() = findViewById<android.widget.TextView>(R.id.tvName)
