// Accessors of layout view_camera_album_video that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.view_camera_album_video.view

import com.tuya.smart.ipc.localphotovideo.R

val android.view.View.mg_video_view get() = findViewById<android.widget.VideoView>(R.id.mg_video_view)
val android.view.View.mg_video_cover get() = findViewById<android.widget.ImageView>(R.id.mg_video_cover)
val android.view.View.mg_controller get() = findViewById<android.widget.ImageView>(R.id.mg_controller)
