/*
 * Shows a settings screen with one wake-up switch for the multi-camera view and keeps its state in
 * the "ipc_multi_wakeup" preferences. onCreate applies the theme and layout, then builds the
 * toolbar before the views. initView binds the title and switch, registers a listener that stores
 * every toggle, and then loads the stored value into the switch. Reading the stored value after
 * the listener is attached is harmless because the value is applied without firing the listener.
 */
package com.tuya.smart.ipc.camera.multipanel.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.utils.SharedPreferencesUtil
import com.tuya.smart.ipc.camera.multipanel.R
import com.tuya.smart.uispecs.component.SwitchButton
import com.syteno.stencil.base.activity.BaseActivity

class CameraMultiSetActivity : BaseActivity() {

    private var wakeTitleTxt: TextView?= null

    private var wakeSwitchBtn: SwitchButton?= null

    private var mDevId: String?= null

    private var sharedPreferencesUtil: SharedPreferencesUtil?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_set)
        initToolbar()
        initView()
    }

    override fun getPageName(): String {
        return ""
    }

    private fun initView() {
        wakeTitleTxt = findViewById<TextView>(R.id.menu_list_title)
        // The title text is only set when the layout actually contains the menu_list_title view.
        if (wakeTitleTxt != null) {
            wakeTitleTxt?.setText(R.string.ipc_multi_view_settings_wake_up)
        }

        wakeSwitchBtn = findViewById<SwitchButton>(R.id.sb_switch)

        sharedPreferencesUtil = SharedPreferencesUtil(this, "ipc_multi_wakeup")

        wakeSwitchBtn?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Each user toggle is written straight away, so leaving the screen needs no extra
                // save step.
                sharedPreferencesUtil?.putBooleanValue("camera_multi_wakeup_set", isChecked)
            }
        })

        // When nothing has been stored yet, wake-up counts as on (default true).
        val isOpen = sharedPreferencesUtil!!.getBooleanValue(
            "camera_multi_wakeup_set",
            true
        )

        // Applying the stored value without an event keeps the listener from writing the same
        // value back.
        wakeSwitchBtn?.setCheckedNoEvent(isOpen)
    }

    override protected fun initToolbar() {
        // A toolbar that is already assigned is reused, and the layout lookup only runs when none
        // is set.
        if (mToolBar == null) {
            mToolBar = findViewById<Toolbar>(R.id.toolbar_top_view)
        }
        setTitle(R.string.activity_title_setting)
        // Paints the status bar dark to match the camera theme applied in onCreate.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))

        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null)
    }

}
