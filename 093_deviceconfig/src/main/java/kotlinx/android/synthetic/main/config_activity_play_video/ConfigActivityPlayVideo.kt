// Accessors of layout config_activity_play_video that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_activity_play_video

import com.tuya.smart.deviceconfig.R

val android.app.Activity.ivClose get() = findViewById<android.widget.ImageView>(R.id.ivClose)
val android.app.Activity.ivPlayOrStop get() = findViewById<android.widget.ImageView>(R.id.ivPlayOrStop)
val android.app.Activity.mSeekBar get() = findViewById<android.widget.SeekBar>(R.id.mSeekBar)
val android.app.Activity.videoPlayView get() = findViewById<com.tuya.smart.deviceconfig.viewutil.VideoPlayView>(R.id.videoPlayView)
