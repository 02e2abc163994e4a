// Accessors of layout config_activity_device_config_help that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_activity_device_config_help

import com.tuya.smart.deviceconfig.R

val android.app.Activity.rv get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv)
