package kotlinx.android.synthetic.main.ipc_camera_activity_device_message

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.smart.camera.wifiswitch.R

// The views of ipc_camera_activity_device_message by id (what the Android Extensions plug-in generated).
val Activity.tv_strength: TextView get() = findViewById(R.id.tv_strength)
val Activity.tv_current: TextView get() = findViewById(R.id.tv_current)
val Activity.rl_switch: RelativeLayout get() = findViewById(R.id.rl_switch)
