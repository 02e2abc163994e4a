// Accessors of layout config_activity_progress_and_result that the removed kotlin-android-extensions plug-in generated: each view by its id.
package kotlinx.android.synthetic.main.config_activity_progress_and_result

import com.tuya.smart.deviceconfig.R

val android.app.Activity.viewPager get() = findViewById<com.tuya.smart.deviceconfig.viewutil.VerticalViewPager>(R.id.viewPager)
val android.app.Activity.tvCancel get() = findViewById<android.widget.TextView>(R.id.tvCancel)
