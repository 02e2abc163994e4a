// The view accessors of layout personal_activity_no_disturb_more_setting (in place of the Kotlin Android
// Extensions plug-in, which generated them).
package kotlinx.android.synthetic.main.personal_activity_no_disturb_more_setting

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.message.R

val Activity.rv_message_switch: RecyclerView
    get() = findViewById(R.id.rv_message_switch)
