/*
 * Shows device reset instructions for the chosen link mode by swapping a reset fragment into
 * fl_place_holder. initData reads the link-mode list from ConfigConstant and picks the current
 * mode from the intent extra or the first entry. It then builds a SwitchConfigWayWindow, which the
 * toolbar's change text and icon open. Picking a mode there updates mCurrentLinkMode and the
 * toolbar title, then calls switchToTarget to show the matching fragment, and currrentLinkMode
 * exposes the mode for reading.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender
import com.tuya.smart.deviceconfig.base.extension.res2Color
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceFullPageModeFragment
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceStepModeFragment
import com.tuya.smart.deviceconfig.base.view.SwitchConfigWayWindow
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.viewutil.SuccessDialog
import com.syteno.stencil.utils.BaseActivityUtils

class DeviceResetActivity : DefaultBaseActivityImpl() {
    private var mSwitchConfigModeWindow: SwitchConfigWayWindow? = null
    private val mConfigModes = mutableListOf<SwitchConfigWayWindow.ConfigMode>()
    /**
     * -1 means no mode is chosen yet; initData overwrites it whenever a level-third bean is
     * available.
     */
    private var mCurrentLinkMode = -1


    companion object : ActivityFactory() {
        const val LINK_MODE = "linkMode"

        override fun getIntent(context: Context): Intent =
            Intent(context, DeviceResetActivity::class.java)

        /**
         * A null context is ignored. The default -1 means no mode was requested, which initData
         * treats as "use the first listed mode".
         */
        fun actionStart(context: Context?, linkMode: Int = -1) {
            context ?: return
            context.startActivity(getIntent(context).putExtra(LINK_MODE, linkMode))
        }
    }

    override fun getLayoutId() = R.layout.config_activity_reset_device

    override fun initToolbar() {
        //statusbar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = res2Color(R.color.config_F0F0F0, this)
        }

        // Cancel goes through onBackPressed, so it sends the same close event as the system back
        // key.
        findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvChange)
            .setOnClickListener {
                mSwitchConfigModeWindow?.show(findViewById<ImageView>(R.id.ivChange))
            }
        findViewById<ImageView>(R.id.ivChange)
            .setOnClickListener {
                mSwitchConfigModeWindow?.show(findViewById<ImageView>(R.id.ivChange))
            }
    }

    override fun initView() {
        switchToTarget()
    }

    @SuppressLint("StringFormatInvalid")
    override fun initData() {
        val levelThirdBean =
            ConfigConstant.getLevelThirdBean()
                ?: return
        // Example: extra 3 with modes [1, 3] gives mCurrentLinkMode 3 and, below, currentPosition
        // 1. With no extra, the mode is 1 and the position is 0.
        val linkMode = intent.getIntExtra(LINK_MODE, -1)
        val linkModes = levelThirdBean.linkModes
        mCurrentLinkMode = linkModes[0].linkMode
        if (linkMode != -1) {
            mCurrentLinkMode = linkMode
        }

        var currentPosition = 0
        linkModes.forEachIndexed { index, linkModeBean ->
            mConfigModes.add(
                SwitchConfigWayWindow.ConfigMode(
                    linkModeBean.title
                        ?: "",
                    linkModeBean.desText ?: "", linkModeBean.linkMode
                )
            )
            // This compares against the requested linkMode, not mCurrentLinkMode. With -1 no entry
            // matches, so the position stays 0, which is the first mode and the same one chosen
            // above.
            if (linkModeBean.linkMode == linkMode) {
                currentPosition = index
            }
        }
        mSwitchConfigModeWindow = SwitchConfigWayWindow(this, mConfigModes, currentPosition)
            .apply {
                setOnClickListener {
                    // it is the index picked in the window, and it indexes mConfigModes in the
                    // same order that linkModes was added.
                    mCurrentLinkMode = mConfigModes[it].linkMode
                    val tip = if (TextUtils.isEmpty(mConfigModes[it].title)) "" else mConfigModes[it].title
                    getString(R.string.config_switch_mode, tip).let { str ->
                        SuccessDialog(this@DeviceResetActivity, str).apply { showDialog(1000) }
                        updateToolBar(tip)
                    }
                    switchToTarget()
                }
            }

        updateToolBar(linkModes[currentPosition].title)

        // With a single mode there is nothing to switch to, so both change controls are hidden and
        // the window cannot be opened from the toolbar.
        if (linkModes.size == 1) {
            findViewById<TextView>(R.id.tvChange).visibility = View.GONE
            findViewById<ImageView>(R.id.ivChange).visibility = View.GONE
        }
    }

    private fun updateToolBar(title: String) {
        findViewById<TextView>(R.id.tvChange).text = title
    }

    override fun onBackPressed() {
        val activities = ArrayList<String>()
        activities.add("activity_wifi_choose")
        // A close-other-page event naming activity_wifi_choose is sent before navigating back.
        TuyaConfigEventSender.sentCloseOtherPageEvent(activities)
        BaseActivityUtils.back(this)
    }

    private fun switchToTarget() {
        // The step fragment wins whenever the Wi-Fi retry flag is set and this mode has a step
        // reset. Otherwise the full-page fragment is used only when the mode asks for full reset,
        // and the step fragment is the fallback.
        if (ConfigConstant.isIsWifiRetry() && ResetDataRepo.dataProvider().isHasStepReset(mCurrentLinkMode)) {
            switchToStep()
        } else {
            when {
                ResetDataRepo.dataProvider().isUseFullReset(mCurrentLinkMode) -> {
                    switchFragment(ResetDeviceFullPageModeFragment.getFragment())
                }
                else -> {
                    switchToStep()
                }
            }
        }
    }

    fun switchToStep() {
        switchFragment(ResetDeviceStepModeFragment.fragment)
    }

    /**
     * Gives public read access to the mode chosen here; it stays -1 until initData sets it.
     */
    fun currrentLinkMode(): Int {
        return mCurrentLinkMode
    }

    /**
     * replace removes whatever fragment is in fl_place_holder, so repeated switches never stack
     * fragments.
     */
    private fun switchFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_place_holder, fragment)
            .commit()
    }
}
