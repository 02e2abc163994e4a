package kotlinx.android.synthetic.main.camera_activity_linking_network

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import com.tuya.smart.camera.wifiswitch.R

// The views of camera_activity_linking_network by id (what the Android Extensions plug-in generated).
val Activity.pb_linking: ProgressBar get() = findViewById(R.id.pb_linking)
val Activity.textView2: TextView get() = findViewById(R.id.textView2)
