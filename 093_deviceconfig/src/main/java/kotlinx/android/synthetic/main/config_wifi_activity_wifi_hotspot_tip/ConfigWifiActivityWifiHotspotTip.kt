// Accessors of layout config_wifi_activity_wifi_hotspot_tip that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_wifi_activity_wifi_hotspot_tip

import com.tuya.smart.deviceconfig.R

val android.app.Activity.mBtNext get() = findViewById<android.widget.Button>(R.id.mBtNext)
val android.app.Activity.rvSSID get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSSID)
val android.app.Activity.tvConfirm get() = findViewById<android.widget.TextView>(R.id.tvConfirm)
