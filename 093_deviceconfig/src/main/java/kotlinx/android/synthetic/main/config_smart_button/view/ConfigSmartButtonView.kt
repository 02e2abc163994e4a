// Accessors of layout config_smart_button that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_smart_button.view

import com.tuya.smart.deviceconfig.R

val android.view.View.tv get() = findViewById<android.widget.TextView>(R.id.tv)
val android.view.View.iv get() = findViewById<android.widget.ImageView>(R.id.iv)
